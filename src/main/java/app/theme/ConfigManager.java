/*
 * Downloads the bound watch's skin packages, unpacks them under the app's files folder, turns each
 * unpacked skin.json into a ThemeItem, and applies a chosen ThemeItem's colors, images and other
 * files through SkinCompatUserThemeManager. fetchSkins stores the cloud list in preferences and
 * fills downloadQueue. processQueue then takes one item at a time, and each route (cached zip with
 * a matching MD5, download through the main-thread handler, or an already unpacked folder) ends by
 * calling processQueue again until the queue is empty. skinDir is shared state: prepareSkinDir
 * points it at one device and style folder, and every file path here is built from it.
 */
package app.theme;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.core.base.util.FileDownloader;
import app.util.PrefsUtils;
import app.net.listener.DecryptListener;
import app.synolio.SynoLioResponse;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.download.DialDownloader;
import app.dial.DialRepository;
import app.dialog.AssetCopier;
import app.dialog.CommonUtil;
import app.dialog.ZipUtils;
import app.core.feature.skin.theme.listener.SkinListener;
import app.home.ThemeType;
import app.net.request.BaseRequest;
import app.net.service.ServiceRequest;
import app.skin.theme.item.StyleListItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatUserThemeManager;

/**
 * Process-wide holder reached through getInstance; its fields carry the state of one skin download
 * run and the cached theme list between calls.
 */
public class ConfigManager {
    /**
     * Maps keys of a skin's "image" JSON to drawable resource names; filled once by getInstance.
     */
    public static HashMap<String, String> drawableKeys;
    /**
     * Maps keys of a skin's "color" JSON to color resource names; keys missing here are ignored by
     * applyColors.
     */
    public static HashMap<String, String> colorKeys;
    /**
     * Maps keys of a skin's "other" JSON to drawable resource names, used by applyOthers.
     */
    public static HashMap<String, String> otherKeys;
    public static Context appContext;
    public static ConfigManager instance;
    public FirebaseAnalytics analytics;
    /**
     * deviceId and styleId record which device and style the cached themes list was parsed for; -1
     * and "" match no bound device, so the first getThemes call always parses.
     */
    public int deviceId = -1;
    public String styleId="";
    public List<ThemeItem> themes;
    public DeviceWebInfo currentStyle;
    /**
     * Skins still to be checked, downloaded or unpacked; processQueue removes from the front.
     */
    public List<SynoLioResponse.SynoLio> downloadQueue;
    /**
     * The skin whose zip is being fetched by downloadZipAsync; the handler reads it when the
     * download reports back.
     */
    public SynoLioResponse.SynoLio pendingItem;
    public SkinListener listener;
    public String skinDir;
    /**
     * Resource id to absolute file path for the "other" files applied last; applyOthers clears it
     * first.
     */
    public HashMap otherPaths = new HashMap();

