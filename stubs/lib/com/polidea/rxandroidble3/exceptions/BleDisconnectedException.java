// Stand-in for the RxAndroidBle library's BleDisconnectedException: only the members this app calls.
package com.polidea.rxandroidble3.exceptions;

/** The link to the device is gone (or could not be made). */
public class BleDisconnectedException extends BleException {
    public BleDisconnectedException(String macAddress) {
        super("Disconnected from " + macAddress);
    }
}
