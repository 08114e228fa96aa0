/*
 * Models a byte block built with the constant 2. Flag 8 is inverted consistently on read and
 * write, and the first byte sent to a device is cleared when that device lacks feature 520.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block2 extends BytesModel {
    public Block2(@Nullable byte[] bytes) {
        super(2, bytes);
    }

    @Override
    @NotNull
    public byte[] getBytesFor(@NotNull DeviceInfo deviceInfo) {
        byte[] bytesFor = super.getBytesFor(deviceInfo);
        // Feature 520 falls in DeviceInfo's third range, so this asks hasBitFlag(8), which reads
        // bit 0 of byte 40 and needs byte 38 to count at least two flag bytes.
        if (!deviceInfo.supportsFeature(520)) {
            bytesFor[0] = 0;
        }
        return bytesFor;
    }

    // flag 8 is stored inverted
    public final boolean isFlagSet2(int bit) {
        if (bit == 8) {
            return !isFlagSet(bit);
        }
        return isFlagSet(bit);
    }

    public static final class Builder extends BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(2, bytes);
        }

        @NotNull
        public final Block2 copy() {
            return new Block2(getBytes());
        }

        @NotNull
        public final Builder setFlag(int bit, boolean value) {
            // Inverting here mirrors isFlagSet2, so setFlag(8, true) clears the stored bit and
            // isFlagSet2(8) then reads true again.
            if (bit == 8) {
                value = !value;
            }
            setBit(bit, value);
            return this;
        }
    }
}
