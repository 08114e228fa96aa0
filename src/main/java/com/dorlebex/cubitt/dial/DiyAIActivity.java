package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dorlebex.cubitt.main.base.BaseActivity;

import app.dialog.ImageUtils;

import java.io.File;

/**
 * First step of an AI face: takes a photo with the camera (the permission is asked by the
 * screens that open this one) and hands it to DiyAiEditActivity as data.filePath.
 */
public class DiyAIActivity extends BaseActivity {
    public File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again while the camera is open (the phone turned), the screen waits for the same photo.
        if (savedInstanceState != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
            return;
        }
        photoFile = new File(getCacheDir(), "AI_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, "com.dorlebex.cubitt.fileprovider", photoFile)
                : Uri.fromFile(photoFile);
        ImageUtils.captureImage(this, uri, 161);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFile", photoFile.getAbsolutePath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 161 && resultCode == RESULT_OK && photoFile.length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", photoFile.getAbsolutePath());
            Intent intent = new Intent(this, DiyAiEditActivity.class);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
        finish();
    }
}
