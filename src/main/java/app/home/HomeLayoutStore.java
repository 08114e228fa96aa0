package app.home;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import app.health.main.home.model.WatchFaceLayout;
import app.net.color.BasePicture;
import app.util.PrefsUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the home layout of the bound watch (WatchFaceLayout JSON, pref "HOME_LAYOUT") and the
 * bundled default in assets/home_layout_default.json.
 */
public class HomeLayoutStore {
    public static final String DEFAULT_ASSET = "home_layout_default.json";
    public static HomeLayoutStore instance;

    public static HomeLayoutStore getInstance() {
        if (instance == null) {
            instance = new HomeLayoutStore();
        }
        return instance;
    }

    public String getLayoutJson(Context context) {
        return PrefsUtils.getString(context, "HOME_LAYOUT", "");
    }

    public void saveLayoutJson(Context context, String json) {
        PrefsUtils.putString(context, "HOME_LAYOUT", json);
    }

    /** The bundled default layout, or "" when the asset cannot be read. */
    public String readDefaultConfig(Context context) {
        try (InputStream in = context.getAssets().open(DEFAULT_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The watch base pictures of the saved layout, or null. */
    public BasePicture getWatchPicture(Context context) {
        WatchFaceLayout layout = new Gson().fromJson(getLayoutJson(context), WatchFaceLayout.class);
        return layout == null ? null : layout.getWatchFacePic();
    }

    /** Loads the watch base pictures of the saved layout into the image cache ahead of use. */
    public void prepareComponents(Context context) {
        BasePicture picture = getWatchPicture(context);
        if (picture != null && picture.getPicture() != null) {
            for (String url : picture.getPicture()) {
                Glide.with(context.getApplicationContext()).load(url).preload();
            }
        }
    }
}
