package core.kit.app.common.scan;

import java.util.List;

/** Gets the devices to offer, strongest signal first, each time the list changes. */
public interface DeviceSelectCallback {
    void onCallBack(List<ScanDevice> devices);
}
