/*
 * Wraps a byte array in a BytesModel built with the constant 5. Its nested Builder shares that
 * constant, and copy() turns its current bytes into a Block5.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block5 extends BytesModel {
    public Block5(@Nullable byte[] bytes) {
        super(5, bytes);
    }

    public static final class Builder extends BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(5, bytes);
        }

        @NotNull
        public final Block5 copy() {
            return new Block5(getBytes());
        }
    }
}
