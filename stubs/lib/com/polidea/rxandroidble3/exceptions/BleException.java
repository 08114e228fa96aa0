// Stand-in for the RxAndroidBle library's BleException: only the members this app calls.
package com.polidea.rxandroidble3.exceptions;

public class BleException extends RuntimeException {
    public BleException(String message) {
        super(message);
    }
}
