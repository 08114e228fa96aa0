package core.kit.app.common.scan;

/**
 * A watch found by the scan (with its signal strength) or taken from the bound device list: its
 * Bluetooth name and MAC address. type 1 marks a device already stored in the app.
 */
public class ScanDevice {
    public String name;
    public String address;
    public int rssi;
    public int type;

    public ScanDevice() {
    }

    public ScanDevice(String address, String name, int rssi) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(int type) {
        this.type = type;
    }
}
