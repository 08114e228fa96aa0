/*
 * Wraps a byte array in a BytesModel built with the constant 38. Its nested Builder shares that
 * constant, and copy() turns the builder's current bytes into a Block38.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block38 extends BytesModel {
    public Block38(@Nullable byte[] bytes) {
        super(38, bytes);
    }

    public static final class Builder extends BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(38, bytes);
        }

        @NotNull
        public final Block38 copy() {
            return new Block38(getBytes());
        }
    }
}
