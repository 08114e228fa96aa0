// Stand-in for the RxAndroidBle library's ScanSettings: only the members this app calls.
package com.polidea.rxandroidble3.scan;

/** Scan options; the stand-in scan reports every registered Peripheral whatever they are. */
public final class ScanSettings {
    public static final int SCAN_MODE_LOW_LATENCY = android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY;

    private ScanSettings() {
    }

    public static final class Builder {
        public Builder setScanMode(int scanMode) {
            return this;
        }

        public ScanSettings build() {
            return new ScanSettings();
        }
    }
}
