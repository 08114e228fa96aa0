/*
 * Lets the user switch gesture control on the band on or off. initView loads the stored settings,
 * puts the current value on the switch and tracks each toggle in gestureEnabled without saving it.
 * Only the done button (txt_rt) commits the choice through saveGesture and then finishes; back
 * finishes without saving.
 */
package com.dorlebex.cubitt.main.side.devicesetting.gesture;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.config.SyncController;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;

public class DeviceGestureActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;
    public ImageView backButton;

    public TextView saveButton;
    public SwitchButton switchGesture;

    /**
     * Pending switch state, starting at the stored value and updated on each toggle until it is
     * saved.
     */
    public boolean gestureEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_device_gesture);

        saveButton= findViewByIds(R.id.txt_rt);
        titleView= findViewByIds(R.id.txt_title);
        backButton= findViewByIds(R.id.img_back);

        switchGesture= findViewByIds(R.id.switch_gesture);

        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        initView();
    }

    public final void initView(){
        titleView.setText(getString(R.string.more_gesture));
        saveButton.setText(getString(R.string.done));

        DeviceSettingEntity entity=DeviceSettingsManager.getInstance().getSettings();
        gestureEnabled=entity.isGestureControl();
        switchGesture.setChecked(entity.isGestureControl());
        switchGesture.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                gestureEnabled=isChecked;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.img_back){
            finish();
        }else if(id==R.id.txt_rt){
            saveGesture();
            finish();
        }
    }

    /**
     * Fetches the settings again, changes only the gesture flag and stores and saves the whole
     * entity, then pushes that entity to the band through syncNotifications.
     */
    public final void saveGesture(){
        DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettings();
        entity.setGestureControl(gestureEnabled);
        DeviceSettingsManager.getInstance().setSettings(entity);
        DeviceSettingsManager.getInstance().saveSettings();
        SyncController.getInstance().syncNotifications(entity);
        // Uses the application context because finish runs right after this call; a duration of 0
        // equals Toast.LENGTH_SHORT.
        Toast.makeText(HitFitApplication.getInstance(),HitFitApplication.getInstance().getResources().getString(R.string.notiSync),0).show();
    }
}
