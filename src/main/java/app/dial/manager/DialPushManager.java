/*
 * Keeps three kinds of records in shared preferences through SpUtils. The first is a JSON map from
 * Bluetooth address to the dials pushed to that device. The second is a JSON map of device ids
 * that have logged in. The third is an object map of the push keys shown for each device.
 * uploadDialHistory reports a dial to the server and then hands it to saveDial, which appends it
 * to the current device's list and posts a RefreshEvent. saveDial, removeDial and getDialList each
 * read the whole stored dial map; the first two change one device entry and write the whole map
 * back.
 */
package app.dial.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import android.text.TextUtils;

import app.base.util.SpUtils;
import app.config.SyncController;
import app.dial.DialManager;
import app.event.RefreshEvent;
import app.net.request.push.PushRequest;
import app.net.service.model.Dial;
import app.net.service.model.HistoryAddResponse;
import app.prefs.PrefKeys;
import core.net.callback.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialPushManager {
    public static DialPushManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards;
     * instance is a public static field, so other code can also assign it directly.
     */
    public static DialPushManager getInstance() {
        if (instance == null) {
            instance = new DialPushManager();
        }
        return instance;
    }

    /** Reports the pushed dial to the server and stores it locally whether or not the request fails. */
    public void uploadDialHistory(Dial dial) {
        // The dial's own Bluetooth id goes to the server, but saveDial files the dial under
        // DialManager's Bluetooth address at callback time, so the two can differ if the connected
        // device changes before the reply.
        new PushRequest()
                .addDialHistory(dial.getBluetoothId(), dial.getClassifyId(), dial.getStyleId(), dial.getId(),
                SyncController.getInstance().getDeviceName(),
                SyncController.getInstance().getBoundDeviceId(), new RequestCallback() {
            @Override
            public <T> void onError(T o) {
                // On error the dial is still saved, with no history id set.
                DialPushManager.this.saveDial(dial);
            }

            @Override
            public <T> void onSuccess(T o) {
                HistoryAddResponse response = (HistoryAddResponse) o;
                // A null response or a null data2 leaves the dial unsaved, unlike the error path;
                // only a complete response both sets the history id and saves.
                if (response != null) {
                    HistoryAddResponse.Data data2 = response.getData2();
                    if (data2 != null) {
                        dial.setHistory(data2.getId());
                        DialPushManager.this.saveDial(dial);
                    }
                }
            }
        });
    }

    /**
     * Adds deviceId as both key and value in the stored login map, starting a new map when nothing
     * is stored; any parse or write exception is printed and swallowed.
     */
    public void saveLoginDevice(String deviceId) {
        try {
            String json = SpUtils.getString(HitFitApplication.getInstance(), "LOGIN_SUCCESS_DEVICE", "");
            HashMap map = null;
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<HashMap<String, String>>() {}.getType();
                map = (HashMap) new Gson().fromJson(json, type);
            }
            if (map == null) {
                map = new HashMap<>();
            }
            // Adding an id that is already stored overwrites the same entry, so repeated logins
            // keep one entry per device.
            map.put(deviceId, deviceId);
            SpUtils.putString(HitFitApplication.getInstance(), "LOGIN_SUCCESS_DEVICE", new Gson().toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the presence of pushKey matters here; it is stored with the value 0 inside the device's
     * map, and the whole outer map is written back with SpUtils.putObject.
     */
    public void markPushShown(String deviceKey, String pushKey) {
        HashMap map = getPushShowMap();
        HashMap deviceMap = (HashMap) map.get(deviceKey);
        if (deviceMap == null) {
            deviceMap = new HashMap<>();
        }
        deviceMap.put(pushKey, 0);
        map.put(deviceKey, deviceMap);
        SpUtils.putObject(HitFitApplication.getInstance(), "GET_PUSH_SHOW_LIST", map);
    }

    /**
     * Matches on picture URL only, and an empty list gives false; a dial whose picUrl is null
     * never matches, so saveDial appends such a dial on every call.
     */
    public final boolean containsDial(List<Dial> list, Dial dial) {
        for (Dial saved : list) {
            if (dial.getPicUrl() != null && dial.getPicUrl().equals(saved.getPicUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * isLoginDevice and saveLoginDevice treat the empty string written here as no stored map, so
     * afterwards every device reads as not logged in.
     */
    public void clearLoginDevices() {
        SpUtils.putString(HitFitApplication.getInstance(), "LOGIN_SUCCESS_DEVICE", "");
    }

    /**
     * Deletes one dial, matched by picture URL, from the connected device's list, using the same
     * read-modify-write of the whole map as saveDial.
     */
    public void removeDial(Dial dial) {
        String json = SpUtils.getString(HitFitApplication.getInstance(), PrefKeys.watchFaceMyMap2, "");
        HashMap map;
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<HashMap<String, List<Dial>>>() {}.getType();
            map = (HashMap) new Gson().fromJson(json, type);
        } else {
            map = null;
        }
        String device = DialManager.getInstance().getBluetoothAddress();
        if (map == null) {
            map = new HashMap<>();
        }
        // Without a connected Bluetooth address nothing is written.
        if (TextUtils.isEmpty(device)) {
            return;
        }
        List list = (List) map.get(device);
        if (list != null) {
            // Removes the first saved dial with the same picture url
            for (Object item : list) {
                Dial saved = (Dial) item;
                if (dial.getPicUrl() != null && dial.getPicUrl().equals(saved.getPicUrl())) {
                    // Breaking right after remove stops the loop before it continues over the
                    // changed list, and it removes only the first match.
                    list.remove(saved);
                    break;
                }
            }
        } else {
            // A device with no entry gets an empty list written, so the stored map gains that key
            // even though nothing was removed.
            list = new ArrayList<>();
        }
        map.put(device, list);
        SpUtils.putString(HitFitApplication.getInstance(), PrefKeys.watchFaceMyMap2, new Gson().toJson(map));
    }

    /**
     * Returns the stored deviceKey-to-map table, or a new empty map that is only persisted if
     * markPushShown later writes it.
     */
    public final HashMap getPushShowMap() {
        HashMap map = (HashMap) SpUtils.getObject(HitFitApplication.getInstance(), "GET_PUSH_SHOW_LIST");
        return map == null ? new HashMap<>() : map;
    }

    /** Returns the saved dials of a device, skipping custom dials whose image file is gone. */
    public List<Dial> getDialList(String deviceId) {
        String json = SpUtils.getString(HitFitApplication.getInstance(), PrefKeys.watchFaceMyMap2, "");
        HashMap map;
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<HashMap<String, List<Dial>>>() {}.getType();
            map = (HashMap) new Gson().fromJson(json, type);
        } else {
            map = null;
        }
        if (map != null) {
            List list = (List) map.get(deviceId);
            if (list == null) {
                return new ArrayList<>();
            }
            // An empty stored list is returned as it is. A non-empty list is copied, also dropping
            // dials with an empty picUrl. The filtered result is not written back, so dropped
            // dials stay in storage.
            if (list.size() > 0) {
                List<Dial> result = new ArrayList<>();
                for (Dial dial : (List<Dial>) list) {
                    if (!TextUtils.isEmpty(dial.getPicUrl()) && (!dial.isDiy() || new File(dial.getPicUrl()).exists())) {
                        result.add(dial);
                    }
                }
                return result;
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Returns the inner map for deviceKey, or a new empty map when none is stored; changes to that
     * empty map are never saved.
     */
    public HashMap getDevicePushShowMap(String deviceKey) {
        HashMap map = (HashMap) getPushShowMap().get(deviceKey);
        return map == null ? new HashMap<>() : map;
    }

    /**
     * True only when the stored login map holds a non-null value for deviceId; a missing or empty
     * stored string gives false.
     */
    public boolean isLoginDevice(String deviceId) {
        String json = SpUtils.getString(HitFitApplication.getInstance(), "LOGIN_SUCCESS_DEVICE", "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            HashMap map = (HashMap) new Gson().fromJson(json, type);
            if (map != null && map.get(deviceId) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends dial to the list under the connected device's Bluetooth address, stamping it with
     * the current time, and persists the whole map.
     */
    public void saveDial(Dial dial) {
        String json = SpUtils.getString(HitFitApplication.getInstance(), PrefKeys.watchFaceMyMap2, "");
        HashMap map;
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<HashMap<String, List<Dial>>>() {}.getType();
            map = (HashMap) new Gson().fromJson(json, type);
        } else {
            map = null;
        }
        String device = DialManager.getInstance().getBluetoothAddress();
        if (map == null) {
            map = new HashMap<>();
        }
        // With no address there is no write and no RefreshEvent.
        if (TextUtils.isEmpty(device)) {
            return;
        }
        List list = (List) map.get(device);
        if (list != null) {
            // A stored dial with the same picture URL leaves storage untouched: no new time stamp
            // and no event.
            if (containsDial(list, dial)) {
                return;
            }
            dial.setTime(System.currentTimeMillis());
            list.add(dial);
        } else {
            list = new ArrayList<>();
            dial.setTime(System.currentTimeMillis());
            list.add(dial);
        }
        map.put(device, list);
        SpUtils.putString(HitFitApplication.getInstance(), PrefKeys.watchFaceMyMap2, new Gson().toJson(map));
        // Listeners are notified only after the new JSON has been written.
        EventBus.getDefault().post(new RefreshEvent());
    }
}
