// Stand-in for the RxAndroidBle library's RxBleConnection: only the members this app calls.
package com.polidea.rxandroidble3;

import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/** One connection to a Peripheral; once it has ended every call fails with BleDisconnectedException. */
public final class RxBleConnection {
    private final Peripheral peripheral;

    RxBleConnection(Peripheral peripheral) {
        this.peripheral = peripheral;
    }

    /** Hands a copy of data to the Peripheral and emits data once it has taken it. */
    public Single<byte[]> writeCharacteristic(UUID characteristic, byte[] data) {
        return Single.fromCallable(() -> {
            peripheral.write(this, characteristic, data.clone());
            return data;
        });
    }

    /** Emits the stream of the Peripheral's notifications on characteristic, then stays open. */
    public Observable<Observable<byte[]>> setupNotification(UUID characteristic) {
        return Observable.fromCallable(() -> peripheral.notifications(this, characteristic))
                .concatWith(Observable.never());
    }
}
