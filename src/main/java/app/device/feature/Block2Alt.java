/*
 * Wraps a byte array in a BytesModel built with the constant 2. Its Builder uses the same
 * constant, and copy() passes the builder's bytes to a new Block2Alt.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block2Alt extends BytesModel {
    public Block2Alt(@Nullable byte[] bytes) {
        super(2, bytes);
    }

    public static final class Builder extends BytesModel.BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(2, bytes);
        }

        @NotNull
        public final Block2Alt copy() {
            return new Block2Alt(getBytes());
        }
    }
}
