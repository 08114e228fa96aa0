package core.kit.sdk.connect;

import android.bluetooth.BluetoothDevice;

import app.connector.FcSdk;
import app.state.ConnectionState;
import core.kit.sdk.scan.BleScanListener;

import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Scan and connect session of the scan screen over the SDK: the scan runs on the SDK's BLE client
 * and reports on the main thread; a connect started here is watched until the watch is connected
 * (32), the link reports an error (8195) or 30 s pass without a connection (8193).
 */
public class ConnectManager {
    public static final int CONNECTED = 32;
    public static final int CONNECT_TIMEOUT = 8193;
    public static final int CONNECT_FAILED = 8195;

    private final FcSdk sdk;
    private final Set<BleScanListener> listeners = new CopyOnWriteArraySet<>();
    private volatile BleScanListener scanListener;
    private volatile BleScanListener connectListener;
    private Disposable scan;
    private final CompositeDisposable connectWatch = new CompositeDisposable();

    public ConnectManager(FcSdk sdk) {
        this.sdk = sdk;
    }

    /** Also told of every device found; kept until close(). */
    public void addListener(BleScanListener listener) {
        listeners.add(listener);
    }

    /** Gets the outcome of the next connect(); kept until close(). */
    public void setConnectListener(BleScanListener listener) {
        connectListener = listener;
    }

    /** Replaces the scan listener and starts a fresh scan. */
    public synchronized void setScanListener(BleScanListener listener) {
        scanListener = listener;
        stopScan();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scan = sdk.getRxBleClient().scanBleDevices(settings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScanResult, error -> Timber.w(error, "scan failed"));
    }

    private void onScanResult(ScanResult result) {
        BluetoothDevice device = result.getBleDevice().getBluetoothDevice();
        if (device == null) {
            return;
        }
        Set<BleScanListener> targets = new LinkedHashSet<>(listeners);
        if (scanListener != null) {
            targets.add(scanListener);
        }
        for (BleScanListener listener : targets) {
            listener.onDeviceFound(result.getRssi(), device);
        }
    }

    /**
     * Binds the watch to the user (bind, not login) and reports the outcome once to the connect
     * listener. An earlier watched connect is dropped.
     */
    public synchronized void connect(BluetoothDevice device, String userId, boolean male, int age, float height, float weight) {
        connectWatch.clear();
        Observable<Integer> connected = sdk.getConnection().observeState()
                .filter(state -> state == ConnectionState.CONNECTED).map(state -> CONNECTED);
        Observable<Integer> failed = sdk.getConnection().observeEvents().map(event -> CONNECT_FAILED);
        connectWatch.add(Observable.merge(connected.skip(sdk.getConnection().getState() == ConnectionState.CONNECTED ? 1 : 0), failed)
                .firstElement()
                .timeout(30, TimeUnit.SECONDS, io.reactivex.rxjava3.core.Maybe.just(CONNECT_TIMEOUT))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::report, error -> report(CONNECT_FAILED)));
        sdk.getConnection().connect(device, userId, true, male, age, height, weight);
    }

    private void report(int code) {
        BleScanListener listener = connectListener;
        if (listener != null) {
            listener.onElegant(code, null);
        }
    }

    /** Stops the scan and forgets its listener; a watched connect goes on. */
    public synchronized void reset() {
        stopScan();
        scanListener = null;
    }

    /** Stops the scan and the connect watch and forgets all listeners. */
    public synchronized void close() {
        reset();
        connectWatch.clear();
        listeners.clear();
        connectListener = null;
    }

    private void stopScan() {
        if (scan != null) {
            scan.dispose();
            scan = null;
        }
    }
}
