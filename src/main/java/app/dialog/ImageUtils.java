package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the gallery or the camera for a result and copies a picked image into the cache.
 * Callers use several names for the same three actions.
 */
public class ImageUtils {

    /** Opens the gallery; the picked image's uri comes back in the result's data. */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openImagePicker(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    public static void pickFromGallery(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    /** Opens the camera, which writes the photo to output. */
    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void captureImage(Activity activity, Uri output, int requestCode) {
        takePhoto(activity, output, requestCode);
    }

    /**
     * Copies the image behind uri to cache/img and returns that file as a file:// uri string.
     * When the copy fails the uri itself is returned.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "img");
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return uri.toString();
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Uri.fromFile(file).toString();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return uri.toString();
        }
    }

    public static String loadPreviewImage(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, float height) {
        return Bitmap.createScaledBitmap(bitmap, width, Math.round(height), true);
    }
}
