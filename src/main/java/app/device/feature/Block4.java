/*
 * Wraps a byte array in a BytesModel built with the constant 4. Its nested Builder shares that
 * constant, and copy() turns its current bytes into a Block4.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block4 extends BytesModel {
    public Block4(@Nullable byte[] bytes) {
        super(4, bytes);
    }

    public static final class Builder extends BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(4, bytes);
        }

        @NotNull
        public final Block4 copy() {
            return new Block4(getBytes());
        }
    }
}