    /**
     * Builds the instance and the three key maps on the first call only; later calls return the
     * same object. appContext falls back to the application instance when nothing set it before.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            colorKeys = new ThemeColorMap().buildColors();
            drawableKeys = new ImageMap().buildImages();
            otherKeys = new AnimationMap().buildAnimations();
            if (appContext == null) {
                appContext = HitFitApplication.getInstance();
            }
            instance.initAnalytics();

        }
        return instance;
    }

    /**
     * Applies colors, then images, then other files; any exception in one step stops the later
     * steps and is only printed. skinDir is taken from the item only when not yet set, so a folder
     * already chosen by prepareSkinDir wins.
     */
    public void applyTheme(Context context, ThemeItem skinItem) {
        if (skinItem == null) {
            return;
        }
        try {
            if (skinDir == null) {
                skinDir = skinItem.getLocalPath();
            }
            applyColors(context, skinItem.getColorJson());
            applyDrawables(context, skinItem.getDrawableJson(), skinItem.getId());
            applyOthers(context, skinItem.getGifJson(), skinItem.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each color key found in colorKeys is resolved to a color resource id by name and its string
     * value is registered as that resource's color; a failure on one key is printed and the loop
     * goes on.
     */
    public final void applyColors(Context context, String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = jsonObject.getString(key);
            if (colorKeys.get(key) != null) {
                try {
                    int identifier = context.getResources().getIdentifier(colorKeys.get(key), "color", context.getPackageName());
                    SkinCompatUserThemeManager.get().addColorState(identifier, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each value is a file name stem looked up in skinDir/<skinId>/drawable; for example the value
     * "bg" picks the first listed file whose name contains "bg.", such as "bg.png", and registers
     * its path for the mapped drawable resource.
     */
    public final void applyDrawables(Context context, String json, int skinId) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (drawableKeys.get(key) != null) {

                File customSkinDir = new File(skinDir, "" + skinId);
                File drawableDir = new File(customSkinDir, "drawable");
                String fileName = jsonObject.getString(key);
                File target = findFileContaining(drawableDir, fileName);
                if (target != null && target.exists()) {
                    try {
                        int identifier = context.getResources().getIdentifier("" + drawableKeys.get(key), "drawable", context.getPackageName());
                        SkinCompatUserThemeManager.get().addDrawablePath(identifier, target.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Unlike images, values here are full file names matched exactly in skinDir/<skinId>/other;
     * each match is both recorded in otherPaths and registered as a drawable path.
     */
    public final void applyOthers(Context context, String json, int skinId) throws Exception {
        otherPaths.clear();
        JSONObject jsonObject = new JSONObject(json);
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            File customSkinDir = new File(skinDir, "" + skinId);
            File otherDir = new File(customSkinDir, "other");
            String fileName = jsonObject.getString(key);
            File target = findFileByName(otherDir, fileName);
            if (otherKeys.get(key) != null && target != null && target.exists()) {
                int identifier = context.getResources().getIdentifier(otherKeys.get(key), "drawable", context.getPackageName());
                otherPaths.put(identifier, target.getAbsolutePath());
                SkinCompatUserThemeManager.get().addDrawablePath(identifier, target.getAbsolutePath());
            }
        }
    }


    /**
     * Runs on the main thread for each message sent by FileDownloader or by downloadZipAsync's
     * failure path, and hands the fetched zip of pendingItem to DialDownloader before moving the
     * queue on.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 65552 marks a download that ended with an exception
            if (msg.arg2 == 65552) {
                try {
                    // On failure a bundled asset zip is copied to the expected zip path, so the
                    // code below can still work on a file at that path.
                    downloadFallbackZip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (pendingItem != null) {
                    // The zip sits at skinDir/<last URL segment> and is unpacked into
                    // skinDir/<skin id>, the folder parseThemes later reads.
                    File zipFile = new File(skinDir, getFileName(pendingItem.getZipUrl()));
                    File extractDir = new File(skinDir, "" + pendingItem.getId());
                    if (!extractDir.exists()) {
                        extractDir.mkdirs();
                    }
                    File temp = new File(skinDir, "temp.zip");
                    DialDownloader.getInstance().download(HitFitApplication.getInstance(), temp.getAbsolutePath(), zipFile.getAbsolutePath(), new DecryptListener() {
                        @Override
                        public void onResult(int code, String filePath) {
                            // Only code 1 unzips. The queue advances whatever the result.
                            if (code == 1) {
                                try {
                                    ZipUtils.unzip(filePath, extractDir.getAbsolutePath());
                                    File file = new File(filePath);
                                    file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            processQueue();
                        }
                    });

                } else {
                    // With no pending item there is nothing to unpack, so the queue simply moves
                    // on.
                    processQueue();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Advancing here keeps one failed item from stalling the rest of the queue.
                processQueue();
            }
        }
    };

    /**
     * Drives the whole download run: each call handles at most one item, and every route from it
     * calls back here, so items are processed strictly one after another. A cached zip whose MD5
     * matches skips the download.
     */
    public final void processQueue() {
        if (downloadQueue != null && downloadQueue.size() > 0) {
            SynoLioResponse.SynoLio item = downloadQueue.remove(0);
            String targetUrl = item.getZipUrl();
            File targetFile = new File(skinDir, getFileName(targetUrl));
            if (targetFile.exists()) {
                if (DialRepository.getInstance().checkMd5(targetFile.getAbsolutePath(), item.getZipMd5())) {
                    extractSkin(item);
                    return;
                }
            }
            prepareDownload(item);
        } else {
            Log.d("jdoe", "onDataCallback: ********  2.0 ");
            logEvent("skin_success", "");
            saveConfig();
            if (listener != null) {
                SynoLioResponse entity = getSkinEntity(currentStyle);
                if (listener != null) {
                    listener.onSkinReady(entity);
                }

            }
        }

    }

    /**
     * Skips work when skin.json already exists in skinDir/<id>, which marks a skin as unpacked;
     * otherwise the zip is passed through DialDownloader and unpacked only when the result code is
     * 1. Every route ends in processQueue.
     */
    public final void extractSkin(SynoLioResponse.SynoLio item) {
        File extractDir = new File(skinDir, "" + item.getId());
        if (!extractDir.exists()) {
            extractDir.mkdirs();
        }
        File skinJson = new File(extractDir, "skin.json");
        if (!skinJson.exists()) {
            try {
                File zipFile = new File(skinDir, getFileName(item.getZipUrl()));
                File temp = new File(skinDir, "temp.zip");
                DialDownloader.getInstance().download(HitFitApplication.getInstance(), temp.getAbsolutePath(), zipFile.getAbsolutePath(), new DecryptListener() {
                    @Override
                    public void onResult(int code, String filePath) {
                        if (code == 1) {
                            try {
                                ZipUtils.unzip(filePath, extractDir.getAbsolutePath());
                                File file = new File(filePath);
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        processQueue();
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                processQueue();
            }

        } else {
            processQueue();
        }
    }


    /**
     * Chooses a bundled zip from the "zip/" assets folder only for two fixed device id and style
     * id pairs; for any other style zipName stays empty. An IOException from the copy is only
     * printed.
     */
    public final void downloadFallbackZip() throws Exception {
        logEvent("skin_downloadFail", " download fail");
        String zipName = "";
        if (currentStyle != null) {
            if (currentStyle.getDevice_id() == 208 && currentStyle.getId().equals("385")) {
                zipName = "ampm.zip";
            } else if (currentStyle.getDevice_id() == 209 && currentStyle.getId().equals("386")) {
                zipName = "rstart.zip";
            }
        }
        if (pendingItem != null) {
            File destFile = new File(skinDir, getFileName(pendingItem.getZipUrl()));
            AssetCopier assetCopier = new AssetCopier(HitFitApplication.getInstance());
            try {
                assetCopier.copy("zip/" + zipName, destFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Asks the cloud for the bound watch's skins, keeps the list under skin_map2 (key
     * "<device_id>_<id>", as getSkinEntity reads it) and downloads and unpacks each skin in turn
     * through processQueue; listener hears when all are ready. The built-in style is kept under
     * style_list, which the style tab lists after the skins.
     */
    public void fetchSkins(SkinListener listener) {
        DeviceWebInfo style = SyncController.getInstance().getDeviceWebInfo();
        if (style == null) {
            return;
        }
        if (PrefsUtils.getObject(appContext, "style_list") == null) {
            List<StyleListItem> builtIn = new ArrayList<>();
            builtIn.add(new StyleListItem("", appContext.getString(R.string.style_default), ThemeType.DEFAULT.value(), R.drawable.style_default_preview, false, 0));
            PrefsUtils.putObject(appContext, "style_list", builtIn);
        }
        // The style id is parsed as an int here, so a non-numeric id throws before any request is
        // made.
        new ServiceRequest().loadSkinList(style.getDevice_id(), Integer.parseInt(style.getId()), new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T arg) {
                SynoLioResponse entity = (SynoLioResponse) arg;
                // The parsed list is taken from getData2; a null result stops the run without
                // touching the stored map or the queue.
                entity.setParseData(entity.getData2());
                if (entity.getParseData() == null) {
                    return;
                }
                HashMap<String, SynoLioResponse> map = loadSkinMap();
                if (map == null) {
                    map = new HashMap<>(); // the stored text failed to convert: start over
                }
                map.put(style.getDevice_id() + "_" + style.getId(), entity);
                PrefsUtils.putString(appContext, "skin_map2", new Gson().toJson(map));
                currentStyle = style;
                downloadQueue = new ArrayList<>(entity.getParseData());
                // Wraps the caller's listener so the cached themes are cleared before it is told,
                // making the next getThemes call parse the newly unpacked skins.
                ConfigManager.this.listener = ready -> {
                    themes = null; // parsed again from the unpacked skins
                    if (listener != null) {
                        listener.onSkinReady(ready);
                    }
                };
                processQueue();
            }

            @Override
            public <T> void onError(T error) {
                Log.d("jdoe", "fetchSkins: failed");
            }
        });
    }

    /**
     * Replaces the map instead of clearing it, so a map reference handed out earlier by
     * getOtherPaths keeps its old entries.
     */
    public void resetOtherPaths() {
        otherPaths = new HashMap();
    }

    /**
     * Points skinDir at the current style's folder before downloading; without a current style the
     * item is dropped and the queue moves on.
     */
    public void prepareDownload(SynoLioResponse.SynoLio item) {
        if (this.currentStyle != null) {
            prepareSkinDir(currentStyle.getDevice_id(), Integer.parseInt(currentStyle.getId()));
            downloadSkin(item);
        } else {
            processQueue();
        }

    }

    /**
     * Runs the download on a new thread because the handler it reports to lives on the main
     * looper; only an exception produces the failure message built here.
     */
    public final void downloadZipAsync(String url, String savePath, Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadFile(url, savePath, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.arg2 = 65552;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Same MD5 shortcut as processQueue; otherwise the item is remembered in pendingItem so the
     * handler knows which skin the finished download belongs to.
     */
    public final void downloadSkin(SynoLioResponse.SynoLio item) {
        File zipFile = new File(skinDir, getFileName(item.getZipUrl()));
        if (zipFile.exists()) {
            if (DialRepository.getInstance().checkMd5(zipFile.getAbsolutePath(), item.getZipMd5())) {
                extractSkin(item);
                return;
            }
        }
        pendingItem = item;
        downloadZipAsync(item.getZipUrl(), zipFile.getAbsolutePath(), handler);
    }

    /**
     * Reads back the list saveConfig stored; returns null for blank text and also when Gson fails
     * to convert it, since the exception is swallowed.
     */
    public List<ThemeItem> getLocalConfig() {
        String json = PrefsUtils.getString(appContext, "skin_config", "");
        Log.d("jdoe", "getConfigByLocal: " + json);
        if (CommonUtil.isBlank(json)) {
            return null;
        }
        Type type = new TypeToken<List<ThemeItem>>() {
        }.getType();
        List<ThemeItem> entity = null;
        try {
            entity = new Gson().fromJson(json, type);
        } catch (Exception e) {

        }
        return entity;
    }

    /**
     * Returns the first listed file whose name contains partialName followed by a dot; listing
     * order decides between several matches, and a missing or unreadable folder gives null.
     */
    public final File findFileContaining(File directory, String partialName) {
        if (!directory.exists()) {
            return null;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.getName().contains(partialName + ".")) {
                return file;
            }
        }
        return null;
    }

    /**
     * Exact-name counterpart of findFileContaining, with the same null results for a missing or
     * unlistable folder.
     */
    public final File findFileByName(File directory, String fullName) {
        if (!directory.exists()) {
            return null;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.getName().equals(fullName)) {
                return file;
            }
        }
        return null;
    }

    public HashMap getOtherPaths() {
        return otherPaths;
    }

    /**
     * Takes the text after the last slash; for example "a/b/skin_7.zip" gives "skin_7.zip". Blank
     * input, or input without a slash, gives "".
     */
    public String getFileName(String url) {
        if (CommonUtil.isBlank(url)) {
            return "";
        }
        if (!url.contains("/")) {

        } else {
            String[] split = url.split("/");
            return split[split.length - 1];
        }
        return "";

    }

    /**
     * Builds files/SKIN_CUSTOM/skin_<deviceId>_<styleId>, creating it when absent, and makes it
     * the skinDir used by every later path.
     */
    public final void prepareSkinDir(int deviceId, int styleId) {
        File skinCustomRootDir = new File(HitFitApplication.getInstance().getFilesDir(), "SKIN_CUSTOM");
        File skinCustomDir = new File(skinCustomRootDir, "skin_" + deviceId + "_" + styleId);
        if (!skinCustomDir.exists()) {
            skinCustomDir.mkdirs();
        }
        skinDir = skinCustomDir.getAbsolutePath();
    }

    /**
     * Returns the cached list only when it is non-empty and was parsed for the same device id and
     * style id; for example, after parsing for device 5 with style "3", a later call for the same
     * pair reuses it. Otherwise it rebuilds from skin_map2 and the unpacked folders. Null when no
     * device is bound.
     */
    public List<ThemeItem> getThemes() {
        DeviceWebInfo boundDevice = SyncController.getInstance().getDeviceWebInfo();
        if (boundDevice != null) {
            prepareSkinDir(boundDevice.getDevice_id(), Integer.parseInt(boundDevice.getId()));
            if(this.deviceId==boundDevice.getDevice_id()&&boundDevice.getId().equals(styleId)&&themes!=null&&themes.size()>0){
                return themes;
            }
            SynoLioResponse entity = getSkinEntity(boundDevice);
            List<ThemeItem> themeItems = parseThemes(entity);
            this.themes = themeItems;
            this.deviceId=boundDevice.getDevice_id();
            this.styleId=boundDevice.getId();
            return themeItems;

        }
        return null;
    }

    /**
     * One ThemeItem per listed skin whose skin.json exists under skinDir/<id>; the file must hold
     * "style_id" and the "color", "image" and "other" objects, and a skin missing any of them is
     * skipped after printing the error. Null when the context, the entity or its list is null.
     */
    public List<ThemeItem> parseThemes(SynoLioResponse entity) {
        if (appContext == null || entity == null) {
            return null;
        }
        List<SynoLioResponse.SynoLio> configList = entity.getParseData();
        if (configList != null) {
            List<ThemeItem> themes = new ArrayList<>();
            for (SynoLioResponse.SynoLio config : configList) {
                // This local shadows the skinDir field; the field itself is stored on each item as
                // its local path.
                File skinDir = new File(this.skinDir, config.getId() + "");
                File configFile = new File(skinDir.getAbsolutePath(), "skin.json");
                File previewImg = new File(skinDir.getAbsolutePath(), "style_previe" +
                        "w.png");
                if (configFile.exists()) {
                    try {
                        String json = readFile(configFile);
                        ThemeItem item = new ThemeItem();
                        item.setLocalPath(this.skinDir);
                        JSONObject jsonObject = new JSONObject(json);
                        int styleId = jsonObject.getInt("style_id");
                        String name = config.getName();
                        if (name != null)
                            item.setName(name);
                        if (previewImg.exists())
                            item.setPreviewImg(previewImg.getAbsolutePath());
                        item.setId(config.getId());
                        item.setStyle(styleId);
                        String colorJson = jsonObject.getJSONObject("color").toString();
                        item.setColorJson(colorJson);
                        String imagJson = jsonObject.getJSONObject("image").toString();
                        item.setDrawableJson(imagJson);
                        String gifJson = jsonObject.getJSONObject("other").toString();
                        item.setGifJson(gifJson);
                        themes.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return themes;
        }
        return null;
    }

    /**
     * The skin lists kept under skin_map2, keyed "<device_id>_<id>": empty when nothing is kept,
     * null when the stored text fails to convert.
     */
    private HashMap<String, SynoLioResponse> loadSkinMap() {
        String json = PrefsUtils.getString(appContext, "skin_map2", "");
        Log.d("jdoe", "getSkinEntityByLocal: " + json);
        if (CommonUtil.isBlank(json)) {
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<String, SynoLioResponse>>() {
        }.getType();
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null item falls back to the bound device; the lookup key is "<device_id>_<id>", the same
     * key fetchSkins writes. Null when no device is known, the map fails to load or the key is
     * absent.
     */
    public final SynoLioResponse getSkinEntity(DeviceWebInfo item) {
        if (null == item) {
            item = SyncController.getInstance().getDeviceWebInfo();
        }
        HashMap<String, SynoLioResponse> map = loadSkinMap();
        Log.d("jdoe", "getSkinEntityByLocal: " + (map == null));
        if (item != null) {
            String id = item.getDevice_id() + "_" + item.getId();
            if (map != null) {
                Log.d("jdoe", "getSkinEntityByLocal: 1 ");
                return map.get(id);
            }
        }
        return null;
    }


    /**
     * Reads the whole file in 1024-byte chunks and decodes it with the platform default charset; a
     * missing file gives "".
     */
    public final String readFile(File configFile) throws Exception {
        StringBuilder sb = new StringBuilder("");
        if (configFile.exists()) {
            FileInputStream fis = new FileInputStream(configFile.getAbsolutePath());
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int read = fis.read(buf);
            while (read > 0) {
                bos.write(buf, 0, read);
                read = fis.read(buf);
            }
            fis.close();
            sb.append(new String(bos.toByteArray()));
        }
        return sb.toString();
    }

    public void initAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(HitFitApplication.getInstance());
        }
    }

    /**
     * Parses the stored list again against the unpacked folders and saves the result as JSON under
     * skin_config; with no stored list for currentStyle it saves "", which getLocalConfig reads as
     * null.
     */
    public final void saveConfig() {
        SynoLioResponse entity = getSkinEntity(currentStyle);
        if (entity != null) {
            List<ThemeItem> themeItems = parseThemes(entity);
            Log.d("jdoe", "saveConfig: 1 ");
            PrefsUtils.putString(appContext, "skin_config", new Gson().toJson(themeItems));
        } else {
            Log.d("jdoe", "saveConfig: 2 ");
            PrefsUtils.putString(appContext, "skin_config", "");
        }

    }

    /**
     * Sends only when a current user with a web id exists; gender true is sent as "1", anything
     * else as "2". Any exception while building the bundle, such as from a null birthday, is
     * printed and no event is sent.
     */
    public void logEvent(String event, String errorMsg) {
        try {
            UserInfo currentUser = DataManager.getInstance().getCurrentUser();
            if (currentUser != null && currentUser.getWebId() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", currentUser.getWebId());
                String sex = currentUser.getGender() ? "1" : "2";
                bundle.putString("gender", sex);
                bundle.putString("birth", currentUser.getBirthday().toString());
                bundle.putString("error_msg", errorMsg);
                if (analytics != null) {
                    analytics.setUserId(currentUser.getWebId());
                    analytics.logEvent(event, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
