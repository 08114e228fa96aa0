/*
 * Wraps a byte array in a BytesModel built with the constant 4. Its Builder shares that constant,
 * and copy() yields a Block4Extended.
 */
package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block4Extended extends BytesModel {
    public Block4Extended(@Nullable byte[] bytes) {
        super(4, bytes);
    }

    /**
     * Passes the bit straight to isFlagSet, with no bit read inverted.
     */
    public final boolean hasFlag(int bit) {
        return isFlagSet(bit);
    }

    public static final class Builder extends BytesModel.BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(4, bytes);
        }

        @NotNull
        public final Block4Extended copy() {
            return new Block4Extended(getBytes());
        }
    }
}
