/*
 * Runs the skin settings screen. Two tabs swap a StyleListFragment and a ThemePickerFragment in
 * one container, above a HomeFragment that shows today's cards as a live preview. A gallery pick
 * (request 1001) is decoded and tiled to screen size on a worker thread, and the saved path is
 * broadcast as an ImageSelectEvent. Any other request's result, including the PreviewActivity
 * launched by showPreview, either applies the DIY config and background path through ThemeManager
 * or restores the old theme; every result code except 0 then closes the screen. refreshBg re-reads
 * skin colors and drawables after a delay, so the page follows theme changes.
 */
package com.dorlebex.cubitt.main.skin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.analytics.AnalyticsEvents;
import app.dialog.DateUtil;
import app.dialog.ImageUtils;
import app.event.ImageSelectEvent;
import app.home.HomeFragment;
import app.skin.theme.BgTileSaver;
import app.skin.theme.StyleListFragment;
import app.skin.theme.ThemePickerFragment;
import app.skin.theme.listener.StyleChangeListener;
import app.theme.ThemeConfig;
import app.theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import skin.support.content.res.SkinCompatResources;

/**
 * 皮肤设置页
 */
public class SetStyleActivity extends BaseActivity implements View.OnClickListener, StyleChangeListener {
    public TextView styleTab;
    public TextView diyTab;
    public ImageView backButton;
    /**
     * Holds "STYLE" or "STYLE_DIY"; showFragment treats any value other than "STYLE" as the DIY
     * tab.
     */
    public String currentTab = "STYLE";
    public StyleListFragment styleFragment;
    public ThemePickerFragment diyFragment;
    public HomeFragment mainFragment;
    public TextView diyTip;
    public TextView styleTip;
    public ImageView backgroundImage2;
    public LinearLayout backgroundLayout;


    /**
     * The three static accessors let refreshBg's delayed runnable reach the views through an
     * explicit activity reference.
     */
    public static LinearLayout getBackgroundLayout(SetStyleActivity activity) {
        return activity.backgroundLayout;
    }

    public static ImageView getBackgroundImage(SetStyleActivity activity) {
        return activity.backgroundImage2;
    }

    public static ImageView getBackButton(SetStyleActivity activity) {
        return activity.backButton;
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_style);
        styleTab = findViewById(R.id.tab_style);
        diyTab = findViewById(R.id.tab_diy);
        backButton = findViewById(R.id.btn_back);
        diyTip = findViewById(R.id.tv_diy_tip);
        styleTip = findViewById(R.id.tv_style_tip);
        ConstraintLayout layout = findViewById(R.id.style_content);
        backgroundImage2 = findViewById(R.id.background_image2);
        backgroundLayout = findViewById(R.id.style_background);
        styleTab.setOnClickListener(this);
        diyTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The first call creates and adds the style list, so the style tab is the one shown on
        // entry.
        showFragment(currentTab);

        backButton.setColorFilter(SkinCompatResources.getColor(this,R.color.color_0000_005_t0));
        int backgroundColor = SkinCompatResources.getColor(this, R.color.color_0000);
        backgroundLayout.setBackgroundColor(backgroundColor);
        Drawable image = SkinCompatResources.getDrawable(this, R.drawable.bg_images);
        backgroundImage2.setImageDrawable(image);
        if (backButton!=null) {
            int color = SkinCompatResources.getColor(this,
                    R.color.color_0000_005_t0);
            backButton.setColorFilter(color);
        }

       // Adds the home preview after the tab fragment, in its own container, home_preview.
       showMainFragment();

