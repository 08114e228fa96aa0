/*
 * Wraps a byte array in a BytesModel built with the constant 7. Its nested Builder shares that
 * constant, and copy() turns its current bytes into a Block7.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block7 extends BytesModel {
    public Block7(@Nullable byte[] bytes) {
        super(7, bytes);
    }

    public static final class Builder extends BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(7, bytes);
        }

        @NotNull
        public final Block7 copy() {
            return new Block7(getBytes());
        }
    }
}
