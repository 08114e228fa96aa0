package com.dorlebex.cubitt.main.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.base.AppComponent;
import app.fit.core.event.camera.CameraEvent;

/**
 * The phone's camera with the watch as its shutter: while this screen is in front the watch is in camera mode,
 * and each shutter press on it (CameraEvent type 1) takes a photo, saved as a JPEG in the app's pictures folder.
 * The back camera's preview fills the screen.
 */
@SuppressWarnings("deprecation")
public class MirrorActivity2 extends BaseActivity implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder surface;
    private TextView savedText;
    /** A photo is being taken: the camera takes no other until it is saved. */
    private boolean taking;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_mirror);
        savedText = findViewByIds(R.id.tv_saved);
        ((SurfaceView) findViewByIds(R.id.sv_preview)).getHolder().addCallback(this);
        findViewByIds(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // held by another app
            e.printStackTrace();
        }
        if (camera == null) {
            finish();
            return;
        }
        startPreview();
        AppComponent.getInstance().getDeviceController().setCameraEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            AppComponent.getInstance().getDeviceController().setCameraEnabled(false);
            camera.release();
            camera = null;
            taking = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(CameraEvent event) {
        if (event.getType() == 1 && camera != null && !taking) {
            taking = true;
            camera.takePicture(null, null, (jpeg, taken) -> save(jpeg));
        }
    }

    /** Writes the photo as IMG_yyyyMMdd_HHmmss_SSS.jpg and shows its name; the preview goes on. */
    private void save(byte[] jpeg) {
        taking = false;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            savedText.setText(file.getName());
        } catch (IOException e) {
            e.printStackTrace();
        }
        startPreview();
    }

    private void startPreview() {
        if (camera == null || surface == null) return;
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }
}
