package app.skin.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.dialog.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles tiling (repeating) a theme background bitmap across a given
 * size, then saving the result as a PNG in the app cache.
 */
public class BgTileSaver {

    public static BgTileSaver mInstance;

    public static BgTileSaver getInstance() {
        if (mInstance == null) {
            mInstance = new BgTileSaver();
        }
        return mInstance;
    }

    /**
     * Tile and save — blocking call.
     */
    public String tileAndSave(Context context, int width, int height, Bitmap originalBitmap) {

        Bitmap tiledBitmap = tileBitmap(width, height, originalBitmap);
        return saveBitmap(context, tiledBitmap);
    }

    /**
     * Tile the original background image across the given dimensions.
     *
     * @param width          target canvas width
     * @param height         target canvas height
     * @param originalBitmap source background image
     * @return tiled Bitmap (ARGB_4444 format)
     */
    public Bitmap tileBitmap(int width, int height, Bitmap originalBitmap) {
        // If the source image is wider than the target width, scale it down first
        // while keeping its aspect ratio.
        if (originalBitmap.getWidth() > width) {
            // Scales to the target width while keeping the ratio: 2000x1000 into width 1080 gives
            // 1080x540.
            originalBitmap = ImageUtils.scaleBitmap(originalBitmap, width,
                    (width * 1.0f * originalBitmap.getHeight()) / originalBitmap.getWidth());
        }

        // Ceiling-divide to find how many tiles are needed horizontally and vertically
        int tilesX = (originalBitmap.getWidth() + width - 1) / originalBitmap.getWidth();
        int tilesY = (originalBitmap.getHeight() + height - 1) / originalBitmap.getHeight();

        // Create the full-size tiled canvas
        Bitmap tiledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(tiledBitmap);

        // The <= bounds draw one extra row and column. Canvas clipping drops whatever falls
        // outside width x height.
        for (int row = 0; row <= tilesY; row++) {
            for (int col = 0; col <= tilesX; col++) {
                // draw each tile at its grid position
                canvas.drawBitmap(originalBitmap, originalBitmap.getWidth() * col, originalBitmap.getHeight() * row, null);
            }
        }
        return tiledBitmap;
    }

    /**
     * Save a Bitmap to the app cache as a PNG file.
     *
     * @param context app context for accessing cache dir
     * @param bitmap  the bitmap to save
     * @return absolute path of the target file (returned even if writing failed)
     */
    public String saveBitmap(Context context, Bitmap bitmap) {
        // File name based on the current timestamp
        String fileName = System.currentTimeMillis() + "_skin";
        File outFile = new File(context.getCacheDir() + "/skin/" + fileName + ".png");

        if (!outFile.exists()) {
            outFile.getParentFile().mkdirs();
        }
        try {
            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(outFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outFile.getAbsolutePath();
    }
}
