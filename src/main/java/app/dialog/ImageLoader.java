package app.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.theme.ConfigManager;

/**
 * Loads the app's animated icons (GIF drawables such as "dial_push" or "main_sync") by name,
 * taking the current skin's replacement file when the skin has one.
 */
public class ImageLoader {

    /** The drawable id of name, 0 when there is none. */
    public int loadIcon(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The skin's file path for the drawable name, or its resource id as an Integer. */
    public Object getImageByKey(String name, Context context) {
        int resId = loadIcon(name, context);
        Object path = ConfigManager.getInstance().getOtherPaths().get(resId);
        return path != null ? path : Integer.valueOf(resId);
    }

    public Object resolveUrl(String name, Context context) {
        return getImageByKey(name, context);
    }

    /** Loads an image from getImageByKey (animated when it is a GIF) into view. */
    public void loadInto(Context context, Object image, ImageView view) {
        Glide.with(context).load(image).into(view);
    }

    public void loadImage(Context context, Object image, ImageView view) {
        loadInto(context, image, view);
    }

    public void loadIcon(Context context, Object image, ImageView view) {
        loadInto(context, image, view);
    }
}
