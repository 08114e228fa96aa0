package com.dorlebex.cubitt.main.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

/**
 * The side screen's camera row: tells how the watch takes the photo, and on confirm opens the camera
 * (MirrorActivity2), asking for the camera permission first when it is missing.
 */
public class CameraTipActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_camera_tip);
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.deviceFunc_camera_title));
        ((TextView) findViewByIds(R.id.tv_camera_tip)).setText(getString(R.string.deviceFunc_camera_cameraTip));
        TextView confirm = findViewByIds(R.id.tv_confirm);
        confirm.setText(getString(R.string.deviceFunc_camera_confirm));
        confirm.setOnClickListener(this);
        findViewByIds(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void openCamera() {
        startActivity(new Intent(this, MirrorActivity2.class));
        finish();
    }
}
