/*
 * Sets the device clock to a given date and time as command 2, key 0x01, with no reply expected
 * and high companion priority. getSend advances the requested time by the whole seconds elapsed
 * since construction, so delay in the queue does not leave the clock behind. The result is encoded
 * with PacketCodec.encodeDateParts.
 */
package app.device.sync;

import app.sync.codec.PacketCodec;
import app.data.packet.Packet;
import app.queue.Priority;
import app.protocol.tasks.PacketTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

final public
class SetTimeCommand extends PacketTask<Unit>  {
    /**
     * month goes into Calendar.MONTH and is read back from it unchanged. Both branches therefore
     * encode the month in the caller's convention, which Calendar treats as 0-based.
     */
    public final int year, month, day, hour, minute, second;

    /**
     * This is captured once at construction, so each getSend call measures the delay from the same
     * point and may produce a later time.
     */
    public final long startMillis;
    @NotNull
    public final SimpleDateFormat dateFormat;

    public SetTimeCommand(int year,
                          int month,
                          int day,
                          int hour,
                          int minute,
                          int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        startMillis = System.currentTimeMillis();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    @NotNull
    @Override
    public Packet getSend() {
        // Shift the requested time by the seconds elapsed since this command was created
        int offset = (int) ((System.currentTimeMillis() - startMillis) / 1000);
        byte[] bytes;
        if (offset > 0) {
            // Only the six fields are set. The calendar keeps the current milliseconds and the
            // default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            {
                // Timber's tag applies only to the next log call on this thread, so it is set
                // again before each message.
                Timber.Forest.tag("SetTime");
                Timber.i("src:%s", dateFormat.format(calendar.getTime()));
            }
            // Calendar is lenient by default, so a second count past 59 rolls over. Example:
            // 23:59:58 plus 5 becomes 00:00:03 on the next day, carrying into the month and year
            // when needed.
            calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + offset);
            {
                Timber.Forest.tag("SetTime");
                Timber.i("dst:%s", dateFormat.format(calendar.getTime()));
            }
            bytes = PacketCodec.encodeDateParts(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND));
        } else {
            bytes = PacketCodec.encodeDateParts(year, month, day, hour, minute, second);
        }
        return new Packet((byte) 0x02, (byte) 0x01, bytes);
    }

    @Nullable
    @Override
    public Packet getReceive2() {
        return null;
    }

    @NotNull
    @Override
    public Priority getPriority() {
        return Priority.COMPANION.getHigh();
    }
}
