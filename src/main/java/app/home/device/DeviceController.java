package app.home.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.cubitt.dial.NewMyWatchFaceActivity;
import com.garmetor.wristband2.dfu.DfuCallback;

import app.base.AppComponent;
import app.dial.DialManager;
import app.dial.DialRepository;
import app.dial.DialUpdater;
import app.dial.manager.DialPushManager;
import app.dial3.DownloadStateEvent;
import app.dial3.dfu.DfuState;
import app.download.cache.Downloader;
import app.event.ShowPageEvent;
import app.net.service.model.Dial;
import app.prefs.PrefKeys;
import app.util.PrefsUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * Pushes watch faces to the bound watch, one at a time. Store and history faces are downloaded and
 * sent as they are; DIY and AI faces are first built from their pictures by DialUpdater. Stages
 * are posted as DownloadStateEvent (the push dialog of every screen) and ShowPageEvent (link
 * handling while the watch takes the file). Successful pushes are kept in the push history.
 */
public class DeviceController implements DfuCallback {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PUSHING = 1;
    /** A push that reports no stage for this long (download, build or transfer) ends as FAIL. */
    public static final long STALL_TIMEOUT = 30_000;

    private static DeviceController instance;

    private final DialUpdater updater = new DialUpdater();
    private int state = STATE_IDLE;
    private DfuState stage = DfuState.STOP;
    private int progress;
    /** True while the my-faces screen is open; it is then reloaded after a push. */
    private boolean active;
    private Context context;
    /** Saved to the history when the push succeeds; null for faces already in it. */
    private Dial record;
    private Disposable download;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stalled = () -> end(DfuState.FAIL, 0);

    public static synchronized DeviceController getInstance() {
        if (instance == null) {
            instance = new DeviceController();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /** STATE_PUSHING while a face is being downloaded, built or sent, else STATE_IDLE. */
    public int getState() {
        return state;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Shows the push dialog again, at the current stage, after the user minimized it. */
    public void restoreStatus() {
        if (state == STATE_PUSHING) {
            EventBus.getDefault().post(new DownloadStateEvent(DfuState.SHOW_DIALOG, progress));
            EventBus.getDefault().post(new DownloadStateEvent(stage, progress));
        }
    }

    /**
     * Pushes a store or history face: its bin (binUrl, relative to the shop base url) is
     * downloaded, checked against binMd5 when given, and sent to the slot chosen on the face
     * page.
     */
    public void pushDial(Dial dial, Context context) {
        if (!begin(context, dial)) {
            return;
        }
        updater.initDfu(this, 0);
        String url = dial.getBinUrl() != null && dial.getBinUrl().startsWith("http")
                ? dial.getBinUrl() : DialManager.getInstance().getBaseUrl2() + dial.getBinUrl();
        String md5 = dial.getBinMd5();
        download = Downloader.factory.create(new File(context.getCacheDir(), "dial"), 0)
                .download(url, md5, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getValue() == null) {
                        post(DfuState.DOWNLOAD, result.getProgress());
                    } else if (md5 != null && !md5.isEmpty()
                            && !DialRepository.getInstance().checkMd5(result.getValue().getAbsolutePath(), md5)) {
                        end(DfuState.DOWNLOAD_FAIL, 0);
                    } else {
                        post(DfuState.INITING, 0);
                        updater.scheduleUpgrade(result.getValue(), slot());
                    }
                }, e -> {
                    Log.w("DeviceController", "download failed: " + url, e);
                    end(DfuState.DOWNLOAD_FAIL, 0);
                });
    }

    /**
     * Pushes a DIY face: the picture at imagePath with the built-in style (its bin at stylePath and
     * its overlay drawable styleResId). history tells that the picture comes from a saved face, so
     * no new history entry is made.
     */
    public void startDialUpload(String imagePath, String stylePath, int styleResId, boolean history, Context context) {
        Dial dial = null;
        if (!history) {
            dial = new Dial();
            dial.setDiy(true);
        }
        if (begin(context, dial)) {
            updater.initDfu(this, styleResId);
            updater.createDial(new File(imagePath), stylePath);
        }
    }

    /**
     * Pushes an AI face made on the phone: background picture, finished preview and style bin
     * are local files. The face is already in the history.
     */
    public void setPurchasing(boolean ai, String picUrl, String picUrl2, String binUrl, String rawablePath,
                              boolean history, Context context) {
        if (begin(context, null)) {
            updater.initDfu(this, 0);
            updater.createDialFromFiles(new File(picUrl), new File(picUrl2), binUrl);
        }
    }

    @Override
    public void onProgressChanged(int percent) {
        post(DfuState.SENDING, percent);
    }

    @Override
    public void onStateChanged(int dfuState, boolean cancelable) {
        post(DfuState.INITING, progress);
    }

    @Override
    public void onSuccess() {
        if (record != null) {
            if (record.isDiy()) {
                record.setPicUrl(PrefsUtils.getString(context, PrefKeys.diyLastPic, ""));
            }
            DialPushManager.getInstance().saveDial(record);
        }
        end(DfuState.FINISH, 100);
        if (active && context instanceof NewMyWatchFaceActivity) {
            NewMyWatchFaceActivity.refreshActivity((NewMyWatchFaceActivity) context);
        }
    }

    @Override
    public void onError(int errorType, int errorCode) {
        end(DfuState.FAIL, errorCode);
    }

    /** Ends a push that DialUpdater gave up on while building the face. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShowPageEvent event) {
        if (state == STATE_PUSHING && event.getState() == DfuState.FAIL) {
            end(DfuState.FAIL, event.getValue());
        }
    }

    private boolean begin(Context context, Dial record) {
        if (state == STATE_PUSHING) {
            restoreStatus();
            return false;
        }
        state = STATE_PUSHING;
        this.context = context;
        this.record = record;
        EventBus.getDefault().post(new DownloadStateEvent(DfuState.SHOW_DIALOG, 0));
        post(DfuState.START, 0);
        return true;
    }

    /** Ends the push; the link may reconnect again (DIAL_UPDATE, set while the face is built or sent). */
    private void end(DfuState last, int value) {
        state = STATE_IDLE;
        handler.removeCallbacks(stalled);
        PrefsUtils.putBoolean(AppComponent.getInstance().getContext(), "DIAL_UPDATE", false);
        if (download != null) {
            download.dispose();
        }
        if (DialUpdater.getDfuManager() != null) {
            DialUpdater.getDfuManager().release();
        }
        post(last, value);
    }

    private void post(DfuState state, int value) {
        handler.removeCallbacks(stalled);
        if (this.state == STATE_PUSHING) {
            handler.postDelayed(stalled, STALL_TIMEOUT);
        }
        stage = state;
        progress = value;
        EventBus.getDefault().post(new DownloadStateEvent(state, value));
        ShowPageEvent event = new ShowPageEvent();
        event.setState(state);
        event.setProgress(value);
        EventBus.getDefault().post(event);
    }

    /**
     * The watch's dial slot for the position chosen on the face page: entry myPushWatchPosition of
     * the slot list the watch reported (myPushWatchPositionValue), 0 when there is none.
     */
    private byte slot() {
        Context app = AppComponent.getInstance().getContext();
        int index = PrefsUtils.getInt(app, PrefKeys.myPushWatchPosition, 0);
        List<?> slots = (List<?>) PrefsUtils.getObject(app, PrefKeys.myPushWatchPositionValue);
        if (slots == null || index < 0 || index >= slots.size()) {
            return 0;
        }
        try {
            return Byte.parseByte(String.valueOf(slots.get(index)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
