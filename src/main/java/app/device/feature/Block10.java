/*
 * Wraps a byte array in a BytesModel built with the constant 10. Its nested Builder passes the
 * same constant, and copy() turns the builder's current bytes into a Block10.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block10 extends BytesModel {
    public Block10(@Nullable byte[] bytes) {
        super(10, bytes);
    }

    public static final class Builder extends BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(10, bytes);
        }

        @NotNull
        public final Block10 copy() {
            return new Block10(getBytes());
        }
    }
}
