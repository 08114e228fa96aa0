package app.net.service.model;

import java.io.Serializable;

/**
 * A Bluetooth name of a device model (DeviceInfo.ble); n is the name part to match.
 */
public class BleEntry implements Serializable {
    public int id;
    public String n;

    public int getId() {
        return id;
    }

    public String getN() {
        return n;
    }
}
