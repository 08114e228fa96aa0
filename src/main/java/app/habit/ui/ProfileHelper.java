/*
 * Reads profile data through DataManager. getDeviceInfo looks up the bound device's DeviceWebInfo
 * by device name, or returns null when no device is bound. isMale returns the current user's
 * gender flag, or true when there is no user.
 */
package app.habit.ui;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;
import device.model.DeviceWebInfo;
import device.sync.DeviceInfoManager;

public class ProfileHelper {

    public DeviceWebInfo getDeviceInfo() {
        DataManager dataManager = DataManager.getInstance();
        DeviceInfo bondDeviceInfo = dataManager.getActiveDevice();
        if (bondDeviceInfo != null) {
            return DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), bondDeviceInfo.getDeviceName());
        }
        return null;
    }

    public boolean isMale() {
        UserInfo currentUser = DataManager.getInstance().getCurrentUser();
        return currentUser != null ? currentUser.getGender() : true;
    }
}