        //firebase埋点（Event）
        sendFirebase(AnalyticsEvents.SKIN_PAGE);

    }

    /** The home page under the pickers, with today's cards; the DIY preview is its screenshot. */
    public void showMainFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mainFragment == null) {
            mainFragment = new HomeFragment();
            // sourceKey is today's date as year-month-day, so the preview shows the current day's
            // cards.
            mainFragment.sourceKey = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
            transaction.add(R.id.home_preview, mainFragment);
        }
        transaction.show(mainFragment);
        // commitAllowingStateLoss does not throw when the activity state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Each fragment still attached is removed in one transaction before super.onDestroy runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (diyFragment!=null&&diyFragment.isAdded()){
            transaction.remove(diyFragment);
        }
        if (styleFragment!=null&&styleFragment.isAdded()){
            transaction.remove(styleFragment);
        }
        if (mainFragment!=null&&mainFragment.isAdded()){
            transaction.remove(mainFragment);
        }
        transaction.commitAllowingStateLoss();
        super.onDestroy();

        //firebase埋点
        sendFirebaseTime(AnalyticsEvents.SKIN_PAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result for 1001 carries the picked image URI in data. Decoding and tiling run off
        // the main thread between showing and dismissing the loading dialog.
        if (requestCode == 1001) {
            showLoadingDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // loadPreviewImage returns a path string; it is parsed as a Uri, and only
                        // its path part is used to locate the file.
                        String path = ImageUtils.loadPreviewImage(SetStyleActivity.this, data.getData());
                        Uri uri = Uri.parse(path);
                        File imageFile = new File(uri.getPath());
                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        // The screen's pixel width and height are passed so BgTileSaver tiles the
                        // bitmap to fill the display.
                        Display display = getWindow().getWindowManager().getDefaultDisplay();
                        DisplayMetrics d = new DisplayMetrics();
                        display.getMetrics(d);
                        String savedPath = BgTileSaver.getInstance().tileAndSave(SetStyleActivity.this, d.widthPixels, d.heightPixels, bitmap);
                        Log.d("SetStyleActivity","onActivityResult: "+imageFile.getAbsolutePath());
                        // Posted from the worker thread; any subscriber gets the saved tile path.
                        EventBus.getDefault().post(new ImageSelectEvent(savedPath));
                        // The dialog is dismissed by posting through handler rather than directly
                        // from the worker thread, and the catch branch does the same so the dialog
                        // also closes on failure.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadDialog();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(() -> dismissLoadDialog());
                    }
                }
            }).start();

        }else{
            // PreviewActivity's cancel finishes without calling setResult, which yields code 0. In
            // that case only the background is refreshed and this screen stays open.
            if (resultCode==0){
                refreshBg();
                return;
            }
            // A result without a true "save" extra, including one with null data, takes the
            // restore branch.
            boolean isSave = false;
            if (data!=null){
                isSave = data.getBooleanExtra("save", false);
            }
            if (isSave){
                if (diyFragment!=null){
                    // The DIY config is applied only if the DIY tab was ever opened; otherwise
                    // only the background path changes.
                    ThemeConfig themeConfig = diyFragment.getStyleConfig();
                    ThemeManager.getInstance().setConfig(themeConfig);
                }
                // data is non-null here, because isSave can only be true when data existed.
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    ThemeManager.getInstance().setBackgroundPath(path);
                }
                if (diyFragment!=null)
                    diyFragment.refresh();
            }else{
                ThemeManager.getInstance().restoreTheme(this);
                refreshBg();
                Toast.makeText(HitFitApplication.getInstance(),getString(R.string.apply_fail),Toast.LENGTH_SHORT).show();
            }
            // Both save and failure close this screen after updating the theme.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tab_style){
            if (!currentTab.equals("STYLE")){
                currentTab = "STYLE";
                showFragment(currentTab);
            }
        }else if (v.getId()== R.id.tab_diy){
            // The DIY tab switches only from STYLE, so repeated taps do not rebuild the
            // transaction.
            if (currentTab.equals("STYLE")){
                currentTab = "STYLE_DIY";
                showFragment(currentTab);
            }
        }else if (v.getId()==R.id.btn_back){
            finish();
        }
    }

    /**
     * Both fragments share R.id.background_image. Each is created and added once, then toggled
     * with show and hide, so its state survives tab switches. The style list gets this activity as
     * its StyleChangeListener.
     */
    public void showFragment(String tag){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tag.equals("STYLE")){
            if (styleFragment==null){
                styleFragment = new StyleListFragment();
                styleFragment.onThemeChanged(this);
                transaction.add(R.id.background_image, styleFragment);
            }
            transaction.show(styleFragment);
            if (diyFragment!=null){
                transaction.hide(diyFragment);
            }
            diyTip.setVisibility(View.GONE);
            styleTip.setVisibility(View.VISIBLE);
        }else{
            if (diyFragment==null){
                diyFragment = new ThemePickerFragment();
                transaction.add(R.id.background_image, diyFragment);
            }
            transaction.show(diyFragment);
            if (styleFragment!=null){
                transaction.hide(styleFragment);
            }
            diyTip.setVisibility(View.VISIBLE);
            styleTip.setVisibility(View.GONE);
        }
        transaction.commitAllowingStateLoss();
    }

    public void showPreview(final ThemeConfig config){
        // A new Handler binds to the calling thread's looper, and the launch runs 300 ms later
        // with request code 101.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(SetStyleActivity.this,PreviewActivity.class);
            intent.putExtra("type",0);
            intent.putExtra("config", config);
            startActivityForResult(intent,101);
        },300);
    }

    /**
     * Called on a style change; it only schedules a background refresh.
     */
    public void onCallBack(){
        refreshBg();
    }

    /**
     * Re-applies the same skin color, bg_images drawable and back-button tint as onCreate, 300 ms
     * after the call.
     */
    public void refreshBg() {
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                int backgroundColor = SkinCompatResources.getColor(SetStyleActivity.this, R.color.color_0000);
                getBackgroundLayout(SetStyleActivity.this).setBackgroundColor(backgroundColor);
                Drawable image = SkinCompatResources.getDrawable(SetStyleActivity.this, R.drawable.bg_images);
                getBackgroundImage(SetStyleActivity.this).setImageDrawable(image);
                if (getBackButton(SetStyleActivity.this) !=null) {
                    int color = SkinCompatResources.getColor(SetStyleActivity.this,
                            R.color.color_0000_005_t0);
                    getBackButton(SetStyleActivity.this).setColorFilter(color);
                }
            }
        }, 300);
    }
}
