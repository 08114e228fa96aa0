/*
 * Builds a custom watch-face file from a user photo and a style overlay, writes it, and sends it
 * to the wristband over DFU. initDfu picks the screen shape and creates the shared DfuManager.
 * createDial, or createDialFromFiles when the overlay is already a file, then renders a background
 * and a preview bitmap sized for the screen and feeds them with a style binary to DialWriter on an
 * IO thread. On success it hands the output file to scheduleUpgrade, which starts the DFU transfer
 * after a delay. initDfu has to run first because scheduleUpgrade reads the static manager, and
 * failures are reported as a FAIL ShowPageEvent on the EventBus.
 */
package app.dial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.dfu.DfuCallback;
import com.garmetor.wristband2.dfu.DfuManager;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;
import com.pritezo.fitcloud.sdk.v2.utils.dial.DialWriter;

import app.config.SyncController;
import app.dialog.CommonUtil;
import app.dial3.dfu.DfuState;
import app.download.DialDownloader;
import app.event.ShowPageEvent;
import app.prefs.PrefKeys;
import app.util.DensityUtils;
import app.util.PrefsUtils;

import app.net.listener.DecryptListener;

import app.base.AppComponent;
import dfu.locate.DfuFileTypes;

import device.model.DeviceWebInfo;
import device.model.ScreenSpec;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DialUpdater {
    /**
     * Set only by initDfu on square screens; updateShape reads it to prefer preset 7 over the
     * circular and default presets.
     */
    public boolean useAltShape = false;
    /**
     * Preset index passed to FcShape.fromPresetIndex; updateShape overwrites it, so the initial 1
     * only matters for the first shape built in initDfu.
     */
    public volatile int shapeType = 1;
    /**
     * Shared with the bitmap builders, which on square ext-GUI screens change its corners in
     * place, so that change stays on it for later dials.
     */
    public FcShape shape;
    /**
     * Holds the subscription of the latest dial build; each createDial or createDialFromFiles call
     * replaces it, and the write step passes it to DialWriter.write.
     */
    public Disposable disposable;
    /**
     * Static, so every instance shares the manager created by the most recent initDfu call; it
     * stays null until initDfu has run.
     */
    public static DfuManager dfuManager;
    /**
     * Set to the current millis by both bitmap builders; saveDialImage uses it to name the saved
     * JPEG, so it must be set before that call.
     */
    public String timestamp = "";
    /**
     * Drawable resource id that createBitmaps decodes as the style overlay; set by initDfu.
     */
    public int dialStyle = 0;
    /**
     * Recomputed on each createDial call from the wristband config; false when no config is
     * available.
     */
    public boolean isExtGui = false;

    public static DfuManager getDfuManager() {
        return dfuManager;
    }

    /**
     * Turns the stored position preference into a style position: 0 gives TOP, 1 BOTTOM and 2
     * LEFT; every other value, negatives included, gives RIGHT.
     */
    public final g.p.a.a.j.p.g.DialBitmaps.StylePosition toPosition(int v) {
        switch (v) {
            case 0:
                return g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP;
            case 1:
                return g.p.a.a.j.p.g.DialBitmaps.StylePosition.BOTTOM;
            case 2:
                return g.p.a.a.j.p.g.DialBitmaps.StylePosition.LEFT;
            default:
                return g.p.a.a.j.p.g.DialBitmaps.StylePosition.RIGHT;
        }
    }

    /**
     * Must be called before any dial build or upgrade. updateShape at the end rebuilds shape from
     * the preset index, so the shape used later comes from there, and on square screens the
     * useAltShape flag set here steers it to preset 7.
     */
    public void initDfu(DfuCallback callback, int dialStyle) {
        shape = FcShape.Companion.fromPresetIndex(shapeType);

        if (DialManager.getInstance().isSquareScreen()) {
            useAltShape = true;
            int corners = 3;
            shape.setCorners(corners);
        }

        // The callback is attached before init, so DFU events raised during or after init reach
        // the caller.
        dfuManager = new DfuManager(AppComponent.getInstance().getContext());
        dfuManager.setDfuCallback(callback);
        dfuManager.init();

        this.dialStyle = dialStyle;
        updateShape();
    }

    /**
     * The result always has bitmap1's width, height and config. bitmap2 is stretched to that size
     * on each axis separately and drawn over bitmap1 at the origin, so its transparent areas let
     * the photo show through.
     */
    public final Bitmap overlayBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap overlayedBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        Canvas canvas = new Canvas(overlayedBitmap);

        // 缩放第二张图片以适应第一张图片的大小
        Bitmap scaledSecondBitmap = scaleBitmap(bitmap2, bitmap1.getWidth(), bitmap1.getHeight());
        Log.v("ABC_TEST", "firstBitmap = "+bitmap1.getWidth()+" "+bitmap1.getHeight());
        Log.v("ABC_TEST", "secondBitmap = "+scaledSecondBitmap.getWidth()+" "+scaledSecondBitmap.getHeight());
        // 绘制第一张照片
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        // 覆盖第二张照片
        canvas.drawBitmap(scaledSecondBitmap, 0, 0, null);
        // 返回重叠后的位图
        return overlayedBitmap;
    }

    /**
     * Width and height scale independently, so the aspect ratio is not kept. For example, 100x50
     * to 200x200 gives factors 2.0 and 4.0, and filtering is on to smooth the result.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Builds a ShowPageEvent with the given state and progress and posts it to the default
     * EventBus, so any page subscribed to it can update its progress display.
     */
    public final void postDialEvent(DfuState dialState, int progress) {
        ShowPageEvent showPageEvent = new ShowPageEvent();
        showPageEvent.setProgress(progress);
        showPageEvent.setState(dialState);
        EventBus.getDefault().post(showPageEvent);
    }

    /**
     * Returns [background, preview]. The background is the photo cropped to the shape, and the
     * preview is the photo with the style resource overlaid. The branch picks the preview target
     * size: 320x386 for square ext-GUI screens reported as that spec, 240x280 for other square
     * ext-GUI screens, 360x360 for circular screens and 240x240 otherwise. Each branch also saves
     * the overlaid image as a JPEG, which is why timestamp is refreshed first.
     */
    public final Bitmap[] createBitmaps(String dialStylePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(dialStylePath);
        Bitmap _bitmap = BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), dialStyle);
        Bitmap[] bitmaps = new Bitmap[2];
        // A 1x1 transparent placeholder passed as createPreview's second image; only the overlaid
        // bitmap carries real content.
        Bitmap fake = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        timestamp = "" + System.currentTimeMillis();
        // Both square sub-branches set the shape's corners to 3 dp converted to pixels for the
        // current density before drawing; the circular and default branches use the shape as
        // updateShape left it.
        if (DialManager.getInstance().isExtGuiSupported() && DialManager.getInstance().isSquareScreen()) {
            DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
            if (deviceWebInfo != null && ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.SQUARE_320_386) {
                shape.setCorners(DensityUtils.dp2px(3f, HitFitApplication.getInstance()));
                bitmaps[0] = g.p.a.a.j.p.g.DialBitmaps.createBackground(bitmap, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP);
                bitmaps[1] = g.p.a.a.j.p.g.DialBitmaps.createPreview(overlayBitmaps(bitmap, _bitmap), fake, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP, g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP, shape.getWidth() * 2, 320, 386);
                // overlayBitmaps runs again here, so the saved JPEG is a separate bitmap from the
                // one the preview used, with the same content.
                saveDialImage(overlayBitmaps(bitmap, _bitmap));
            } else {
                shape.setCorners(DensityUtils.dp2px(3f, HitFitApplication.getInstance()));
                bitmaps[0] = g.p.a.a.j.p.g.DialBitmaps.createBackground(bitmap, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP);
                bitmaps[1] = g.p.a.a.j.p.g.DialBitmaps.createPreview(overlayBitmaps(bitmap, _bitmap), fake, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP, g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP, shape.getWidth() * 2, 240, 280);
                saveDialImage(overlayBitmaps(bitmap, _bitmap));
            }
        } else if (DialManager.getInstance().isCircularScreen()) {
            bitmaps[0] = g.p.a.a.j.p.g.DialBitmaps.createBackground(bitmap, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP);
            bitmaps[1] = g.p.a.a.j.p.g.DialBitmaps.createPreview(overlayBitmaps(bitmap, _bitmap), fake, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP, g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP, shape.getWidth() * 2, 360, 360);
            saveDialImage(overlayBitmaps(bitmap, _bitmap));
        } else {
            bitmaps[0] = g.p.a.a.j.p.g.DialBitmaps.createBackground(bitmap, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP);
            bitmaps[1] = g.p.a.a.j.p.g.DialBitmaps.createPreview(overlayBitmaps(bitmap, _bitmap), fake, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP, g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP, shape.getWidth() * 2, 240, 240);
            saveDialImage(overlayBitmaps(bitmap, _bitmap));
        }
        return bitmaps;
    }

    /**
     * Works like createBitmaps, but the preview comes straight from the second decoded file with
     * no overlay, and no JPEG is saved, although timestamp is still refreshed.
     */
    public final Bitmap[] createBitmapsFromFiles(String originImage, String _originImage) {
        Bitmap bitmap = BitmapFactory.decodeFile(originImage);
        Bitmap _bitmap = BitmapFactory.decodeFile(_originImage);
        Bitmap[] bitmaps = new Bitmap[2];
        Bitmap fake = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        timestamp = "" + System.currentTimeMillis();
        if (DialManager.getInstance().isExtGuiSupported() && DialManager.getInstance().isSquareScreen()) {
            DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
            if (deviceWebInfo != null && ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.SQUARE_320_386) {
                shape.setCorners(DensityUtils.dp2px(3f, HitFitApplication.getInstance()));
                bitmaps[0] = g.p.a.a.j.p.g.DialBitmaps.createBackground(bitmap, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP);
                bitmaps[1] = g.p.a.a.j.p.g.DialBitmaps.createPreview(_bitmap, fake, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP, g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP, shape.getWidth() * 2, 320, 386);
            } else {
                shape.setCorners(DensityUtils.dp2px(3f, HitFitApplication.getInstance()));
                bitmaps[0] = g.p.a.a.j.p.g.DialBitmaps.createBackground(bitmap, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP);
                bitmaps[1] = g.p.a.a.j.p.g.DialBitmaps.createPreview(_bitmap, fake, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP, g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP, shape.getWidth() * 2, 240, 280);
            }
        } else if (DialManager.getInstance().isCircularScreen()) {
            bitmaps[0] = g.p.a.a.j.p.g.DialBitmaps.createBackground(bitmap, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP);
            bitmaps[1] = g.p.a.a.j.p.g.DialBitmaps.createPreview(_bitmap, fake, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP, g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP, shape.getWidth() * 2, 360, 360);
        } else {
            bitmaps[0] = g.p.a.a.j.p.g.DialBitmaps.createBackground(bitmap, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP);
            bitmaps[1] = g.p.a.a.j.p.g.DialBitmaps.createPreview(_bitmap, fake, shape, g.p.a.a.j.p.g.DialBitmaps.ScaleType.CENTER_CROP, g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP, shape.getWidth() * 2, 240, 240);
        }
        return bitmaps;
    }

    /**
     * useAltShape takes precedence, then a circular screen, otherwise preset 0. A new FcShape
     * replaces the field each time, so corner changes made on the old object are dropped.
     */
    public final void updateShape() {
        if (useAltShape) {
             shapeType = 7;
        } else if (DialManager.getInstance().isCircularScreen()) {
             shapeType = 1;
        } else {
             shapeType = 0;
        }
        shape = FcShape.Companion.fromPresetIndex(shapeType);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to files/dailHT/<timestamp>.jpg and creates the
     * folder if needed. The diyLastPic preference is updated only after compression succeeds, and
     * an IOException is only logged, so the preference keeps its previous path.
     */
    public void saveDialImage( Bitmap bitmap) {
        File file = new File(HitFitApplication.getInstance().getFilesDir() + "/dailHT/" + timestamp + ".jpg");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.diyLastPic, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears DialRepository at once, then waits 2.5 seconds on the main thread before converting
     * the file to a content URI and starting a DIAL-type DFU upgrade that carries the
     * battery-state byte. It reads the static manager when the delay ends, so initDfu must have
     * run by then.
     */
    public final void scheduleUpgrade(final File file, final Byte batteryState) {
        DialRepository.getInstance().reset();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("ABC_TEST", "file.getAbsolutePath=  " + file.getAbsolutePath() + " file.length=" + file.length());
                Uri fileUri = getFileUri(HitFitApplication.getInstance(), file);
                getDfuManager().upgrade(DfuFileTypes.FileType.DIAL, fileUri, batteryState);
            }
        }, 2500L);
    }

    /**
     * From API 24 the URI comes from a FileProvider whose authority is the package name plus
     * ".fileprovider", which has to match the provider declared for the app; older versions use a
     * plain file URI.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= 24) {
            // 7.0 及以上通过 FileProvider 获取 Uri
            fileUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", file);
        }
        return fileUri;
    }

    /**
     * A blank styleImage is replaced by a default style binary from the app's files folder. For
     * ext-GUI bands the choice depends on the reported screen spec, for square screens one fixed
     * file is used, and for the rest the module flag or a 360x360 circular spec decides. The style
     * file is then decrypted, and the build starts only when decryption reports state 1; any other
     * state ends the call without an event.
     */
    public void createDial(File originImage, String styleImage) {
        WristbandConfig wristbandConfig;
        wristbandConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext()).getWristbandConfig();
        if (wristbandConfig == null) {
            isExtGui = false;
        } else {
            isExtGui = wristbandConfig.getWristbandVersion().isExtGUI();
        }
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        if (CommonUtil.isBlank(styleImage)){
            if (isExtGui) {
                if (deviceWebInfo != null && ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.CIRCULAR_360_360) {
                    styleImage = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/new_360x360.bin";
                } else if (deviceWebInfo != null && ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.CIRCULAR_240_240) {
                    styleImage = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/new_240_240.bin";
                } else {
                    styleImage = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/base_240_280.bin";
                }
            } else if (DialManager.getInstance().isSquareScreen()) {
                if (CommonUtil.isBlank(styleImage)){
                    styleImage = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019gc1.bin";
                }
            } else {
                if (CommonUtil.isBlank(styleImage)){
                    if (DialManager.getInstance().isModuleEnabled()) {
                        styleImage = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019litex1.bin";
                    } else if (deviceWebInfo != null && ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.CIRCULAR_360_360){
                        styleImage = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white4.bin";
                    } else {
                        styleImage = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white1.bin";
                    }
                }
            }
        }
        DialDownloader.getInstance().decrypt(HitFitApplication.getInstance(), styleImage, new DecryptListener() {
            @Override
            public void onResult(int state, String path) {
                if (state == 1) {
                    PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
                    // Single.just takes an already computed value, so createBitmaps runs right
                    // here on the decrypt callback's thread and updates timestamp and saves the
                    // JPEG before subscribeOn has any effect; only the zip function and the write
                    // run on the IO scheduler.
                    disposable = Single.zip(Single.just(path), Single.just(createBitmaps(originImage.getAbsolutePath())), new BiFunction<String, Bitmap[], DialWriter>() {
                                @Override
                                public DialWriter apply(String fileName, Bitmap[] bitmaps) throws Exception {
                                    File srcFile = new File(fileName);
                                    // The saved position index is mapped with toPosition, but
                                    // bands without ext GUI always get TOP.
                                    int position = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.dialPosition, 0);
                                    WristbandVersion version = WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext()).getWristbandConfig().getWristbandVersion();
                                    g.p.a.a.j.p.g.DialBitmaps.StylePosition location = toPosition(position);
                                    if (!version.isExtGUI()) {
                                        location = g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP;
                                    }
                                    DialWriter dialWriter = new DialWriter(srcFile, bitmaps[0], bitmaps[1], location, version.isExtGUI());
                                    File dir = HitFitApplication.getInstance().getCacheDir();
                                    // Output goes to cache/dailM1 under the name <device
                                    // id>_<millis>.bin, for example 42_1000.bin, or _1000.bin when
                                    // no device info is loaded. The name is saved to preferences
                                    // before the file is written.
                                    File dir2 =new File(dir, "dailM1");
                                    if (!dir2.exists()) {
                                        dir2.mkdirs();
                                    }
                                    String timeStamp = "";
                                    DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
                                    if (deviceWebInfo != null) {
                                        timeStamp += deviceWebInfo.getDevice_id();
                                    }
                                    timeStamp = timeStamp +"_"+ System.currentTimeMillis();
                                    timeStamp = timeStamp + ".bin";
                                    File temp = new File(dir2, timeStamp);
                                    PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.myPushWatchFilename, timeStamp);
                                    dialWriter.setOutput(temp);
                                    Log.v("ABC_TEST", "temp = " + temp.getAbsolutePath() + " temp.size()= " + temp.length());
                                    dialWriter.setWriteBackground(true);
                                    dialWriter.setWritePreview(true);
                                    return dialWriter;
                                }
                            }).map(new Function<DialWriter, File>() {
                                @Override
                                public File apply(DialWriter dialWriter) throws Exception {
                                    // The heavy encoding happens here on the IO thread; any
                                    // exception it throws goes to the error consumer below.
                                    return dialWriter.write(disposable);
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    }).subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {
                            // Runs on the main thread. Bands that support several dial slots send
                            // the stored value for the selected slot index as the battery-state
                            // byte; otherwise 0 is sent.
                            Log.d("tag1", "accept: ");
                            if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext()).getWristbandConfig()
                                    .getWristbandVersion().isExtDialMultiple()) {
                                int dialIndex = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.myPushWatchPosition, 0);
                                List<Number> dialTypes = (List<Number>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
                                // An empty or missing stored list falls back to 0, the same value
                                // used for single-slot bands.
                                if (dialTypes != null && dialTypes.size() > 0) {
                                    scheduleUpgrade(file, dialTypes.get(dialIndex).byteValue());
                                } else {
                                    scheduleUpgrade(file, (byte) 0);
                                }
                            } else {
                                scheduleUpgrade(file, (byte) 0);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failure in the bitmap zip, writer setup or write ends here, and
                            // the UI gets a FAIL event with progress 0.
                            Log.w("CreateDial Failed", throwable);
                            postDialEvent(DfuState.FAIL,0);
                        }
                    });

                }
            }
        });
    }

    /**
     * Like the write stage of createDial but with no decryption: styleImage is used as the style
     * binary path as given, with no default chosen for a blank value. The preview comes from the
     * second image file. The DIAL_UPDATE flag is set before any work starts, and
     * createBitmapsFromFiles also runs eagerly on the calling thread.
     */
    public void createDialFromFiles(File originImage, File _originImage, String styleImage) {
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
        disposable = Single.zip(Single.just(styleImage), Single.just(createBitmapsFromFiles(originImage.getAbsolutePath(), _originImage.getAbsolutePath())), new BiFunction<String, Bitmap[], DialWriter>() {
                    @Override
                    public DialWriter apply(String fileName, Bitmap[] bitmaps) throws Exception {
                        File srcFile = new File(fileName);
                        int position = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.dialPosition, 0);
                        WristbandVersion version = WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext()).getWristbandConfig().getWristbandVersion();
                        g.p.a.a.j.p.g.DialBitmaps.StylePosition location = toPosition(position);
                        if (!version.isExtGUI()) {
                            location = g.p.a.a.j.p.g.DialBitmaps.StylePosition.TOP;
                        }
                        DialWriter dialWriter = new DialWriter(srcFile, bitmaps[0], bitmaps[1], location, version.isExtGUI());
                        File dir = HitFitApplication.getInstance().getCacheDir();
                        File dir2 =new File(dir, "dailM1");
                        if (!dir2.exists()) {
                            dir2.mkdirs();
                        }
                        // Builds the same <device id>_<millis>.bin name as createDial and stores
                        // it before writing, so preferences always name the latest attempted
                        // output.
                        String timeStamp = "";
                        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
                        if (deviceWebInfo != null) {
                            timeStamp += deviceWebInfo.getDevice_id();
                        }
                        timeStamp = timeStamp +"_"+ System.currentTimeMillis();
                        timeStamp = timeStamp + ".bin";
                        File temp = new File(dir2, timeStamp);
                        PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.myPushWatchFilename, timeStamp);
                        dialWriter.setOutput(temp);
                        Log.v("ABC_TEST", "temp = " + temp.getAbsolutePath() + " temp.size()= " + temp.length());
                        dialWriter.setWriteBackground(true);
                        dialWriter.setWritePreview(true);
                        return dialWriter;
                    }
                }).map(new Function<DialWriter, File>() {
                    @Override
                    public File apply(DialWriter dialWriter) throws Exception {
                        return dialWriter.write(disposable);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                Log.d("tag1", "accept: ");
                // Same slot choice as createDial: the stored value at the selected slot index when
                // the band supports several dials and the list is non-empty, else 0.
                if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext()).getWristbandConfig()
                        .getWristbandVersion().isExtDialMultiple()) {
                    int dialIndex = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.myPushWatchPosition, 0);
                    List<Number> dialTypes = (List<Number>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
                    if (dialTypes != null && dialTypes.size() > 0) {
                        scheduleUpgrade(file, dialTypes.get(dialIndex).byteValue());
                    } else {
                        scheduleUpgrade(file, (byte) 0);
                    }
                } else {
                    scheduleUpgrade(file, (byte) 0);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure is reported the same way as in createDial, so pages can't tell which
                // path failed.
                Log.w("CreateDial Failed", throwable);
                postDialEvent(DfuState.FAIL,0);
            }
        });
    }
}
