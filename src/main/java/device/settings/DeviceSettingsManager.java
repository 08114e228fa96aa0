/*
 * Keeps a shared settings object for the active device: it loads it from the stored device config,
 * or else from the device's own settings JSON, or else from defaults, and writes it back as Gson
 * JSON. getSettings loads lazily. refreshSettings reloads only when the active device or user
 * changed, and saveSettings writes the current object. deviceInfo, settings and lastSettingJson
 * carry state between these calls.
 */
package device.settings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.data.db.DataManager;
import app.data.entity.DeviceConfig;
import app.data.model.DeviceInfo;
import app.dialog.CommonUtil;
import device.settings.model.DeviceSettingEntity;

public class DeviceSettingsManager {

    public DeviceInfo deviceInfo;
    public DeviceSettingEntity settings;
    public static DeviceSettingsManager instance;


    public static DeviceSettingsManager getInstance() {
        if (instance == null) {
            instance = new DeviceSettingsManager();
        }
        return instance;
    }

    public String lastSettingJson = "";

    /**
     * Returns true only when a device was cached and the active one has the same device id and
     * user id. Either way the cached device is replaced, so a first call or a missing active
     * device returns false.
     */
    public boolean refreshUser() {
        DeviceInfo user = DataManager.getInstance().getActiveDevice();

        if (deviceInfo !=null && user !=null && user.getDeviceId().equals(deviceInfo.getDeviceId()) && user.getUserId().equals(deviceInfo.getUserId())) {
            deviceInfo =user;
            return true;
        } else {
            deviceInfo =user;
        }
        return false;
    }

    public DeviceSettingEntity getSettings() {
        if (settings == null) {
            loadSettings();
        }
        return settings;
    }

    public final void loadSettings() {
        DeviceInfo user = DataManager.getInstance().getActiveDevice();
        if (user != null) {

            DeviceConfig deviceConfig = DataManager.getInstance().getDeviceConfig(user.getDeviceId());
            if (deviceConfig != null) {
                try {
                    settings = new Gson().fromJson(deviceConfig.getSettingJson(), DeviceSettingEntity.class);
                } catch (JsonSyntaxException e) {
                    // A stored JSON that fails to parse falls back to defaults, and those defaults
                    // are not written back here.
                    e.printStackTrace();
                    settings = new DeviceSettingEntity();
                }

            } else {
                if (!CommonUtil.isBlank(user.getSettingJson())) {
                    settings = new Gson().fromJson(user.getSettingJson(), DeviceSettingEntity.class);
                } else {
                    settings = new DeviceSettingEntity();
                }
                // settings is already assigned at this point, so the getSettings call inside
                // saveSettings returns it instead of entering loadSettings again.
                saveSettings();

            }
        } else {
            settings = new DeviceSettingEntity();
        }
    }

    public void saveSettings() {
        DeviceInfo user = DataManager.getInstance().getActiveDevice();
        String json = new Gson().toJson(getSettings());
        if (user != null) {
            DeviceConfig config = DataManager.getInstance().getDeviceConfig(user.getDeviceId());
            // This flag is taken before config is replaced on the next line, because afterwards
            // config is never null and this flag is the only record that no stored config existed.
            boolean isNewConfig = config == null;
            if (config == null) {
                config = new DeviceConfig(user.getDeviceId(), user.getUserId(), "", "", "", json, System.currentTimeMillis(), 0L, 0L);
            } else {
                config.setSettingJson(json);
            }
            // only persist when the config is new or the serialized settings changed
            if (isNewConfig || !lastSettingJson.equals(json)) {
                DataManager.getInstance().saveDeviceConfig(config);
                lastSettingJson = json;
            }

        }
    }

    public void setSettings(DeviceSettingEntity settings) {
        this.settings = settings;
    }

    public void refreshSettings() {
        if (!refreshUser()) {
            loadSettings();
        }
    }
}
