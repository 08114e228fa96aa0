package core.kit.sdk.config.params;

import app.lib.ble.config.model.BandConfig;

/**
 * The watch chosen on the scan screen and the body data sent when binding it (height cm,
 * weight kg, birthday); kept in AppComponent. The band profile under the scan screen's names:
 * the address is the device id, the name the device name.
 */
public class ConnectParams extends BandConfig {
    public String getAddress() {
        return getDeviceId();
    }

    public void setAddress(String address) {
        setDeviceId(address);
    }

    public String getName() {
        return getDeviceName();
    }

    public void setName(String name) {
        setDeviceName(name);
    }
}
