/*
 * Answers capability queries from a device's info bytes, with Sizer raising the model size to at
 * least 38. supportsFeature routes each feature number to one of three bit stores: bits at offset
 * 9, bits at offset 37, or a flag list whose byte count sits at byte 38. It inverts three
 * features, and getModel derives a chip model from features 15 and 8.
 */
package app.device.feature;

import app.device.message.BytesModel;
import app.util.ByteWriter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceInfo extends BytesModel {
    @NotNull
    public static final Sizer sizer = new Sizer();

    public DeviceInfo(@Nullable byte[] bytes) {
        super(sizer.requiredSize(bytes), bytes);
    }

    public final boolean hasBitFlag(int flag) {
        byte[] bytes = getBytes();
        boolean flagSet = false;
        // Flag bytes start at byte 39, so fewer than 40 bytes means no flag byte exists. For
        // example, flag 10 is bit 2 of byte 40, and it is readable only when byte 38 is at least
        // 2.
        if (bytes != null && getBytes().length >= 40) {
            byte rangeBytesSize = getBytes()[38];
            int flagByteIndex = flag / 8;
            if (flagByteIndex >= rangeBytesSize) {
                return false;
            }
            int flagByteValueIndex = flagByteIndex + 39;
            if (flagByteValueIndex >= getBytes().length) {
                return false;
            }
            byte flagByte = getBytes()[flagByteValueIndex];
            if (((1 << flag % 8) & flagByte) > 0) {
                flagSet = true;
            }
        }
        return flagSet;
    }

    public final boolean supportsRange(int bit) {
        if (getBytes() == null || bit > 47) {
            return false;
        }
        return ByteWriter.isBitSet(getBytes(), 37, bit);
    }

    public final boolean supportsBasic(int bit) {
        if (getBytes() == null || bit > 31) {
            return false;
        }
        return ByteWriter.isBitSet(getBytes(), 9, bit);
    }

    @NotNull
    public final Model getModel() {
        // Feature 15 is tested first, so a device reporting both features is IC_6621.
        if (supportsFeature(15)) {
            return Model.IC_6621;
        }
        if (supportsFeature(8)) {
            return Model.IC_8762C;
        }
        return Model.IC_UNKNOWN;
    }

    public final boolean supportsFeature(int feature) {
        boolean basic;
        // Example: feature 300 becomes supportsRange(44), and feature 530 becomes hasBitFlag(18).
        // With null bytes every lookup is false, so the inverted features 18, 256 and 294 then
        // report true.
        if (feature < 256) {
            basic = supportsBasic(feature + 0);
        } else if (feature < 512) {
            basic = supportsRange(feature - 256);
        } else {
            basic = hasBitFlag(feature - 512);
        }
        // features 18, 256 and 294 are stored inverted
        return (feature == 18 || feature == 256 || feature == 294) ? basic ^ true : basic;
    }

    public enum Model {
        IC_UNKNOWN,
        IC_8762C,
        IC_6621
    }

    public static final class Sizer {
        public Sizer() {
        }

        // at least 38 bytes
        public final int requiredSize(@Nullable byte[] bytes) {
            // A null or short array maps to 38, and any longer array keeps its own length; for
            // example, 45 bytes give 45.
            if (bytes == null) {
                return 38;
            }
            if (bytes.length < 38) {
                return 38;
            }
            return bytes.length;
        }
    }
}
