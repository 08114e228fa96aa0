/*
 * Turns an alarm-list reply into FcAlarm objects by handing all parsing to
 * PacketCodec.parseAlarms. apply casts its input to Packet, so the one stateless shared instance
 * can serve as a reactive map step.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;

import app.data.packet.Packet;
import app.sync.codec.PacketCodec;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping response to alarms<br>
 * See {@link #parseResponse}
 */
public final class AlarmsMapper<T, R> implements Function {

    public final static AlarmsMapper INSTANCE = new AlarmsMapper();

    @NotNull
    public final List<FcAlarm> parseResponse(@NotNull Packet it) {
        return PacketCodec.parseAlarms(it);
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
