package com.garmetor.wristband2.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.pritezo.fitcloud.sdk.v2.dfu.Dfu6621Service;

import app.base.AppComponent;
import dfu.locate.DfuFileTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
     * package, anything else as a plain application image whose init packet tells the watch the
     * file's kind (the FileType's ordinal) and slot, the watch's dial or game slot (0 for firmware).
     */
    public void upgrade(DfuFileTypes.FileType fileType, Uri file, byte slot) {
        BluetoothDevice device = AppComponent.getInstance().getSdk().getConnection().getBluetoothDevice();
        if (device == null) {
            if (callback != null) callback.onError(0, ERROR_NO_DEVICE);
            return;
        }
        // Dfu6621Service names no screen for its notification, which the service allows only without one.
        DfuServiceInitiator initiator = new DfuServiceInitiator(device.getAddress())
                .setDeviceName(device.getName())
                .setKeepBond(true)
                .setForeground(false)
                .setDisableNotification(true);
        // The service asks a content provider for the name of a content Uri; a file Uri goes by its path.
        String path = file.getPath();
        boolean local = "file".equals(file.getScheme());
        if (path != null && path.toLowerCase().endsWith(".zip")) {
            if (local) initiator.setZip(path); else initiator.setZip(file);
        } else {
            if (local) initiator.setBinOrHex(DfuBaseService.TYPE_APPLICATION, path);
            else initiator.setBinOrHex(DfuBaseService.TYPE_APPLICATION, file);
            File init = new File(context.getCacheDir(), "dfu_init.dat");
            try (FileOutputStream out = new FileOutputStream(init)) {
                out.write(new byte[]{(byte) fileType.ordinal(), slot});
            } catch (IOException e) {
                if (callback != null) callback.onError(0, DfuBaseService.ERROR_FILE_IO_EXCEPTION);
                return;
            }
            initiator.setInitFile(init.getPath());
        }
        initiator.start(context, Dfu6621Service.class);
    }
}
