/*
 * Holds the user's sex, age, height and weight and builds the outgoing packet from them through
 * PacketCodec.buildGoalCommand. updateUserInfo replaces any value outside its allowed range with a
 * default and returns false when the result equals the stored values.
 */
package app.device.sync;

import app.protocol.tasks.PacketTask;
import app.sync.codec.PacketCodec;

import app.data.packet.Packet;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserInfoSetCommand extends PacketTask<Unit> {

    /**
     * Until the first update, the stored values are male, age 0, height 0 and weight 0.
     */
    private volatile boolean male = true;
    private volatile int age;
    private volatile float height;
    private volatile float weight;

    @Override
    public @NotNull Packet getSend() {
        return PacketCodec.buildGoalCommand(male, age, height, weight);
    }

    @Override
    public @Nullable Packet getReceive2() {
        return null;
    }

    public boolean updateUserInfo(boolean male, int age, float height, float weight) {
        // Values outside their range are replaced, not rejected: age 0 becomes 20, height 600
        // becomes 170, and weight -1 becomes 50.
        if (age <= 0 || age > 200) {
            age = 20;
        }
        if (height <= 0 || height > 500) {
            height = 170;
        }
        if (weight <= 0 || weight > 500) {
            weight = 50;
        }
        // The comparison uses the replaced values and exact float equality, so an input that maps
        // to the stored defaults reports no change.
        if (this.male == male &&
                this.age == age &&
                this.height == height &&
                this.weight == weight) {
            return false;
        }
        this.male = male;
        this.age = age;
        this.height = height;
        this.weight = weight;
        return true;
    }
}
