package core.kit.app.ble.connect;

import android.bluetooth.BluetoothDevice;

import app.base.AppComponent;
import app.data.db.DataManager;
import app.device.model.UserProfile;

/** Starts binding a watch picked on the scan screen for the current user, through the ConnectManager. */
public class BleConnector {
    private static final BleConnector INSTANCE = new BleConnector();

    public static BleConnector getInstance() {
        return INSTANCE;
    }

    /** Without a stored profile the SDK defaults are sent: male, 20 years, 170 cm, 68 kg. */
    public void connect(BluetoothDevice device) {
        AppComponent component = AppComponent.getInstance();
        UserProfile profile = component.getUserProfile();
        String userId = DataManager.getInstance().getCurrentUserId();
        component.getConnectManager(component.getContext()).connect(device, userId == null ? "" : userId,
                profile == null || profile.getGender() == 1,
                profile == null ? 20 : profile.getAge(),
                profile == null ? 170 : profile.getHeight(),
                profile == null ? 68 : profile.getWeight());
    }
}
