/*
 * Lazily created singleton that answers per-device function lookups from SkinConfigStore and
 * refreshes that store and an ad preference from the network. refreshConfig runs on a new thread,
 * reads the current device id, stops if there is none, and then starts two independent requests.
 * The first groups the returned items by device id into a map from id to a JSON list and saves the
 * whole map. The second stores the first list entry under "ad_config". findByFuncId applies the
 * func2 and func3 switches before scanning the stored items, and reset turns both switches back
 * on.
 */
package app.function;

import android.util.Log;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.config2.SkinConfigStore;
import app.dialog.CommonUtil;
import app.net.list.ListRequest;
import app.net.list.model.ListResponse;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.util.PrefsUtils;
import device.model.DeviceWebInfo;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionManager  {
    public static FunctionManager instance=null;
    public static FunctionManager getInstance(){
        if (instance==null) instance=new FunctionManager();
        return instance;
    }
    public void reset(){
        func2Enabled=true;
        func3Enabled=true;
    }
    public FunctionItem findByFuncId(int funcId){
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        // Falls back to 0 when no device info exists, unlike refreshConfig, which uses -1 and
        // gives up.
        int deviceId=0;
        if (deviceWebInfo != null) {
            deviceId= deviceWebInfo.getDevice_id();
        }

        // The switches are checked before loading, so a disabled id 2 or 3 yields null even if a
        // stored item exists.
        if (!func2Enabled&&funcId==2) {
            return null;
        }
        if (!func3Enabled&&funcId==3) {
            return null;
        }
        List<FunctionItem> skins = SkinConfigStore.getInstance().loadSkins(HitFitApplication.getInstance(),deviceId);
        if (skins!=null){
            // The first matching item is returned, and later items with the same funcId are
            // ignored.
            for (FunctionItem item:skins){
                if (item.getFuncId()==funcId) return item;
            }
        }
        return null;
    }

    public void refreshConfig(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
                int deviceId=-1;
                if (deviceWebInfo != null) {
                    deviceId = deviceWebInfo.getDevice_id();
                }
                // Without a device id neither request is sent, and the stored configs stay as they
                // were.
                if (deviceId==-1){
                    return ;
                }

                new ListRequest().loadAdList(new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onSuccess(T object) {
                        Log.d("tag", "onSuccess: ");
                        try{
                            BaseResponse response = (BaseResponse)object;
                            String str = response.parseStringByData(response.getData());
                            // device id -> JSON list of that device's function items
                            HashMap<String, String> map=new HashMap<>();
                            // A blank response saves an empty map, "{}", which replaces every
                            // device's previous items.
                            if (CommonUtil.isBlank(str)){
                                SkinConfigStore.getInstance().saveSkinConfig(HitFitApplication.getInstance(), new Gson().toJson(map));
                                return;
                            }
                            JSONArray array=new JSONArray(str);
                            Gson gson = new Gson();
                            for (int i=0;i<array.length();i++){
                                JSONObject obj=array.getJSONObject(i);
                                int deviceId=obj.getInt("deviceId");
                                List<FunctionItem> list=null;
                                // The map starts empty for each response, so each entry re-parses
                                // its device's accumulated list, appends, and re-serializes.
                                // Example: entries for device 5 with funcIds 2 then 3 give "5" ->
                                // [2], then [2,3].
                                String data = map.get(String.valueOf(deviceId));
                                if (!CommonUtil.isBlank(data)){
                                    Type type = new com.google.gson.reflect.TypeToken<List<FunctionItem>>() {
                                    }.getType();
                                    list = (List<FunctionItem>) gson.fromJson(data, type);
                                }else{
                                    list = new ArrayList<>();
                                }
                                FunctionItem item=new FunctionItem();
                                item.setFuncId(obj.getInt("funcId"));
                                item.setImage(obj.getString("image"));
                                item.setLink(obj.getString("link"));
                                // Mode and showTop keep their defaults, 0 and false.
                                item.setInUse(0);
                                list.add(item);
                                String json=gson.toJson(list);
                                map.put(String.valueOf(deviceId),json);
                            }
                            String str1=new Gson().toJson(map);
                            // The whole map replaces the stored config in one save, including
                            // devices other than the current one.
                            SkinConfigStore.getInstance().saveSkinConfig(HitFitApplication.getInstance(), str1);

                        } catch (Exception e) {
                            // Any failure, such as a missing key or malformed JSON, is logged
                            // before saving, so the previously stored config remains.
                            Log.e("tag", "function config parse failed", e);
                        }
                    }

                    @Override
                    public <T> void onError(T error) {

                    }
                });

                new ListRequest().loadCommonList(deviceId, new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onError(T error) {
                        Log.d("TAG", "onFail: ");
                    }

                    @Override
                    public <T> void onSuccess(T response) {
                        ListResponse listResponse = (ListResponse) response;
                        // Only the first entry of data2 is kept; a null or empty list stores an
                        // empty string instead.
                        if (listResponse!=null&&listResponse.getData2()!=null&&listResponse.getData2().size()>0) {
                            ListResponse.ListItem item0 = listResponse.getData2().get(0);
                            String aitem=new Gson().toJson(item0);
                            PrefsUtils.putString(HitFitApplication.getInstance(), "ad_config", aitem);
                        }else{
                            PrefsUtils.putString(HitFitApplication.getInstance(), "ad_config", "");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * These switches affect only findByFuncId, not what refreshConfig stores.
     */
    public void setFunc2Enabled(boolean func2Enabled) {
        this.func2Enabled = func2Enabled;
    }

    public void setFunc3Enabled(boolean func3Enabled) {
        this.func3Enabled = func3Enabled;
    }
    public boolean func2Enabled = true;
    public boolean func3Enabled = true;
}
