/*
 * Plain serializable holder for a Bluetooth device entry: its id, name, MAC address and classify,
 * item and style ids. The accessors only read and write the public fields.
 */
package app.net.service.model;

import java.io.Serializable;

public class BluetoothDevice2 implements Serializable {
    /**
     * With Gson's default naming, each field name must equal its JSON key, and an absent int key
     * leaves the field at zero.
     */
    public int bluetoothId;

    public String bluetoothName;

    public int classifyId;

    public int itemId;

    public String macAddr;

    public int styleId;

    public int getBluetoothId() {
        return bluetoothId;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setBluetoothId(int bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
