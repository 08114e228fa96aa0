package core.kit.app.common.scan;

import java.util.ArrayList;
import java.util.List;

/** Devices found by one scan, one per address (the latest report wins), strongest signal first. */
public class DeviceStore {
    private final List<ScanDevice> devices = new ArrayList<>();
    private DeviceSelectCallback callback;

    public void init(DeviceSelectCallback callback) {
        this.callback = callback;
    }

    public void add(ScanDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(device.getAddress())) {
                devices.remove(i);
                break;
            }
        }
        int index = 0;
        while (index < devices.size() && devices.get(index).rssi >= device.rssi) {
            index++;
        }
        devices.add(index, device);
        if (callback != null) {
            callback.onCallBack(new ArrayList<>(devices));
        }
    }

    public void clear() {
        devices.clear();
    }
}
