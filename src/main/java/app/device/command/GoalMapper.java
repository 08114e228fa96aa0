package app.device.command;

import app.data.packet.Packet;
import fc.model.peripheral.ExerciseGoal;
import app.sync.codec.PacketCodec;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping response to exercise goal result<br>
 * See {@link #parseResponse}
 */
public final class GoalMapper<T, R> implements Function {

    public final static GoalMapper INSTANCE = new GoalMapper();

    @NotNull
    public final ExerciseGoal parseResponse(@NotNull Packet it) {
        // Parsing is left to PacketCodec.parseSummary, and no length check is made here.
        return PacketCodec.parseSummary(it);
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
