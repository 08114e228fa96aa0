/*
 * Turns a schedule-list reply into FcSchedule objects by delegating all parsing to
 * PacketCodec.parseSchedules. apply casts its input to Packet, so the shared stateless instance
 * can serve as a reactive map step.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import app.data.packet.Packet;
import app.sync.codec.PacketCodec;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping response to schedules<br>
 * See {@link #parseResponse}
 */
public final class ScheduleMapper<T, R> implements Function {

    public final static ScheduleMapper INSTANCE = new ScheduleMapper();

    @NotNull
    public final List<FcSchedule> parseResponse(@NotNull Packet it) {
        return PacketCodec.parseSchedules(it);
    }


    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
