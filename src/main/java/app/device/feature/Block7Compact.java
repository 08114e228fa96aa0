/*
 * Holds a 7-byte block that also accepts a 5-byte form, and it sends 7 or 5 bytes depending on
 * whether the device supports feature 274. Both the constructor and the Builder run their input
 * through the shared Normalizer. The bytes handed to BytesModel are therefore 7 long or null.
 */
package app.device.feature;

import app.device.message.BytesModel;
import app.util.SingleUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block7Compact extends BytesModel {
    @NotNull
    public static final Normalizer converter = new Normalizer();

    public Block7Compact(@Nullable byte[] bytes) {
        super(7, converter.normalize(bytes));
    }

    public static final class Builder extends BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(7, Block7Compact.converter.normalize(bytes));
        }

        @NotNull
        public final Block7Compact copy() {
            return new Block7Compact(getBytes());
        }
    }

    public static final class Normalizer {
        public Normalizer() {
        }

        // 5 bytes are padded to 7; any other length but 7 gives null
        @Nullable
        public final byte[] normalize(@Nullable byte[] bytes) {
            // Null stays null rather than becoming a zero-filled block.
            if (bytes == null) {
                return null;
            }
            int length = bytes.length;
            if (length == 5) {
                return SingleUtils.fitBytes(bytes, 7);
            }
            if (length != 7) {
                return null;
            }
            return bytes;
        }
    }

    // 7 bytes when feature 274 is supported, else 5
    @Override
    @NotNull
    public byte[] getBytesFor(@NotNull DeviceInfo deviceInfo) {
        int size;
        size = deviceInfo.supportsFeature(274) ? 7 : 5;
        // With no bytes, this returns a new zero-filled array of the chosen size. A device without
        // feature 274 gets the stored bytes cut to 5 through fitBytes. For example, a block built
        // from 5 bytes is widened to 7 and then fitted back to 5 on send.
        return getBytes() == null ? new byte[size] : size == 7 ? getBytes() : SingleUtils.fitBytes(getBytes(), 5);
    }
}
