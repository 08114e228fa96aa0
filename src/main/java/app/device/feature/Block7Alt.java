/*
 * Wraps a byte array in a BytesModel built with the constant 7. Its nested Builder shares that
 * constant, and copy() turns the builder's current bytes into a Block7Alt.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block7Alt extends BytesModel {
    public Block7Alt(@Nullable byte[] bytes) {
        super(7, bytes);
    }

    public static final class Builder extends BytesModel.BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(7, bytes);
        }

        @NotNull
        public final Block7Alt copy() {
            return new Block7Alt(getBytes());
        }
    }
}
