// Stand-in for the RxAndroidBle library's RxBleLog: only the members this app calls.
package com.polidea.rxandroidble3.internal;

import android.util.Log;

public final class RxBleLog {
    private RxBleLog() {
    }

    public static void e(Throwable throwable, String message, Object... args) {
        Log.e("RxBle", args.length > 0 ? String.format(message, args) : message, throwable);
    }
}
