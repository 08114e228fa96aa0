/*
 * Keeps skin and JSON config data for the app: it copies bundled asset files into the app's files
 * directory, caches two of them as strings, and stores per-product skin lists in preferences. init
 * copies the assets first and then reads ble.json, so that read finds a file even on a fresh
 * install. The layout file is read only when loadLayoutJson is called. Skin lists are saved as one
 * JSON map from product id to a JSON list string, which loadSkins parses back into FunctionItem
 * lists.
 */
package app.config2;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.function.FunctionItem;
import app.util.PrefsUtils;
import app.download.DialDownloader;
import app.dialog.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkinConfigStore {

    public static SkinConfigStore instance = null;
    public String bleJson = null;

    public static SkinConfigStore getInstance(){
        if(instance == null){
            instance = new SkinConfigStore();
        }
        return instance;
    }

    /**
     * The order here matters: the loaders below take index 1 as the layout file and index 2 as the
     * BLE file.
     */
    public String[] files = new String[]{"app.json","BaseLayout.json","ble.json"};

    /**
     * Returns the parsed list for productId, or a new empty list if nothing is stored, the id has
     * no entry or parsing fails; e.g. stored {"12":"[...]"} with productId 12 yields the list
     * parsed from that inner string.
     */
    public List<FunctionItem> loadSkins(Context context, int productId){
        try {
            String skins = PrefsUtils.getString(context, "SKIN_CONFIG_JSON2", "");
            Type typeOfMap = new TypeToken<HashMap<String, String>>() {
            }.getType();
            Type typeOf = new TypeToken<List<FunctionItem>>() {
            }.getType();
            if(!CommonUtil.isBlank(skins)) {
                Gson gson = new Gson();
                // The map values are themselves JSON strings, so each is parsed a second time with
                // the list type.
                HashMap<String, String> map = gson.fromJson(skins, typeOfMap);
                if(map != null && map.get(String.valueOf(productId)) != null){
                    List<FunctionItem> gs2 = gson.fromJson(map.get(String.valueOf(productId)), typeOf);
                    if(gs2 != null){
                        return gs2;
                    }
                }
            }
        }catch (Exception e){
        }
        return new ArrayList<>();
    }

    public String getBleJson() {
        return bleJson;
    }

    /**
     * Errors from either step are printed and swallowed, so bleJson may still be null afterwards.
     */
    public void init(Context context){
        try {
            copyAssetsToFiles(context);
            loadBleJson(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs only while bleJson is null or empty, so once loaded the value is cached for the life of
     * this instance.
     */
    public void loadBleJson(Context context) throws Exception {
        if(TextUtils.isEmpty(bleJson)){
            StringBuilder builder = new StringBuilder();
            File oldFile = new File(context.getFilesDir(), files[2]);
            File tmp = new File(context.getFilesDir(), "tempData/"+files[2]);
            // Reads from a temporary copy under tempData rather than from the kept file, and
            // deletes that copy after reading.
            File file = DialDownloader.getInstance().copyToTempFile(context, tmp.getAbsolutePath(), oldFile.getAbsolutePath());
            BufferedReader buffer = new BufferedReader(new InputStreamReader(new FileInputStream(file.getAbsolutePath())));
            String line = null;
            // readLine strips line breaks and nothing adds them back, so the cached string is the
            // file's lines joined with no separator.
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }
            bleJson = builder.toString();
            buffer.close();
            file.delete();
        }
    }

    public void copyAssetsToFiles(Context context) {
        AssetManager as = context.getAssets();
        // One IOException ends the whole loop, so the files after the failing one are not copied
        // in that call.
        try {
            for(String fileName:files) {
                InputStream inputStream = as.open(fileName);
                File f = new File(context.getFilesDir(), fileName);
                // A file that already exists with content is left alone, so a replaced file is not
                // overwritten by the bundled asset; an empty file is copied again.
                boolean copy = !f.exists() || f.length() == 0;
                if(copy) {
                    FileOutputStream fos = new FileOutputStream(f);
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    inputStream.close();
                    fos.close();
                } else {
                    inputStream.close();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }

    }

    public String layoutJson = null;

    /**
     * Same caching and temp-copy reading as loadBleJson, applied to the layout file at index 1.
     */
    public void loadLayoutJson(Context context) throws Exception {
        if(TextUtils.isEmpty(layoutJson)){
            StringBuilder builder = new StringBuilder();
            File oldFile = new File(context.getFilesDir(), files[1]);
            File tmp = new File(context.getFilesDir(), "tempData/"+files[1]);
            File file = DialDownloader.getInstance().copyToTempFile(context, tmp.getAbsolutePath(), oldFile.getAbsolutePath());
            BufferedReader buffer = new BufferedReader(new InputStreamReader(new FileInputStream(file.getAbsolutePath())));
            String line = null;
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }
            String jsonString = builder.toString();
            layoutJson = jsonString;
            buffer.close();
            file.delete();
        }
    }

    /**
     * 保存皮肤配置数据（按产品ID分组的JSON，每组为List<FunctionItem>）
     * @param context 上下文
     * @param skinJson 皮肤数据
     */
    public void saveSkinConfig(Context context, String skinJson) {
        // Replaces the whole stored map, so skinJson must hold every product's entry and not just
        // the changed one.
        PrefsUtils.putString(context, "SKIN_CONFIG_JSON2", skinJson);
    }
}
