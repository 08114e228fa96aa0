/*
 * Shows a full-screen preview of a theme background and hands the user's choice back to the
 * caller. The "type" extra picks the source. For type 0, onStart posts a RefreshEvent and the
 * image arrives later as a ScreenshotEvent. For any other type, the file at "path" is decoded
 * directly. Cancel restores the theme through ThemeManager and finishes. Save either stores the
 * screenshot with BgTileSaver and returns result code 1 with "path" and "save", or applies the
 * intent's style and config and returns result code 2 with "style".
 */
package com.dorlebex.cubitt.main.skin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.event.RefreshEvent;
import app.event.ScreenshotEvent;
import app.skin.theme.BgTileSaver;
import app.theme.ThemeConfig;
import app.theme.ThemeManager;
import app.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * 背景预览页
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    public ImageView previewImage;
    public TextView cancelButton;
    public TextView saveButton;
    /**
     * 0 means the image comes from a ScreenshotEvent; any other value means the image is decoded
     * from path.
     */
    public int type;
    public String path;
    /**
     * Set only by a ScreenshotEvent that carries a bitmap; while it stays null, saving returns no
     * "path" extra.
     */
    public Bitmap previewBitmap;
    public int style;
    public ThemeConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        skipPortraitLock = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        cancelButton = findViewById(R.id.btn_cancel);
        saveButton = findViewById(R.id.tv_save);
        previewImage = findViewById(R.id.preview_image);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        type = getIntent().getIntExtra("type",0);
        path = getIntent().getStringExtra("path");
        style = getIntent().getIntExtra("style",0);
        // Read for every type, but used only by the non-zero save branch, which passes it to
        // ThemeManager.
        config = (ThemeConfig) getIntent().getSerializableExtra("config");
        // Both buttons get drawables built from skin colors at creation, so their look follows the
        // skin active when the page opens.
        cancelButton.setBackground(DrawableUtils.createDrawable(0,DensityUtils.dp2px(this,20),0,0, SkinCompatResources.getColor(this,R.color.color_0300_0200)));
        saveButton.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this,20),0,0,SkinCompatResources.getColor(this,R.color.color_0500_0400)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ScreenshotEvent event) {
        // File previews ignore screenshots. A null bitmap leaves the buttons as they were, so they
        // appear only once an image is actually shown.
        if (type==0){
            if (event.getBitmap()!=null){
                previewBitmap = event.getBitmap();
                previewImage.setImageBitmap(previewBitmap);
                cancelButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so type 0 asks for a fresh screenshot
        // each time and other types decode the file again.
        if (type==0){
            EventBus.getDefault().post(new RefreshEvent());
        }else{
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            previewImage.setImageBitmap(bitmap);
            cancelButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_cancel){
            ThemeManager.getInstance().restoreTheme(this);
            finish();
        }else if (v.getId()==R.id.tv_save){
            // Cleared on any save, whichever branch follows.
            PrefsUtils.putBoolean(this, "FIRST_CHANGE_THEME", false);
            if (type==0){
                Intent intent = new Intent();
                // Without a screenshot the result still says save=true but has no path, and
                // SetStyleActivity then skips setting a background path.
                if (previewBitmap!=null){
                    String savedPath = BgTileSaver.getInstance().saveBitmap(this, previewBitmap);
                    intent.putExtra("path", savedPath);
                }
                intent.putExtra("save",true);
                setResult(1,intent);
            }else{
                // Style and config are applied here, before the result reaches the caller.
                ThemeManager.getInstance().setStyle(style);
                ThemeManager.getInstance().setConfig(config);
                Intent intent = new Intent();
                intent.putExtra("style",style);
                setResult(2,intent);
            }
            finish();
        }
    }
}
