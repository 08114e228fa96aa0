/*
 * Downloads two maps for the active device, one through getDeviceModule and one through
 * getAppModule, and keeps each as JSON in preferences beside a check key made of the device id and
 * firmware version. A check returns early when the stored key matches the current device and
 * firmware, so after a successful save a repeat check sends no request. checkModuleUpdates runs
 * both checks on a background thread; getDeviceModuleData and getAppModuleData read the saved maps
 * back.
 */
package device.sync;

import android.util.Log;

import app.data.db.DataManager;
import app.data.model.DeviceInfo;
import app.util.PrefsUtils;
import app.config.SyncController;
import app.dialog.CommonUtil;
import layout.home.LayoutApi;
import app.net.color.MapDataResponse;
import app.net.request.BaseRequest.ResultListener;
import com.google.gson.Gson;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import java.util.HashMap;
import java.util.Map;

public class ModuleUpdateManager {

    public static ModuleUpdateManager instance;

    public static ModuleUpdateManager getInstance() {
        if (instance == null) {
            instance = new ModuleUpdateManager();
        }
        return instance;
    }

    /**
     * Each call starts a new thread, which runs the device check before the app check.
     */
    public void checkModuleUpdates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkDeviceModule();
                checkAppModule();
            }
        }).start();
    }

    /**
     * Counts failures of the app-module request. Nothing in this class resets it, so after three
     * failures in total this instance sends no more app-module requests.
     */
    public int appRetryCount;

    /**
     * The device id from SyncController must be numeric: a blank one returns early, but any other
     * non-numeric value makes parseInt throw, and nothing here catches it.
     */
    public void checkAppModule() {
        DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
        if (deviceInfo == null) {
            return;
        }
        String strDeviceId = SyncController.getInstance().getDeviceIdByName(deviceInfo.getDeviceName());
        if (CommonUtil.isBlank(strDeviceId)) return;
        int deviceId = Integer.parseInt(strDeviceId);
        final String firmwareVersion = deviceInfo.getFirmwareVersion();
        String key = PrefsUtils.getString(HitFitApplication.getInstance(), "APP_MODULE_2_CHECK", "");
        // Example skip key: id 12 and firmware "V1.3" give "12V1.3"; a null firmware version
        // appears as "null".
        if (key.equals(deviceId + firmwareVersion)) {
            return;
        }
        final int finalDeviceId = deviceId;
        // On error the method calls itself, so failures push the count to 1, 2 and 3, and the
        // guard then stops the retries: at most three requests while the count starts at 0.
        if (appRetryCount < 3) {
            LayoutApi layoutApi = new LayoutApi();
            layoutApi.getAppModule(finalDeviceId, firmwareVersion, new ResultListener() {
                @Override
                public <T> void onSuccess(T response) {
                    MapDataResponse mapDataResponse = (MapDataResponse) response;
                    final String key = finalDeviceId + firmwareVersion;
                    // Copies getData2() into the parsed-map field so the saved JSON carries what
                    // getAppModuleData reads back through getDataParse().
                    mapDataResponse.setDataParse(mapDataResponse.getData2());
                    saveAppModuleData(mapDataResponse, key);
                }

                @Override
                public <T> void onError(T error) {
                    Log.d("TAG", "onFail: ");
                    appRetryCount++;
                    checkAppModule();
                }
            });
        }

    }

    /**
     * Returns the saved app-module map, or an empty HashMap when nothing is saved, the JSON is
     * blank or unreadable, or it has no parsed map.
     */
    public Map getAppModuleData() {
        Map m = new HashMap();
        try {
            String json = PrefsUtils.getString(HitFitApplication.getInstance(), "APP_MODULE_2", "");
            if (!CommonUtil.isBlank(json)) {
                Gson g = new Gson();
                MapDataResponse mapDataResponse = g.fromJson(json, MapDataResponse.class);
                if (mapDataResponse != null && mapDataResponse.getDataParse() != null) {
                    m = mapDataResponse.getDataParse();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * Same role as appRetryCount, for device-module requests.
     */
    public int deviceRetryCount;

    /**
     * Mirrors checkAppModule, using the DEVICE_MODULE_2 keys and deviceRetryCount.
     */
    public void checkDeviceModule() {
        DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
        if (deviceInfo == null) {
            return;
        }
        String strDeviceId = SyncController.getInstance().getDeviceIdByName(deviceInfo.getDeviceName());
        if (CommonUtil.isBlank(strDeviceId)) return;
        int deviceId = Integer.parseInt(strDeviceId);
        final String firmwareVersion = deviceInfo.getFirmwareVersion();
        String key = PrefsUtils.getString(HitFitApplication.getInstance(), "DEVICE_MODULE_2_CHECK", "");
        if (key.equals(deviceId + firmwareVersion)) {
            return;
        }
        final int finalDeviceId = deviceId;
        if (deviceRetryCount < 3) {
            LayoutApi layoutApi = new LayoutApi();
            layoutApi.getDeviceModule(deviceId, firmwareVersion, new ResultListener() {
                @Override
                public <T> void onSuccess(T response) {
                    MapDataResponse mapDataResponse = (MapDataResponse) response;
                    final String key = finalDeviceId + firmwareVersion;
                    mapDataResponse.setDataParse(mapDataResponse.getData2());
                    saveDeviceModuleData(mapDataResponse, key);
                }

                @Override
                public <T> void onError(T error) {
                    Log.d("TAG", "onFail: ");
                    deviceRetryCount++;
                    checkDeviceModule();
                }
            });
        }
    }

    public Map getDeviceModuleData() {
        Map m = new HashMap();
        try {
            String json = PrefsUtils.getString(HitFitApplication.getInstance(), "DEVICE_MODULE_2", "");
            if (!CommonUtil.isBlank(json)) {
                Gson g = new Gson();
                MapDataResponse mapDataResponse = g.fromJson(json, MapDataResponse.class);
                if (mapDataResponse != null && mapDataResponse.getDataParse() != null) {
                    m = mapDataResponse.getDataParse();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * Writing the check key is what makes later checkDeviceModule calls skip the request for this
     * device and firmware.
     */
    public void saveDeviceModuleData(MapDataResponse mapDataResponse, String key) {
        Gson gson = new Gson();
        String json = gson.toJson(mapDataResponse);
        PrefsUtils.putString(HitFitApplication.getInstance(), "DEVICE_MODULE_2", json);
        PrefsUtils.putString(HitFitApplication.getInstance(), "DEVICE_MODULE_2_CHECK", key);
    }

    /**
     * Same as saveDeviceModuleData, for the APP_MODULE_2 keys; checkAppModule compares against
     * APP_MODULE_2_CHECK.
     */
    public void saveAppModuleData(MapDataResponse msg, String key) {
        Gson gson = new Gson();
        String json = gson.toJson(msg);
        PrefsUtils.putString(HitFitApplication.getInstance(), "APP_MODULE_2", json);
        PrefsUtils.putString(HitFitApplication.getInstance(), "APP_MODULE_2_CHECK", key);
    }
}
