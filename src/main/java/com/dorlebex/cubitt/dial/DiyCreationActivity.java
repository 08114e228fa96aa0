/*
 * Start screen for making a custom dial, with a camera-based AI path and a manual DIY path.
 * onCreate binds the views and shows the AI card only when the device's AI watch face feature bit
 * is set. It then copies the bundled "diydial" asset folder into "hitfitProDial" under the app's
 * files directory. A tap on the camera card first checks for the CAMERA permission. A tap on the
 * DIY card opens WatchFaceItemActivity in DIY mode.
 */
package com.dorlebex.cubitt.dial;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.dialog.AssetCopier;
import device.sync.BitUtils;
import device.model.FeatureType;

import java.io.IOException;

public class DiyCreationActivity extends BaseActivity implements View.OnClickListener {

    public ConstraintLayout cl_camera,cl_diy,aiCard;
    public ImageView iv_camera,iv_diy,iv_back;
    public TextView tv_title;

    /**
     * Runs at the end of every onCreate, on the calling thread. A copy failure is only logged, and
     * the screen stays usable.
     */
    public final void prepareDialFiles() {
        AssetCopier assetCopier = new AssetCopier(HitFitApplication.getInstance());
        try {
            assetCopier.copy("diydial", HitFitApplication.getInstance().getFilesDir().getPath()+"/hitfitProDial");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        } else if(v.getId() == R.id.cl_camera || v.getId() == R.id.iv_camera){
            // When the permission is missing, only the request (code 1001) is made and
            // DiyAIActivity does not open. The camera screen opens only on a tap made while the
            // permission is already granted.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1001);
            }else{
                Intent intent = new Intent(this,DiyAIActivity.class);
                startActivity(intent);
            }
        }else if(v.getId() == R.id.cl_diy || v.getId() == R.id.iv_diy){
            // The "isDiy" flag set to true sends WatchFaceItemActivity into its DIY path, with no
            // dial object attached.
            Intent intent = new Intent(this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy",true);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_diy_creation);
        cl_camera   = findViewByIds(R.id.cl_camera);
        cl_diy      = findViewByIds(R.id.cl_diy);
        iv_camera   = findViewByIds(R.id.iv_camera);
        iv_diy      = findViewByIds(R.id.iv_diy);
        iv_back     = findViewByIds(R.id.iv_back);
        tv_title    = findViewByIds(R.id.tv_title);
        aiCard      = findViewByIds(R.id.cl_ai);

        iv_back.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_diy.setOnClickListener(this);
        cl_camera.setOnClickListener(this);
        cl_diy.setOnClickListener(this);

        tv_title.setText(R.string.DIY_Button);
        // The card is shown only when this feature bit is set in the device's mask, and hidden
        // with GONE otherwise, so it takes no layout space.
        boolean isEnableFeature = BitUtils.isOtherMaskBitSet(FeatureType.AI_WATCH_FACE.value());
        if(!isEnableFeature) aiCard.setVisibility(View.GONE);
        else aiCard.setVisibility(View.VISIBLE);
        prepareDialFiles();
    }
}
