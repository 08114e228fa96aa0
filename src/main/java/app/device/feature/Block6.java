/*
 * Wraps a byte array in a BytesModel built with the constant 6. Its nested Builder shares that
 * constant, and copy() turns its current bytes into a Block6.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block6 extends BytesModel {
    public Block6(@Nullable byte[] bytes) {
        super(6, bytes);
    }

    public static final class Builder extends BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(6, bytes);
        }

        @NotNull
        public final Block6 copy() {
            return new Block6(getBytes());
        }
    }
}
