package com.garmetor.wristband2.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.pritezo.fitcloud.sdk.v2.dfu.Dfu6621Service;

import app.base.AppComponent;
import dfu.locate.DfuFileTypes;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Sends a firmware, dial or game file to the connected watch through the Nordic DFU service
 * (Dfu6621Service) and reports progress to one DfuCallback. init() must run before upgrade() and
 * release() when done, or the progress listener stays registered.
 */
public class DfuManager {
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_STARTING = 2;
    /** Error code passed to onError when no watch is connected. */
    public static final int ERROR_NO_DEVICE = 2;

    private final Context context;
    private DfuCallback callback;

    private final DfuProgressListenerAdapter listener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String address) {
            if (callback != null) callback.onStateChanged(STATE_CONNECTING, true);
        }

        @Override
        public void onDfuProcessStarting(String address) {
            if (callback != null) callback.onStateChanged(STATE_STARTING, true);
        }

        @Override
        public void onProgressChanged(String address, int percent, float speed, float avgSpeed, int part, int partsTotal) {
            if (callback != null) callback.onProgressChanged(percent);
        }

        @Override
        public void onDfuCompleted(String address) {
            if (callback != null) callback.onSuccess();
        }

        @Override
        public void onDfuAborted(String address) {
            if (callback != null) callback.onError(0, 0);
        }

        @Override
        public void onError(String address, int error, int errorType, String message) {
            if (callback != null) callback.onError(errorType, error);
        }
    };

    public DfuManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDfuCallback(DfuCallback callback) {
        this.callback = callback;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(context);
        }
        DfuServiceListenerHelper.registerProgressListener(context, listener);
    }

    public void release() {
        DfuServiceListenerHelper.unregisterProgressListener(context, listener);
    }

    /**
     * Starts sending the file to the watch that is connected now. A ".zip" file goes as a DFU
     * package, anything else as a plain application image. slot is the watch's dial slot; the
     * Nordic service has no field for it, so it only reaches the log.
     */
    public void upgrade(DfuFileTypes.FileType fileType, Uri file, byte slot) {
        BluetoothDevice device = AppComponent.getInstance().getSdk().getConnection().getBluetoothDevice();
        if (device == null) {
            if (callback != null) callback.onError(0, ERROR_NO_DEVICE);
            return;
        }
        android.util.Log.d("DfuManager", "upgrade " + fileType + " " + file + " slot " + slot);
        DfuServiceInitiator initiator = new DfuServiceInitiator(device.getAddress())
                .setDeviceName(device.getName())
                .setKeepBond(true)
                .setForeground(false);
        String path = file.getPath();
        if (path != null && path.toLowerCase().endsWith(".zip")) {
            initiator.setZip(file);
        } else {
            initiator.setBinOrHex(DfuBaseService.TYPE_APPLICATION, file);
        }
        initiator.start(context, Dfu6621Service.class);
    }
}
