package app.dial;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.garmetor.wristband2.dfu.DfuCallback;
import com.garmetor.wristband2.dfu.DfuManager;

import app.base.AppComponent;
import app.dial3.dfu.DfuState;
import app.download.cache.Downloader;
import app.event.ShowPageEvent;
import app.util.PrefsUtils;
import dfu.locate.DfuFileTypes;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Files for the watch: downloads of dial and game-skin bins (kept under filesDir/dial/<name>),
 * MD5 checks, and the firmware transfer, whose stages are posted as ShowPageEvent.
 */
public class DialRepository {
    /** Message sent to the fetchFirmware handler when its download has finished (arg1 1). */
    public static final int MSG_DOWNLOADED = 1052929;

    private static DialRepository instance;

    private final CompositeDisposable tasks = new CompositeDisposable();
    private DfuManager dfuManager;

    public static synchronized DialRepository getInstance() {
        if (instance == null) {
            instance = new DialRepository();
        }
        return instance;
    }

    private Context context() {
        return AppComponent.getInstance().getContext();
    }

    /**
     * True when the file exists and its MD5 equals md5 (hex, any case). A null path or a blank
     * md5 gives false.
     */
    public boolean checkMd5(String path, String md5) {
        if (path == null || md5 == null || md5.isEmpty()) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())));
        } catch (Exception e) {
            Log.w("DialRepository", "checkMd5 " + path, e);
            return false;
        }
    }

    /**
     * Returns the path of the file for url when it is already stored (and force is off), "" when a
     * download was started instead, and "fail" for a blank url. When the download finishes, the
     * handler gets MSG_DOWNLOADED with arg1 1 and the next call returns the path.
     */
    public String fetchFirmware(String url, String name, Handler handler, boolean force) {
        if (url == null || url.isEmpty()) {
            return "fail";
        }
        Downloader downloader = Downloader.factory.create(new File(context().getFilesDir(), "dial/" + name), 0);
        File cached = new File(downloader.getDirectory(), downloader.buildFileName(url));
        if (!force && cached.length() > 0) {
            return cached.getAbsolutePath();
        }
        tasks.add(downloader.download(url, null, true)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result.getValue() != null) {
                        handler.sendMessage(handler.obtainMessage(MSG_DOWNLOADED, 1, 0));
                    }
                }, e -> Log.w("DialRepository", "download failed: " + url, e)));
        return "";
    }

    /** Stops running downloads, e.g. before a transfer to the watch starts. */
    public void reset() {
        tasks.clear();
    }

    /** Sends a firmware or UI package to the watch; when it ends the link may reconnect again (DIAL_UPDATE). */
    public void startDfu(String path) {
        post(DfuState.START, 0);
        if (dfuManager != null) {
            dfuManager.release();
        }
        dfuManager = new DfuManager(context());
        dfuManager.setDfuCallback(new DfuCallback() {
            @Override
            public void onProgressChanged(int progress) {
                post(DfuState.SENDING, progress);
            }

            @Override
            public void onStateChanged(int state, boolean cancelable) {
                post(DfuState.INITING, 0);
            }

            @Override
            public void onSuccess() {
                dfuManager.release();
                PrefsUtils.putBoolean(context(), "DIAL_UPDATE", false);
                post(DfuState.FINISH, 100);
            }

            @Override
            public void onError(int errorType, int errorCode) {
                dfuManager.release();
                PrefsUtils.putBoolean(context(), "DIAL_UPDATE", false);
                post(DfuState.FAIL, errorCode);
            }
        });
        dfuManager.init();
        dfuManager.upgrade(DfuFileTypes.FileType.FIRMWARE, Uri.fromFile(new File(path)), (byte) 0);
    }

    private static void post(DfuState state, int value) {
        ShowPageEvent event = new ShowPageEvent();
        event.setState(state);
        event.setProgress(value);
        EventBus.getDefault().post(event);
    }
}
