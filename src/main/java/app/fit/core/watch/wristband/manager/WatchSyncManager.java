package app.fit.core.watch.wristband.manager;

import app.base.AppComponent;
import app.config.SyncController;
import app.event.MessageEvent;
import app.state.ConnectionState;

import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.SyncDataRaw;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import sdk.callback.ChangeListener;
import timber.log.Timber;

/**
 * Runs the sync of the watch's stored records: each data type read is handed to the listener
 * (AppComponent's change listener, on to DataDispatcher, which stores it) with its data type as
 * the code, and the end of the sync is posted as MessageEvent 1 (SyncController.syncing is cleared
 * first, ended or failed). One sync at a time.
 */
public final class WatchSyncManager {
    private static final WatchSyncManager INSTANCE = new WatchSyncManager();

    private final ChangeListener listener = (code, data) -> AppComponent.getInstance().onChange(code, data);
    private Disposable sync;

    private WatchSyncManager() {
    }

    public static WatchSyncManager getInstance() {
        return INSTANCE;
    }

    public ChangeListener getListener() {
        return listener;
    }

    /** Does nothing while a sync runs; a sync ends with an error when the link drops. */
    public synchronized void syncHistoryData() {
        if (sync != null && !sync.isDisposed()) {
            return;
        }
        Observable<SyncDataRaw> linkLost = AppComponent.getInstance().getSdk().getConnection().observeState()
                .filter(state -> state == ConnectionState.DISCONNECTED).firstElement()
                .flatMapObservable(state -> Observable.error(new IllegalStateException("link lost")));
        sync = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).syncData().takeUntil(linkLost)
                .observeOn(Schedulers.io())
                .doOnTerminate(() -> SyncController.getInstance().syncing = false)
                .subscribe(raw -> listener.onResult(raw.getDataType(), raw), error -> Timber.w(error, "sync failed"),
                        () -> EventBus.getDefault().post(new MessageEvent(1)));
    }

    public synchronized void cancelSync() {
        if (sync != null) {
            sync.dispose();
        }
    }

    /** True while a link is being set up, before it is fully connected. */
    public boolean isConnecting() {
        ConnectionState state = AppComponent.getInstance().getSdk().getConnection().getState();
        return state != ConnectionState.DISCONNECTED && state != ConnectionState.CONNECTED;
    }

    /** Whether connects bind the user to the watch (true) or log in (false), as the last connect did. */
    public boolean isBindMode() {
        return AppComponent.getInstance().getSdk().getConnection().isBindOrLogin();
    }
}
