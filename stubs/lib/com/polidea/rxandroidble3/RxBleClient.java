// Stand-in for the RxAndroidBle library's RxBleClient: only the members this app calls.
package com.polidea.rxandroidble3;

import android.content.Context;

import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import io.reactivex.rxjava3.core.Observable;

/** BLE client whose radio is the set of registered Peripherals: no Peripheral, no device. */
public class RxBleClient {
    private final Context context;

    private RxBleClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxBleClient create(Context context) {
        return new RxBleClient(context);
    }

    public RxBleDevice getBleDevice(String macAddress) {
        return new RxBleDevice(context, macAddress);
    }

    /** Emits each registered Peripheral once, then runs (finding nothing more) until disposed. */
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings) {
        return Observable.defer(() -> Observable.fromIterable(Peripheral.registered()))
                .map(peripheral -> new ScanResult(getBleDevice(peripheral.getMacAddress()), peripheral.getRssi()))
                .concatWith(Observable.never());
    }
}
