package device.sync;

import app.config.SyncController;

public class BitUtils {


    /**
     * Whether bit (location - 1) of the app module mask is set.
     */
    public static boolean isMaskBitSet(int location) {
        // location is 1-based. With mask 4, location 3 gives 4 >> 2 = 1, which is odd, so true.
        return isOdd(SyncController.getInstance().getAppModule() >> (location - 1));
    }

    /**
     * Whether bit (location - 1) of the device module mask is set.
     */
    public static boolean isOtherMaskBitSet(int location) {
        return isOdd(SyncController.getInstance().getDeviceModule() >> (location - 1));

    }


    /**
     * A negative input gives remainder -1, so the result is false.
     */
    public static boolean isOdd(long bit) {
        return bit % 2 == 1;
    }

    public static boolean hasBit2Set(final long val) {
        return (int) (val & 0x4) != 0;
    }

}
