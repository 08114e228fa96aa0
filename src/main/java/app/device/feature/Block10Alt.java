/*
 * Wraps a byte array in a BytesModel built with the constant 10. Its nested Builder extends
 * BytesModel.BytesHeader with the same constant, and copy() hands the builder's current bytes to a
 * new Block10Alt.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block10Alt extends BytesModel {
    public Block10Alt(@Nullable byte[] bytes) {
        super(10, bytes);
    }

    public static final class Builder extends BytesModel.BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(10, bytes);
        }

        @NotNull
        public final Block10Alt copy() {
            return new Block10Alt(getBytes());
        }
    }
}
