/*
 * Keeps a product catalog, fetched by requestDeviceInfo and stored as JSON under the preference
 * key SAVE_BLE_MSG1, and resolves the connected device against it. getDeviceInfo reads that JSON
 * back, falling back to the bundled config from SkinConfigStore when the preference is empty or
 * does not parse. findDeviceWebInfo matches the device name, firmware version and project id from
 * SyncController against the catalog and memoizes the last hit. The retry count and the cache live
 * on the one instance from getInstance.
 */
package device.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.dialog.CommonUtil;
import app.config2.SkinConfigStore;
import app.net.request.BaseRequest.ResultListener;
import app.net.service.ServiceRequest;
import app.net.service.model.BleEntry;
import app.net.service.model.DeviceInfo;
import app.net.service.model.DeviceMeta;
import app.net.service.model.ProductInfo;
import app.net.service.model.ProductInfoResponse;
import app.net.service.model.ProductResponse;
import app.net.service.model.ProjectEntry;
import com.google.gson.Gson;

import java.util.List;

public class DeviceInfoManager {
    public static DeviceInfoManager instance;

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            instance = new DeviceInfoManager();
        }
        return instance;
    }

    /**
     * Consecutive failures of requestDeviceInfo; a success resets it to 0.
     */
    public int retryCount;
    /**
     * Key of the lookup whose result is in cachedDeviceWebInfo; while that field is null, the key
     * alone never yields a cache hit.
     */
    public String lastKey = "**";

    /**
     * On error the method calls itself again while retryCount stays below 3. From a count of 0,
     * the first and second failures each trigger a retry and the third stops, so one call makes at
     * most three attempts. The count is left at 3, so a later call that fails gets no retry until
     * a success resets it.
     */
    public void requestDeviceInfo(Context context) {
        try {
            ServiceRequest service = new ServiceRequest();
            service.loadAppInfo(new ResultListener() {
                @Override
                public <T> void onSuccess(T response) {
                    Log.d("jdoe", "onSuccess: ");
                    retryCount = 0;
                    if (response != null) {
                        ProductInfoResponse productInfoResponse = (ProductInfoResponse) response;
                        // Only the getData2() payload is copied into a fresh ProductResponse, the
                        // shape that getDeviceInfo later parses back from preferences.
                        ProductResponse pr = new ProductResponse();
                        ProductInfo data = productInfoResponse.getData2();
                        pr.setData(data);
                        Log.d("TAG", "onSuccess: " + (data != null && data.getWebCfg() != null ? data.getWebCfg().getFaq() : null));
                        DeviceInfoManager.getInstance().saveDeviceInfo(context, pr);
                    }
                }

                @Override
                public <T> void onError(T error) {
                    Log.d("jdoe", "onFail: ");
                    retryCount++;
                    if (retryCount < 3) {
                        requestDeviceInfo(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public DeviceWebInfo cachedDeviceWebInfo;

    /**
     * Loads the bundled BLE JSON and writes it to SAVE_BLE_MSG1, replacing any catalog saved from
     * the service, so later reads find it without loading again. If loading throws, whatever
     * getBleJson returns is still stored and returned.
     */
    public String readLocalConfig(Context context) {
        SkinConfigStore store = new SkinConfigStore();
        try {
            store.loadBleJson(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg = store.getBleJson();
        PrefsUtils.putString(context, "SAVE_BLE_MSG1", msg);
        return msg;
    }

    public DeviceWebInfo findDeviceWebInfo(Context context, String deviceName) {
        String firmwareVersion = SyncController.getInstance().getFirmwareVersionName();
        String pid = SyncController.getInstance().getProjectId();
        // The cache key is the plain concatenation: firmware "1.2", project "P7" and name "W1"
        // give "1.2P7W1". It is built before the null check on pid, so a null pid appears in it as
        // "null".
        String key = firmwareVersion + pid + deviceName;
        // Only found results are cached, so a lookup that returned null repeats the full search on
        // every call.
        if (key.equals(lastKey) && cachedDeviceWebInfo != null) {
            return cachedDeviceWebInfo;
        }
        ProductResponse pr = getDeviceInfo(context);
        // pid is lowercased in the comparisons below and in findProjectId, so it must not be null
        // from here on.
        if (pid == null) {
            pid = "";
        }
        boolean find = false;
        int isMatchedId = 0;
        int isMatchedVersion = 0;

        // One object is reused for every match; each better match sets all of its fields again.
        DeviceWebInfo deviceWebInfo = new DeviceWebInfo();
        if (pr != null) {
            try {
                ProductInfo dataInfo = pr.getData();
                if (dataInfo != null) {
                    List<DeviceInfo> list = dataInfo.getDevices();
                    if (list != null && list.size() != 0) {
                        // the longest matching BLE name wins
                        int length = 0;
                        List<BleEntry> bleList;
                        for (DeviceInfo item : list) {
                            bleList = item.getBle();
                            // A device entry without a BLE list ends the search at once and
                            // returns the object as it stands: uncached, and non-null even if
                            // nothing matched.
                            if (bleList == null) return deviceWebInfo;

                            List<DeviceMeta> listInfo = item.getDadtns();
                            List<ProjectEntry> pds = item.getPjs();
                            for (BleEntry bleItem : bleList) {
                                if (deviceName != null && deviceName.contains(bleItem.getN())) {
                                    // The <= test lets an equal-length match found later replace
                                    // an earlier one. For the name "ABC-Pro 12", entries "ABC" and
                                    // "ABC-Pro" both match, and "ABC-Pro" wins whatever their
                                    // order.
                                    if (length <= bleItem.getN().length()) {
                                        length = bleItem.getN().length();
                                        find = true;
                                        // The flags are reset for each new winning entry so that
                                        // metadata matches from an earlier entry do not decide the
                                        // module values of this one.
                                        isMatchedId = 0;
                                        isMatchedVersion = 0;
                                        if (listInfo != null) {
                                            // Metadata entries apply only when getBid() equals the
                                            // BLE entry's id. A case-insensitive match of getN()
                                            // with the project id takes priority: once one is
                                            // seen, version matches are skipped, though a later
                                            // project match still overwrites an earlier one.
                                            for (DeviceMeta data : listInfo) {
                                                if (data.getN() != null && data.getN().toLowerCase().equals(pid.toLowerCase()) && data.getBid() == bleItem.getId()) {
                                                    isMatchedId = 1;
                                                    deviceWebInfo.setModule(data.getFs());
                                                    deviceWebInfo.setAppModule(data.getFs2());
                                                }
                                                if (isMatchedId == 0 && data.getFver() != null && data.getFver().toLowerCase().equals(firmwareVersion.toLowerCase()) && data.getBid() == bleItem.getId()) {
                                                    isMatchedVersion = 1;
                                                    deviceWebInfo.setModule(data.getFs());
                                                    deviceWebInfo.setAppModule(data.getFs2());
                                                }
                                            }
                                        }
                                        // With no matching metadata, the device-level getFs() and
                                        // getFs2() values apply.
                                        if (isMatchedVersion == 0 && isMatchedId == 0) {
                                            deviceWebInfo.setModule(item.getFs());
                                            deviceWebInfo.setAppModule(item.getFs2());
                                        }
                                        deviceWebInfo.setId(String.valueOf(bleItem.getId()));
                                        deviceWebInfo.setBluetooth(bleItem.getN());
                                        deviceWebInfo.setDevice_id(item.getId());
                                        deviceWebInfo.setSdkId(item.getSdkId());
                                        deviceWebInfo.setScreenId(item.getScnId());
                                        deviceWebInfo.setChipId(item.getScnId());
                                        deviceWebInfo.setProjectId(findProjectId(pds, pid));
                                        Log.v("JD_TEST", "deviceWebInfo = " + deviceWebInfo.toString());
                                    }
                                }
                            }
                        }
                    }
                }
                if (find) {
                    lastKey = key;
                    cachedDeviceWebInfo = deviceWebInfo;
                    return deviceWebInfo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when no catalog was available, nothing matched, or an exception was thrown during
        // the search.
        return null;
    }

    /**
     * A parse failure or a null result, which Gson gives for empty input, triggers a reload of the
     * bundled config and one more parse; the result can still be null.
     */
    public ProductResponse getDeviceInfo(Context context) {
        Gson g = new Gson();
        String msg = PrefsUtils.getString(context, "SAVE_BLE_MSG1", "");
        ProductResponse pr = null;
        if (TextUtils.isEmpty(msg)) {
            msg = readLocalConfig(context);
        }
        try {
            pr = g.fromJson(msg, ProductResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pr == null) {
            msg = readLocalConfig(context);
            try {
                pr = g.fromJson(msg, ProductResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pr;
    }


    public String getMinAndroidVersion(Context context) {
        Gson g = new Gson();
        ProductResponse pr = getDeviceInfo(context);
        String minAndroidVersion = "";
        if (pr != null && pr.getData() != null) {
            minAndroidVersion = pr.getData().getMinVerAndroid();
        }
        return minAndroidVersion;
    }

    /**
     * Returns the id of the project whose name matches pid, or 0.
     */
    public final int findProjectId(List<ProjectEntry> data, String pid) {
        // Blank names are skipped and the first case-insensitive match wins. A null list also
        // gives 0, which cannot be told apart from a project whose id is 0. pid must not be null.
        if (data != null) {
            for (ProjectEntry project : data) {
                if (!CommonUtil.isBlank(project.getN()) && project.getN().toLowerCase().equals(pid.toLowerCase())) {
                    return project.getId();
                }
            }
        }
        return 0;
    }

    /**
     * Overwrites the catalog that getDeviceInfo reads. lastKey and cachedDeviceWebInfo are left as
     * they are, so findDeviceWebInfo keeps returning its cached result for an unchanged key.
     */
    public void saveDeviceInfo(Context context, ProductResponse msg) {
        Gson gson = new Gson();
        String json = gson.toJson(msg);
        PrefsUtils.putString(context, "SAVE_BLE_MSG1", json);
    }
}
