// Stand-in for the RxAndroidBle library's ScanResult: only the members this app calls.
package com.polidea.rxandroidble3.scan;

import com.polidea.rxandroidble3.RxBleDevice;

public final class ScanResult {
    private final RxBleDevice bleDevice;
    private final int rssi;

    public ScanResult(RxBleDevice bleDevice, int rssi) {
        this.bleDevice = bleDevice;
        this.rssi = rssi;
    }

    public RxBleDevice getBleDevice() {
        return bleDevice;
    }

    public int getRssi() {
        return rssi;
    }
}
