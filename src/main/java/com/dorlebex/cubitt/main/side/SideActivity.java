/*
 * Builds a slide-in side menu that shows the user's avatar and name, the bound device's name, a
 * list of device-setting entries and a grid of tiles that open other screens. onCreate binds the
 * views and registers this activity as their click listener, and each onResume rebuilds tile
 * visibility, the settings list, the device name, the avatar and the panel background. Taps on
 * fixed views go through onClick, and taps on list rows and their switches go through the
 * SceneListener built in setupMenu. Most taps pass through DateUtil.hasElapsedSince(800L) and a
 * check of connection and binding state first. The expanded flag and the deviceItems list are
 * shared state: fillDeviceItems refills the list from the flag, and the adapter must be notified
 * afterwards to show it.
 */
package com.dorlebex.cubitt.main.side;

import com.dorlebex.cubitt.R;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.backgroup.RunBackgroundActivity;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.camera.CameraTipActivity;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.habit.HabitListActivity;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.medal.WatchMedalActivity;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule.WatchScheduleListActivity;
import com.dorlebex.cubitt.main.side.devicesetting.child.ChildLockActivity;
import com.dorlebex.cubitt.main.side.devicesetting.contacts.WatchContactListActivity;
import com.dorlebex.cubitt.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.cubitt.main.side.devicesetting.disturb.NoDisturbActivity;
import com.dorlebex.cubitt.main.side.devicesetting.drinking.DrinkingWaterActivity;
import com.dorlebex.cubitt.main.side.devicesetting.drinking.DrinkingWaterNoIntervalsActivity;
import com.dorlebex.cubitt.main.side.devicesetting.handwash.HandWashActivity;
import com.dorlebex.cubitt.main.side.devicesetting.lefthand.LeftOrRightHandActivity;
import com.dorlebex.cubitt.main.side.devicesetting.message.MessagePushActivity;
import com.dorlebex.cubitt.main.side.devicesetting.sedentary.SedentaryAlertActivity;
import com.dorlebex.cubitt.main.side.devicesetting.sedentary.SedentaryAlertNoIntervalsActivity;
import com.dorlebex.cubitt.main.side.devicesetting.sedentary.SedentaryAlertNoTimeActivity;
import com.dorlebex.cubitt.main.side.devicesetting.temperature.SettingTempActivity;
import com.dorlebex.cubitt.main.side.devicesetting.unit.SettingUnitActivity;
import com.dorlebex.cubitt.main.side.family.FamilyActivity;
import com.dorlebex.cubitt.main.side.leaderboard.daily.DailyLeaderBoardActivity;
import com.dorlebex.cubitt.main.side.leaderboard.game.GameLeaderBoardActivity;
import com.dorlebex.cubitt.main.side.leaderboard.pk.RankShowActivity;
import com.dorlebex.cubitt.main.side.notice.NoticeActivity;
import com.dorlebex.cubitt.main.side.personal.PersonalInfoActivity;
import com.dorlebex.cubitt.main.side.setting.AboutUsActivity;
import com.dorlebex.cubitt.main.side.setting.PermissionSettingActivity;
import com.dorlebex.cubitt.operationguide.OperationGuideSideActivity;

import app.analytics.AnalyticsEvents;
import app.data.db.DataManager;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import core.kit.app.common.dialog.custom.CustomDialogBuilder;
import app.config.SyncController;
import device.sync.BitUtils;
import device.model.FeatureType;
import device.model.ModuleType;
import core.shared.app.feature.home.UserHelper;
import app.habit.ui.SceneListAdapter;
import app.habit.scene.SceneListener;
import app.habit.scene.SceneItem;
import core.shared.app.feature.home.menu.model.SideMenuType;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import device.settings.model.DisturbEntity;
import app.theme.ThemeManager;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Activity for the side menu; implements View.OnClickListener so a single onClick switch serves
 * every fixed view that onCreate registers.
 */
public class SideActivity extends BaseActivity implements View.OnClickListener {

    public TextView avatarText;
    public TextView nameText;
    public ImageView avatarImage;
    public TextView deviceNameView;
    public ImageView arrowIcon;
    public TextView permissionLabel;
    public TextView familyLabel;
    public TextView noticeLabel;
    public TextView faqLabel;
    public TextView rankLabel;
    public TextView gameLeaderBoardLabel;
    public TextView feedbackLabel;
    public ImageView permissionIcon;
    public ImageView faqIcon;
    public ImageView feedbackIcon;
    public ImageView aboutIcon;
    public TextView hintText;
    public ConstraintLayout faqLayout;
    public View dividerView;
    public View surveyView;
    public ConstraintLayout reportLayout;
    public ConstraintLayout deviceLayout;
    public RecyclerView recyclerView;
    public TextView aboutLabel;
    public UserHelper userHelper;
    /**
     * Whether the settings list shows every visible entry (true) or stops at five (false); the
     * arrow tap toggles it and fillDeviceItems reads it.
     */
    public boolean expanded = false;
    /**
     * Adapter over deviceItems; setupMenu replaces it on every onResume, so it is null only until
     * the first onResume.
     */
    public SceneListAdapter menuAdapter;
    /**
     * Holds the reset confirmation dialog so that its button listeners can dismiss it;
     * showConfirmDialogBox assigns it just before show().
     */
    public Dialog unpairDialog;
    /**
     * The list the adapter displays; setupMenu creates it once per onResume, and fillDeviceItems
     * clears and refills that same instance, so an adapter built over it sees the new contents
     * once notified.
     */
    public List<SceneItem> deviceItems;
    public ImageView scoreIconOne;
    public ImageView scoreIconTwo;
    public ImageView scoreIconThree;
    public ImageView scoreIconFour;
    public ConstraintLayout gameLeaderBoardLayout;
    public ConstraintLayout rankLayout;
    public ImageView unitIcon;
    public ImageView familyIcon;
    public ImageView settingIcon;
    public ImageView leaderBoardIcon;
    public ImageView rankIcon;
    public ImageView temperatureIcon;
    public TextView temperatureLabel;
    public TextView unitLabel;
    public ImageView noticeIcon;
    public View familyView;
    public View noticeView;
    public View unitView;
    public View temperatureView;
    public View aboutView;
    public View panelBackground;
    public TextView runBackgroundLabel;
    public ImageView runBackgroundIcon;
    /**
     * X of the last ACTION_DOWN, the reference point for the swipe distance in dispatchTouchEvent.
     */
    public float touchStartX;
    /**
     * Set once a move goes far enough left; it stays true until the next ACTION_DOWN, so the swipe
     * still counts if the finger drifts back before lifting.
     */
    public boolean swipeTriggered = false;
    public ImageView backButton;

    /**
     * Callback handed to refreshSettings from the device-name tap; both arguments are ignored and
     * it simply opens the scan screen.
     */
    private void launchScanForDevice(int i, Object o) {
        startActivity(new Intent(this, ScanActivity.class));
    }

    /**
     * Callback handed to refreshSettings from the arrow tap when no device is bound; like
     * launchScanForDevice, it ignores its arguments and opens the scan screen.
     */
    private void launchScanForPair(int i, Object o) {
        startActivity(new Intent(this, ScanActivity.class));
    }

    // A left swipe of more than 200px closes the side panel when the gesture ends
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Watches every touch before the views get it; the event is always passed on to super, so
        // taps on menu items still work while a swipe is being tracked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                swipeTriggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved left of where it went down: a down at x=500
                // and a move to x=250 give 250, which passes the 200 threshold.
                float distance = touchStartX - event.getX();
                if (distance > 200f) {
                    swipeTriggered = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the end of the gesture closes the panel, so a long leftward drag closes it
                // once on lift rather than on every move event.
                if (swipeTriggered) {
                    finish();
                    overridePendingTransition(0, R.anim.side_menu_exit);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Fills in the user's name and avatar; onResume calls it each time, so changes made on the
     * profile screen show up on return.
     */
    public final void initData() {
        String action2;
        try {
            action2 = userHelper.getUserName();
            nameText.setText(action2);
            // Any exception in this try ends the method with the remaining views as last set. An
            // empty name gives an empty letter avatar. The name text is already set
            // by then.
            avatarText.setText(ThemeManager.getInstance().isInitialAvatarEnabled() && !TextUtils.isEmpty(userHelper.getUserName()) ? userHelper.getUserName().substring(0, 1).toUpperCase() : "");
            // With no remote icon URL, the letter avatar stays visible and no image load starts.
            UserInfo currentUser = DataManager.getInstance().getCurrentUser();
            if (TextUtils.isEmpty(currentUser.getIconUrl())) {
                avatarText.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.INVISIBLE);
            } else {
                File file = null;
                // A cached local copy is used only when its path is non-blank and the file exists;
                // otherwise the remote URL is loaded.
                if (!CommonUtil.isBlank(currentUser.getIconLocalUrl())) {
                    file = new File(currentUser.getIconLocalUrl());
                }
                String image = file != null && file.exists() ? currentUser.getIconLocalUrl() : currentUser.getIconUrl();
                avatarText.setVisibility(View.INVISIBLE);
                avatarImage.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                // Glide loads the chosen path or URL with a circle crop; on failure the listener
                // swaps back to the letter avatar.
                Glide.with(this).load(image).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        avatarText.setVisibility(View.VISIBLE);
                        avatarImage.setVisibility(View.INVISIBLE);
                        // Returning false lets Glide carry on with its own failure handling for
                        // the target after the views have been switched.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable into avatarImage as
                        // usual.
                        return false;
                    }
                }).apply(requestOptions).into(avatarImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets shape backgrounds, lays out the score tiles and shows or hides the survey, family,
     * notice, unit, temperature and about entries from the module mask; onResume calls it so that
     * a mask changed while away is applied.
     */
    public final void initView() {
        this.deviceLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(this, 2131100138), SkinCompatResources.getColor(this, 2131100094)));

        this.backButton.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 15.0f), 0, 0, SkinCompatResources.getColor(this, 2131100047)));

        updateGameScoreLayout();
        // The survey entry depends only on the SURVEY_LIST preference, false by default, so it
        // stays hidden until that flag is stored as true.
        if (PrefsUtils.getBoolean(HitFitApplication.getInstance(), "SURVEY_LIST", false)) {
            this.surveyView.setVisibility(View.VISIBLE);
        } else {
            this.surveyView.setVisibility(View.GONE);
        }
        boolean isStandardKey2 = BitUtils.isMaskBitSet(ModuleType.FAMILY.value());
        long appModule = SyncController.getInstance().getAppModule();
        // An app module value of 0 forces family, unit and temperature to show whatever their mask
        // bits are.
        if (appModule == 0) {
            isStandardKey2 = true;
        }
        this.familyIcon.setVisibility(isStandardKey2 ? View.VISIBLE : View.GONE);
        this.familyLabel.setVisibility(isStandardKey2 ? View.VISIBLE : View.GONE);
        this.familyView.setVisibility(isStandardKey2 ? View.VISIBLE : View.GONE);
        // Notice shows when no device is bound, or when its module bit is set for a bound device.
        boolean isStandardKey3 = !SyncController.getInstance().hasBoundDevice() || BitUtils.isMaskBitSet(ModuleType.NOTICE.value());
        this.noticeIcon.setVisibility(isStandardKey3 ? View.VISIBLE : View.GONE);
        this.noticeLabel.setVisibility(isStandardKey3 ? View.VISIBLE : View.GONE);
        this.noticeView.setVisibility(isStandardKey3 ? View.VISIBLE : View.GONE);
        boolean isStandardKey4 = BitUtils.isMaskBitSet(ModuleType.UNIT.value());
        if (appModule == 0) {
            isStandardKey4 = true;
        }
        this.unitIcon.setVisibility(isStandardKey4 ? View.VISIBLE : View.GONE);
        this.unitLabel.setVisibility(isStandardKey4 ? View.VISIBLE : View.GONE);
        this.unitView.setVisibility(isStandardKey4 ? View.VISIBLE : View.GONE);
        boolean isStandardKey5 = BitUtils.isMaskBitSet(ModuleType.TEMPERATURE.value());
        if (appModule == 0) {
            isStandardKey5 = true;
        }
        this.temperatureIcon.setVisibility(isStandardKey5 ? View.VISIBLE : View.GONE);
        this.temperatureLabel.setVisibility(isStandardKey5 ? View.VISIBLE : View.GONE);
        this.temperatureView.setVisibility(isStandardKey5 ? View.VISIBLE : View.GONE);
        // About is hidden only when a device is bound and the ABOUT bit is clear; with no bound
        // device it always shows.
        boolean isStandardKey6 = SyncController.getInstance().hasBoundDevice() && !BitUtils.isMaskBitSet(ModuleType.ABOUT.value());
        this.aboutIcon.setVisibility(isStandardKey6 ? View.GONE : View.VISIBLE);
        this.aboutLabel.setVisibility(isStandardKey6 ? View.GONE : View.VISIBLE);
        this.aboutView.setVisibility(isStandardKey6 ? View.GONE : View.VISIBLE);
    }

    /**
     * Launches the side-menu guide overlay and passes it the arrow icon's on-screen y so the
     * overlay can point at it.
     */
    public final void showOperationGuide() {
        float y;
        int[] location = new int[2];
        // getLocationOnScreen returns real coordinates only once the view is laid out, which is
        // why this runs from onWindowFocusChanged rather than onCreate.
        arrowIcon.getLocationOnScreen(location);
        y = location[1];
        int mineGuide = PrefsUtils.getInt(this, "OPERATION_GUIDE_SIDE", 0);
        // The preference defaults to 0 and this method does not change it, so while it stays 0 the
        // guide opens on every focus gain.
        if (mineGuide == 0) {
            Intent intent = new Intent(this, OperationGuideSideActivity.class);
            intent.putExtra("pick_up_y", y);
            startActivity(intent);
        }
    }

    /**
     * Creates one list entry for a menu type: icon, title, whether it is shown, and for switch
     * rows the switch and its checked state. Visibility is worked out from SyncController
     * capability flags and the device feature mask, and fillDeviceItems drops entries that come
     * back invisible.
     */
    public final SceneItem buildMenuItem(int i) {
        SceneItem aVar = new SceneItem();
        aVar.setType(i);
        // The type number is mapped through SideMenuType.valueOf; types with no case here come
        // back with only the type set and the visible flag at its default.
        switch (SideMenuType.valueOf(i)) {
            case TEMPERATURE:
                aVar.setIconRes(2131231049);
                aVar.setVisible(false);
                break;
            case RESET:
                aVar.setIconRes(2131231045);
                aVar.setTitle(getString(2131755233));
                aVar.setVisible(false);
                break;
            case WATCH_MEDAL:
                aVar.setIconRes(2131231041);
                aVar.setTitle(getString(2131756205));
                aVar.setVisible(SyncController.getInstance().supportsMedal());
                aVar.setVisible(false);
                aVar.setShowSwitch(false);
                break;
            case WATCH_ALARM:
                aVar.setIconRes(2131231015);
                aVar.setTitle(getString(2131756209));
                // By De Morgan this shows the alarm entry when the device has a DND switch, uses
                // no-interval reminders, is a basic-settings device, or is an SDK type 4 device
                // with the watch-alarm or schedule bit set.
                aVar.setVisible(!(!SyncController.getInstance().hasDndSwitch() && !SyncController.getInstance().usesNoIntervalReminders()
                        && (!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.WATCH_ALARM.value()) && !BitUtils.isOtherMaskBitSet(FeatureType.SCHEDULE_SETTING.value()))
                        && !SyncController.getInstance().isBasicSettingsDevice()));
                break;
            case APP_ALERT:
                aVar.setIconRes(2131231017);
                aVar.setTitle(getString(2131756206));
                // Reduces to: shown unless the device is SDK type 4 without the APP_MANAGESS bit,
                // so devices of any other type always show it.
                aVar.setVisible(!((!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.APP_MANAGESS.value()))
                        && SyncController.getInstance().isSdkType4()));
                break;
            case DO_NOT_DISTURB:
                aVar.setIconRes(2131231027);
                aVar.setTitle(getString(2131756207));
                // Only devices with a DND switch get an inline switch; the rest get a plain row
                // that opens the settings screen.
                aVar.setShowSwitch(SyncController.getInstance().hasDndSwitch());
                // Shown when any of DND switch, no-interval reminders, basic settings or no-time
                // sedentary holds, or when the device is SDK type 4 with the DO_NOT_DISTURB bit
                // set.
                aVar.setVisible(!(!SyncController.getInstance().hasDndSwitch() && !SyncController.getInstance().usesNoIntervalReminders()
                        && !SyncController.getInstance().isBasicSettingsDevice() && !SyncController.getInstance().usesNoTimeSedentary()
                        && (!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.DO_NOT_DISTURB.value()))));
                break;
            case FIND_WATCH:
                aVar.setIconRes(2131231031);
                aVar.setTitle(getString(2131756200));
                // Shown for devices with a DND switch or no-interval reminders, or SDK type 4
                // devices with the FIND_WATCH bit set.
                aVar.setVisible(!(!SyncController.getInstance().hasDndSwitch() && !SyncController.getInstance().usesNoIntervalReminders()
                        && (!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.FIND_WATCH.value()))));
                break;
            case CAMERA:
                aVar.setIconRes(2131231021);
                aVar.setTitle(getString(2131756192));
                // Reduces to: hidden for no-time sedentary devices, otherwise shown unless the
                // device is SDK type 4 without the CAMERA bit.
                aVar.setVisible(!(SyncController.getInstance().usesNoTimeSedentary()
                        || (!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.CAMERA.value()))
                        && SyncController.getInstance().isSdkType4()));
                break;
            case SEDENTARY_REMINDER:
                aVar.setIconRes(2131231047);
                aVar.setTitle(getString(2131756208));
                // Same shape as the app alert entry: only an SDK type 4 device without the
                // SEDENTARY_REMINDER bit hides it.
                aVar.setVisible(!((!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.SEDENTARY_REMINDER.value()))
                        && SyncController.getInstance().isSdkType4()));
                break;
            case DRINK_WATER_REMINDER:
                aVar.setIconRes(2131231029);
                aVar.setTitle(getString(2131756198));
                // Shown for devices with a DND switch or no-interval reminders, or SDK type 4
                // devices with the DRINK_WATER_REMINDER bit set.
                aVar.setVisible(!(!SyncController.getInstance().hasDndSwitch() && !SyncController.getInstance().usesNoIntervalReminders()
                        && (!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.DRINK_WATER_REMINDER.value()))));
                break;
            case HAND_WASHING_SETTING:
                aVar.setIconRes(2131231033);
                aVar.setTitle(getString(2131756202));
                // Shown only on SDK type 4 devices whose HAND_WASHING_SETTING bit is set.
                aVar.setVisible(!(!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.HAND_WASHING_SETTING.value())));
                break;
            case UNITS_OF_MEASURE:
                aVar.setIconRes(2131231053);
                aVar.setVisible(false);
                break;
            case LIFT_WRIST_OT_VIEW_INFO:
                aVar.setIconRes(2131231037);
                aVar.setTitle(getString(2131756204));
                // Shown only on SDK type 4 devices whose LIFT_WRIST_OT_VIEW_INFO bit is set.
                aVar.setVisible(!(!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.LIFT_WRIST_OT_VIEW_INFO.value())));
                break;
            case CHILD_LOCK:
                aVar.setIconRes(2131231039);
                aVar.setTitle(getString(2131756193));
                // Shown only on SDK type 4 devices with either the CHILD_LOCK or the GAME_LOCK
                // bit; either one is enough.
                aVar.setVisible(!(!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.CHILD_LOCK.value())
                        && !BitUtils.isOtherMaskBitSet(FeatureType.GAME_LOCK.value())));
                break;
            case CONTACTS:
                aVar.setIconRes(2131231023);
                aVar.setTitle(getString(2131756199));
                aVar.setVisible(SyncController.getInstance().supportsContacts());
                break;
            case TIME_DISPLAY:
                aVar.setIconRes(2131231051);
                aVar.setVisible(false);
                break;
            case HEART_RATE_DETECTION:
                aVar.setIconRes(2131231035);
                aVar.setTitle(getString(2131756203));
                aVar.setShowSwitch(true);
                // The switch starts from the stored heart-rate setting, so it matches what
                // onSceneToggled last saved.
                aVar.setChecked(DeviceSettingsManager.getInstance().getSettings().isHeartRateOpen());
                // Shown for devices with a DND switch, no-interval reminders or basic settings, or
                // SDK type 4 devices with the HEART_RATE_DETECTION bit set.
                aVar.setVisible(!(!SyncController.getInstance().hasDndSwitch() && !SyncController.getInstance().usesNoIntervalReminders()
                        && (!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.HEART_RATE_DETECTION.value()))
                        && !SyncController.getInstance().isBasicSettingsDevice()));
                break;
            case FIRMWARE:
                aVar.setIconRes(2131231043);
                aVar.setTitle(getString(2131755235));
                // The firmware entry is shown for every device, so a collapsed list always has at
                // least this one item to offer.
                aVar.setVisible(true);
                break;
            case BAND_LOCATION:
                aVar.setIconRes(2131231019);
                aVar.setTitle(getString(2131756201));
                aVar.setShowSwitch(true);
                // The switch reflects the stored gesture-control flag that the BAND_LOCATION
                // toggle writes.
                aVar.setChecked(DeviceSettingsManager.getInstance().getSettings().isGestureControl());
                // Same rule as heart rate, but keyed on the GESTURE_CONTROL feature bit.
                aVar.setVisible(!(!SyncController.getInstance().hasDndSwitch() && !SyncController.getInstance().usesNoIntervalReminders()
                        && (!SyncController.getInstance().isSdkType4() || !BitUtils.isOtherMaskBitSet(FeatureType.GESTURE_CONTROL.value()))
                        && !SyncController.getInstance().isBasicSettingsDevice()));
                break;
            case DISCONNECT_ALARM:
                aVar.setIconRes(2131231025);
                aVar.setTitle(getString(2131756197));
                // Visibility depends only on the DISCONNECT_ALERT bit, not on the device type.
                aVar.setVisible(BitUtils.isOtherMaskBitSet(FeatureType.DISCONNECT_ALERT.value()));
                aVar.setShowSwitch(true);
                // The switch shows as on only when the device is SDK type 4 and the stored
                // disconnect alarm is on; any other device type always shows it off.
                aVar.setChecked(!SyncController.getInstance().isSdkType4() || !DeviceSettingsManager.getInstance().getSettings().isDisconnectAlarm() ? false : true);
                break;
            default:
                break;
        }
        return aVar;
    }

    /**
     * Thin wrapper over SyncController.hasGameScore, used by updateGameScoreLayout to pick the
     * four-tile or three-tile layout.
     */
    public boolean hasGameScore() {
        if (SyncController.getInstance().hasGameScore()) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the settings list and its adapter, and wires row taps and switch toggles to device
     * screens and settings sync; onResume runs it before updateDeviceName so the adapter exists
     * when that method notifies it.
     */
    public final void setupMenu() {
        deviceItems = new ArrayList<>();
        fillDeviceItems();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuAdapter = new SceneListAdapter(this, deviceItems, new SceneListener() {
            @Override
            public void onSceneClick(int i) {

                // The disconnected case, the unbound refresh and the unpair dialog for states 2
                // and 4 all return before the switch below runs.
                if (!SyncController.getInstance().isConnected()) {
                    Toast.makeText(SideActivity.this, getString(2131755665), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!SyncController.getInstance().hasBoundDevice()) {
                    Analytics.getInstance().log(EventType.CONNECT, TAG, "unPairDevice 5 ");
                    // With no bound device, settings are refreshed and the callback then opens the
                    // scan screen; the log text tells this path apart from the other unpair paths.
                    SyncController.getInstance().refreshSettings((listener, action) -> launchScan(listener, action));
                    return;
                } else if (SyncController.getInstance().resolveDeviceType() == 2) {
                    showUnpairDialog();
                    return;
                } else if (SyncController.getInstance().resolveDeviceType() == 4) {
                    showUnpairDialog();
                    return;
                }
                switch (SideMenuType.valueOf(i)) {
                    case DO_NOT_DISTURB:
                        Intent intent = new Intent(SideActivity.this, NoDisturbActivity.class);
                        startActivity(intent);
                        break;
                    case WATCH_ALARM:
                        // Unlike the other cases, a failed time check here breaks out before the
                        // analytics event, so a rejected tap logs nothing.
                        if (!DateUtil.hasElapsedSince(800L)) {
                            break;
                        }
                        // Devices with the new alarm support open the habit list with type 1;
                        // others open the schedule list with type 1 or 0, depending on the
                        // SCHEDULE_SETTING bit.
                        if (SyncController.getInstance().isNewAlarmSupported()) {
                            Intent intent2 = new Intent(SideActivity.this, HabitListActivity.class);
                            intent2.putExtra("ALARM_TYPE", 1);
                            startActivity(intent2);
                        } else {
                            Intent intent2 = new Intent(SideActivity.this, WatchScheduleListActivity.class);
                            intent2.putExtra("ALARM_TYPE", BitUtils.isOtherMaskBitSet(FeatureType.SCHEDULE_SETTING.value()) ? 1 : 0);
                            startActivity(intent2);
                            sendFirebase(AnalyticsEvents.ALARM_CLICK);
                        }
                        break;
                    case CAMERA:
                        if (DateUtil.hasElapsedSince(800L)) {
                            startActivity(new Intent(SideActivity.this, CameraTipActivity.class));
                        }
                        // The camera click event is logged even when the time check blocks the
                        // screen from opening.
                        sendFirebase(AnalyticsEvents.CAMERA_PAGE_CLICK);
                        break;
                    case FIND_WATCH:
                        SyncController.getInstance().findWatch();
                        sendFirebase(AnalyticsEvents.FIND_WATCH_CLICK);
                        break;
                    case SEDENTARY_REMINDER:
                        if (DateUtil.hasElapsedSince(800L)) {
                            // Devices with neither no-interval reminders nor a DND switch get the
                            // timed sedentary screen, or its no-time form when usesNoTimeSedentary
                            // holds; all others get the no-interval screen.
                            Intent sit = !SyncController.getInstance().usesNoIntervalReminders() && !SyncController.getInstance().hasDndSwitch() ?
                                    (SyncController.getInstance().usesNoTimeSedentary() ? new Intent(SideActivity.this, SedentaryAlertNoTimeActivity.class) : new Intent(SideActivity.this, SedentaryAlertActivity.class)) :
                                    new Intent(SideActivity.this, SedentaryAlertNoIntervalsActivity.class);
                            startActivity(sit);
                        }
                        sendFirebase(AnalyticsEvents.SEDENTARY_REMINDER_CLICK);
                        break;
                    case DRINK_WATER_REMINDER:
                        if (DateUtil.hasElapsedSince(800L)) {
                            // Uses the same split as the sedentary case: the interval screen for
                            // plain devices, the no-interval screen when either flag is set.
                            Intent drink = !SyncController.getInstance().usesNoIntervalReminders() && !SyncController.getInstance().hasDndSwitch() ?
                                    new Intent(SideActivity.this, DrinkingWaterActivity.class) :
                                    new Intent(SideActivity.this, DrinkingWaterNoIntervalsActivity.class);
                            startActivity(drink);
                        }
                        sendFirebase(AnalyticsEvents.DRINK_WATER_CLICK);
                        break;
                    case HAND_WASHING_SETTING:
                        if (DateUtil.hasElapsedSince(800L)) {
                            Intent handWash = new Intent(SideActivity.this, HandWashActivity.class);
                            startActivity(handWash);
                        }
                        break;
                    case LIFT_WRIST_OT_VIEW_INFO:
                        if (DateUtil.hasElapsedSince(800L)) {
                            Intent leftRight = new Intent(SideActivity.this, LeftOrRightHandActivity.class);
                            startActivity(leftRight);
                        }
                        sendFirebase(AnalyticsEvents.LEFT_RIGHT_HAND_CLICK);
                        break;
                    case CHILD_LOCK:
                        if (DateUtil.hasElapsedSince(800L)) {
                            Intent childLock = new Intent(SideActivity.this, ChildLockActivity.class);
                            startActivity(childLock);
                        }
                        break;
                    case RESET:
                        // Reset shows its own confirmation dialog rather than acting at once; the
                        // reset itself runs only from that dialog's confirm button.
                        showConfirmDialogBox();
                        break;
                    case APP_ALERT:
                        if (DateUtil.hasElapsedSince(800L)) {
                            Intent message = new Intent(SideActivity.this, MessagePushActivity.class);
                            startActivity(message);
                        }
                        sendFirebase(AnalyticsEvents.MESSAGE_PUSH_CLICK);
                        break;
                    case FIRMWARE:
                        if (DateUtil.hasElapsedSince(800L)) {
                            Intent deviceInfo = new Intent(SideActivity.this, DeviceInformationActivity.class);
                            startActivity(deviceInfo);
                        }
                        break;
                    case WATCH_MEDAL:
                        if (DateUtil.hasElapsedSince(800L)) {
                            Intent watchMedal = new Intent(SideActivity.this, WatchMedalActivity.class);
                            startActivity(watchMedal);
                        }
                        break;
                    case CONTACTS:
                        if (DateUtil.hasElapsedSince(800L)) {
                            Intent contacts = new Intent(SideActivity.this, WatchContactListActivity.class);
                            startActivity(contacts);
                        }
                        break;
                    default:
                        break;
                }
            }

            private void launchScan(int i, Object o) {
                startActivity(new Intent(SideActivity.this, ScanActivity.class));
            }

            @Override
            public void onSceneToggled(int type, boolean isOn) {
                switch (SideMenuType.valueOf(type)) {
                    case DO_NOT_DISTURB:
                        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
                        DisturbEntity doNotDisturbEntity = deviceSettingEntity.getDisturbEntity();
                        // The disturb entity is changed in place and set back on the settings, so
                        // the saved copy and the synced range carry the same open flag.
                        doNotDisturbEntity.setOpen(isOn);
                        deviceSettingEntity.setDisturbEntity(doNotDisturbEntity);
                        DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
                        // Settings are saved before the sync call, so the stored state already
                        // holds the new value even if sending to the watch fails.
                        DeviceSettingsManager.getInstance().saveSettings();
                        SyncController.getInstance().syncRangeSetting(doNotDisturbEntity);
                        if (isOn) {
                            Toast.makeText(SideActivity.this, getString(2131755122), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SideActivity.this, getString(2131755093), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case HEART_RATE_DETECTION:
                        DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
                        settings.setHeartRateOpen(isOn);
                        DeviceSettingsManager.getInstance().setSettings(settings);
                        DeviceSettingsManager.getInstance().saveSettings();
                        // Heart rate uses its own sync call with just the boolean, not the whole
                        // settings object.
                        SyncController.getInstance().syncHeartRate(isOn);
                        if (isOn) {
                            Toast.makeText(SideActivity.this, getString(2131755122), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SideActivity.this, getString(2131755093), Toast.LENGTH_SHORT).show();
                        }
                        sendFirebase(AnalyticsEvents.HEART_RATE_SWITCH);
                        break;
                    case BAND_LOCATION:
                        DeviceSettingEntity deviceSettings = DeviceSettingsManager.getInstance().getSettings();
                        deviceSettings.setGestureControl(isOn);
                        DeviceSettingsManager.getInstance().setSettings(deviceSettings);
                        DeviceSettingsManager.getInstance().saveSettings();
                        // Gesture control goes out through syncNotifications with the full
                        // settings object. No watch command carries the disconnect alarm: it stays
                        // a phone-side setting.
                        SyncController.getInstance().syncNotifications(deviceSettings);
                        if (isOn) {
                            Toast.makeText(SideActivity.this, getString(2131755122), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SideActivity.this, getString(2131755093), Toast.LENGTH_SHORT).show();
                        }
                        sendFirebase(AnalyticsEvents.GESTURE_CONTROL_SWITCH);
                        break;
                    case DISCONNECT_ALARM:
                        DeviceSettingEntity deviceSettings3 = DeviceSettingsManager.getInstance().getSettings();
                        deviceSettings3.setDisconnectAlarm(isOn);
                        DeviceSettingsManager.getInstance().setSettings(deviceSettings3);
                        DeviceSettingsManager.getInstance().saveSettings();
                        // The disconnect alarm flag is saved and then passed to syncNotifications
                        // with the full settings object.
                        SyncController.getInstance().syncNotifications(deviceSettings3);
                        if (isOn) {
                            Toast.makeText(SideActivity.this, getString(2131755122), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SideActivity.this, getString(2131755093), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The adapter is set only after the list is filled, so its first layout already has the
        // filtered entries.
        recyclerView.setAdapter(menuAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The permission icon and label.
            case 2131296689:
            case 2131297722:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent permission = new Intent(this, PermissionSettingActivity.class);
                    startActivity(permission);
                }
                break;
            // The family label and icon.
            case 2131297575:
            case 2131296645:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent family = new Intent(this, FamilyActivity.class);
                    startActivity(family);
                }
                break;
            // The avatar image, the name text and the letter avatar all open the personal info
            // screen.
            case 2131296657:
            case 2131297725:
            case 2131297726:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent personal = new Intent(this, PersonalInfoActivity.class);
                    startActivity(personal);
                }
                break;
            // Rank icon, label and tile: the PK_MODULE mask bit chooses RankShowActivity over the
            // daily leaderboard.
            case 2131296636:
            case 2131297515:
            case 2131296904:
                if (DateUtil.hasElapsedSince(800L)) {
                    if (BitUtils.isMaskBitSet(ModuleType.PK_MODULE.value())) {
                        Intent family = new Intent(this, RankShowActivity.class);
                        startActivity(family);
                    } else {
                        Intent family = new Intent(this, DailyLeaderBoardActivity.class);
                        startActivity(family);
                    }
                }
                break;
            // Game leaderboard label, icon and tile; the tile is visible only when
            // updateGameScoreLayout found game scores.
            case 2131297591:
            case 2131296650:
            case 2131296905:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent family = new Intent(this, GameLeaderBoardActivity.class);
                    startActivity(family);
                }
                break;
            // The notice icon and label.
            case 2131296686:
            case 2131297704:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent family = new Intent(this, NoticeActivity.class);
                    startActivity(family);
                }
                break;
            // The feedback icon and label.
            case 2131296648:
            case 2131297581:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent family = new Intent(this, FeedBackActivity.class);
                    startActivity(family);
                }
                break;
            // The FAQ icon and label, which open the same screen as the FAQ tile below.
            case 2131296647:
            case 2131297576:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent family = new Intent(this, NewFaqActivity.class);
                    startActivity(family);
                }
                break;
            case 2131296926:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent family = new Intent(this, NewFaqActivity.class);
                    startActivity(family);
                }
                break;
            case 2131296908:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent family = new Intent(this, SideReportActivity.class);
                    startActivity(family);
                }
                break;
            // The arrow: when connected it toggles between the collapsed and expanded list; when
            // disconnected with no bound device it refreshes settings and then opens the scan
            // screen.
            case 2131296694:
                if (DateUtil.hasElapsedSince(800L)) {
                    if (!SyncController.getInstance().isConnected()) {
                        if (!SyncController.getInstance().hasBoundDevice()) {
                            Analytics.getInstance().log(EventType.CONNECT, TAG, "unPairDevice 3 ");
                            SyncController.getInstance().refreshSettings((listener, action) -> launchScanForPair(listener, action));
                            return;
                        }
                        if (SyncController.getInstance().resolveDeviceType() != 2) {
                            SyncController.getInstance().resolveDeviceType();
                        }
                    } else {
                        expanded = !expanded;
                        if (expanded) {
                            // 180 degrees means expanded and 0 means collapsed, so the arrow angle
                            // always matches the expanded flag.
                            arrowIcon.setRotation(180f);
                        } else {
                            arrowIcon.setRotation(0f);
                        }
                        // The list has to be refilled before notifyDataSetChanged, because the
                        // adapter only redraws what is already in deviceItems.
                        fillDeviceItems();
                        menuAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // The device tile and device name: with no bound device, settings are refreshed and
            // the scan screen opens; with one, the device information screen opens.
            case 2131296818:
            case 2131297533:
                if (DateUtil.hasElapsedSince(800L)) {
                    if (!SyncController.getInstance().hasBoundDevice()) {
                        Analytics.getInstance().log(EventType.CONNECT, TAG, "unPairDevice 2 ");
                        if (!SyncController.getInstance().hasBoundDevice()) {
                            Analytics.getInstance().log(EventType.CONNECT, "TAG", "unPairDevice 2 ");
                            SyncController.getInstance().refreshSettings((listener, action) -> launchScanForDevice(listener, action));

                        } else {
                            startActivity(new Intent(SideActivity.this, DeviceInformationActivity.class));

                        }
                    } else {
                        startActivity(new Intent(SideActivity.this, DeviceInformationActivity.class));

                    }
                }
                break;
            // The about label and icon.
            case 2131297406:
            case 2131296609:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent about = new Intent(this, AboutUsActivity.class);
                    startActivity(about);
                }
                break;
            // The run-background label and icon.
            case 2131297753:
            case 2131296705:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent about = new Intent(this, RunBackgroundActivity.class);
                    startActivity(about);
                }
                break;
            // The temperature label and icon; initView hides them when the TEMPERATURE bit is
            // clear and the app module is non-zero.
            case 2131297826:
            case 2131296729:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent about = new Intent(this, SettingTempActivity.class);
                    startActivity(about);
                }
                break;
            // The unit label and icon, shown or hidden under the same rule as temperature in
            // initView.
            case 2131297881:
            case 2131296738:
                if (DateUtil.hasElapsedSince(800L)) {
                    Intent about = new Intent(this, SettingUnitActivity.class);
                    startActivity(about);
                }
                break;
            // The back button closes the panel with the same exit animation as the swipe.
            case 2131296631:
                finish();
                overridePendingTransition(0, R.anim.side_menu_exit);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i = Build.VERSION.SDK_INT;
        // On API 26 to 28 inclusive the flag is set before super.onCreate, so anything the base
        // class does with it during onCreate already sees the value.
        if (i >= Build.VERSION_CODES.O && i <= Build.VERSION_CODES.P) {
            skipPortraitLock = true;
        }
        super.onCreate(savedInstanceState);
        // Views are looked up only after the content layout is added; done earlier, the lookups
        // would find nothing.
        addContentView(2131493023);
        userHelper = new UserHelper();
        avatarText = findViewByIds(2131297726);
        nameText = findViewByIds(2131297725);
        familyLabel = findViewByIds(2131297575);
        faqLabel = findViewByIds(2131297576);
        rankLabel = findViewByIds(2131297515);
        gameLeaderBoardLabel = findViewByIds(2131297591);
        noticeLabel = findViewByIds(2131297704);
        feedbackLabel = findViewByIds(2131297581);
        avatarImage = findViewByIds(2131296657);
        surveyView = findViewByIds(2131297958);
        permissionLabel = findViewByIds(2131297722);
        permissionIcon = findViewByIds(2131296689);
        arrowIcon = findViewByIds(2131296694);
        reportLayout = findViewByIds(2131296908);
        faqLayout = findViewByIds(2131296926);
        deviceLayout = findViewByIds(2131296818);
        recyclerView = findViewByIds(2131297146);
        deviceNameView = findViewByIds(2131297533);
        aboutLabel = findViewByIds(2131297406);
        hintText = findViewByIds(2131297877);
        dividerView = findViewByIds(2131297952);
        backButton = findViewByIds(2131296631);
        leaderBoardIcon = findViewByIds(2131296650);
        rankIcon = findViewByIds(2131296636);
        familyIcon = findViewByIds(2131296645);
        noticeIcon = findViewByIds(2131296686);
        faqIcon = findViewByIds(2131296647);
        feedbackIcon = findViewByIds(2131296648);
        aboutIcon = findViewByIds(2131296609);
        settingIcon = findViewByIds(2131296737);
        unitIcon = findViewByIds(2131296738);
        unitLabel = findViewByIds(2131297881);
        temperatureIcon = findViewByIds(2131296729);
        temperatureLabel = findViewByIds(2131297826);
        runBackgroundLabel = findViewByIds(2131297753);
        runBackgroundIcon = findViewByIds(2131296705);

        gameLeaderBoardLayout = findViewByIds(2131296905);
        rankLayout = findViewByIds(2131296904);
        familyView = findViewByIds(2131296646);
        noticeView = findViewByIds(2131296687);
        unitView = findViewByIds(2131296739);
        temperatureView = findViewByIds(2131296730);
        aboutView = findViewByIds(2131296610);
        panelBackground = findViewByIds(2131297152);
        // A 4dp corner shape in a skin color; updateRankPanelVisibility decides later whether it
        // shows.
        panelBackground.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 4.0f), 0, 0, SkinCompatResources.getColor(this, 2131099951)));
        runBackgroundLabel.setOnClickListener(this);
        runBackgroundIcon.setOnClickListener(this);
        unitLabel.setOnClickListener(this);
        unitIcon.setOnClickListener(this);
        temperatureIcon.setOnClickListener(this);
        temperatureLabel.setOnClickListener(this);
        permissionIcon.setOnClickListener(this);
        permissionLabel.setOnClickListener(this);
        familyLabel.setOnClickListener(this);
        faqLabel.setOnClickListener(this);
        rankLabel.setOnClickListener(this);
        noticeLabel.setOnClickListener(this);
        feedbackLabel.setOnClickListener(this);
        dividerView.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        gameLeaderBoardLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        deviceNameView.setOnClickListener(this);
        avatarText.setOnClickListener(this);
        nameText.setOnClickListener(this);
        aboutLabel.setOnClickListener(this);
        deviceLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        gameLeaderBoardLabel.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        hintText.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        leaderBoardIcon.setOnClickListener(this);
        rankIcon.setOnClickListener(this);
        familyIcon.setOnClickListener(this);
        noticeIcon.setOnClickListener(this);
        faqIcon.setOnClickListener(this);
        feedbackIcon.setOnClickListener(this);
        aboutIcon.setOnClickListener(this);


    }

    @Override
    public void onElegant(int action, Object o) {
        super.onElegant(action, o);
        if (action == 32 || action == 25) {
            // The name update is posted to the main looper so the view change runs on the UI
            // thread whatever thread delivers the callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateDeviceName();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        initView();
        setupMenu();
        updateDeviceName();
        initData();
        updateRankPanelVisibility();
        // The background is applied 200ms later on the inherited handler, and any exception it
        // throws is caught and printed so it cannot crash the resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setBgDrawable();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200L);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guide is only considered once the window has focus, when the arrow's on-screen
        // position is known.
        if (hasFocus) {
            showOperationGuide();
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    // The collapsed list stops once it holds five items
    public final void fillDeviceItems() {
        deviceItems.clear();
        SceneItem aVar0 = buildMenuItem(25);
        if (aVar0.isVisible()) {
            deviceItems.add(aVar0);
        }
        SceneItem aVar1 = buildMenuItem(26);
        if (aVar1.isVisible()) {
            deviceItems.add(aVar1);
        }
        for (int i = 0; i < 18; ++i) {
            SceneItem aVar2 = buildMenuItem(i);
            if (aVar2.isVisible()) {
                if (aVar2.getPosition() == -1) {
                    if (expanded) {
                        deviceItems.add(aVar2);
                    } else if (deviceItems.size() == 5) {
                        break;
                    } else {
                        deviceItems.add(aVar2);
                    }
                } else if (expanded) {
                    deviceItems.add(aVar2.getPosition(), aVar2);
                } else if (deviceItems.size() == 5) {
                    break;
                } else {
                    deviceItems.add(aVar2.getPosition(), aVar2);
                }
            }
        }
    }

    /**
     * Lays out the score tiles: with game scores, four 70x90dp tiles and four 70x70dp score icons;
     * without them, three 70x70dp tiles and no game tile. The score icons are looked up again on
     * each call, since onCreate does not bind them.
     */
    public final void updateGameScoreLayout() {
        scoreIconOne = findViewByIds(2131296665);
        scoreIconTwo = findViewByIds(2131296666);
        scoreIconThree = findViewByIds(2131296663);
        scoreIconFour = findViewByIds(2131296664);
        // The survey view's background is set here, so it gets its shape on every onResume through
        // initView.
        surveyView.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 4.0f), 1, 0, SkinCompatResources.getColor(this, 2131099878)));

        if (hasGameScore()) {
            Log.d("devuser", "hasGameScore : ---true");
            gameLeaderBoardLayout.setVisibility(View.VISIBLE);
            reportLayout.setBackgroundColor(getResources().getColor(
                    2131100149));
            faqLayout.setBackgroundColor(getResources().getColor(
                    2131100149));
            rankLayout.setBackgroundColor(getResources().getColor(
                    2131100149));
            gameLeaderBoardLayout.setBackgroundColor(getResources().getColor(
                    2131100149));
            setWidth(scoreIconOne, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 70.0f));
            setWidth(scoreIconThree, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 70.0f));
            setWidth(scoreIconFour, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 70.0f));
            setWidth(scoreIconTwo, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 70.0f));

            setWidth(reportLayout, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 90.0f));
            setWidth(faqLayout, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 90.0f));
            setWidth(rankLayout, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 90.0f));
            setWidth(gameLeaderBoardLayout, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 90.0f));

            scoreIconOne.setVisibility(View.VISIBLE);
            scoreIconTwo.setVisibility(View.VISIBLE);
            scoreIconThree.setVisibility(View.VISIBLE);
            scoreIconFour.setVisibility(View.VISIBLE);
        } else {
            scoreIconOne.setVisibility(View.GONE);
            scoreIconTwo.setVisibility(View.GONE);
            scoreIconThree.setVisibility(View.GONE);
            scoreIconFour.setVisibility(View.GONE);
            Log.d("devuser", "hasGameScore : --- false");
            gameLeaderBoardLayout.setVisibility(View.GONE);
            // Without game scores the three remaining tiles use skin drawables instead of the flat
            // color used in the four-tile layout.
            reportLayout.setBackground(SkinCompatResources.getDrawable(this, 2131231422));
            faqLayout.setBackground(SkinCompatResources.getDrawable(this, 2131231432));
            rankLayout.setBackground(SkinCompatResources.getDrawable(this, 2131231445));

            setWidth(reportLayout, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 70.0f));
            setWidth(faqLayout, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 70.0f));
            setWidth(rankLayout, DensityUtils.dp2px(this, 70.0f), DensityUtils.dp2px(this, 70.0f));

        }
    }

    /**
     * Sets both width and height in pixels, cutting any fraction from the floats. The cast
     * requires the view to sit inside a ConstraintLayout; any other parent fails with
     * ClassCastException.
     */
    public void setWidth(View view, float width, float height) {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Shows the device name from the resolved device type: type 3 shows a fixed string, type 1 the
     * active device's name, and any other type the active device's name in a second color, or the
     * fixed string when no device is active.
     */
    public final void updateDeviceName() {
        // The default color is reset on every call, so a name shown in the second color earlier
        // does not carry over to type 1 or type 3.
        deviceNameView.setTextColor(SkinCompatResources.getColor(this, 2131100134));
        if (SyncController.getInstance().resolveDeviceType() == 3) {
            deviceNameView.setText(getString(2131756194));
        } else if (SyncController.getInstance().resolveDeviceType() == 1) {
            DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
            // For type 1 with no active device the text stays as it was before the call.
            if (deviceInfo != null) {
                deviceNameView.setText(deviceInfo.getDeviceName());
                Analytics.getInstance().log(EventType.CONNECT, TAG, " device name " + deviceInfo.getDeviceName() + "  " + deviceInfo.getDeviceId());
            }
        } else {
            DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
            if (deviceInfo != null) {
                deviceNameView.setTextColor(SkinCompatResources.getColor(this, 2131100132));
                deviceNameView.setText(deviceInfo.getDeviceName());
            } else {
                deviceNameView.setText(getString(2131756194));
            }
        }
        // The adapter may not exist yet when onElegant fires before the first onResume, hence the
        // null check before notifying.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The panel background is shown only when connected and SyncController says to show it; when
     * disconnected it is always hidden.
     */
    public final void updateRankPanelVisibility() {
        if (SyncController.getInstance().isConnected()) {
            if (SyncController.getInstance().shouldShowPanel()) {
                panelBackground.setVisibility(View.VISIBLE);
            } else {
                panelBackground.setVisibility(View.GONE);
            }
        } else {
            panelBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a confirm dialog, then sets the callback on the shared DialogManager; confirm either
     * starts pairing or opens device information, and cancel only clears the loading dialog.
     */
    public final void showUnpairDialog() {
        DialogManager.getInstance().showConfirmDialog(this, getString(2131755984), getString(2131755439), getString(2131755433));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                dismissLoadDialog();
                DialogManager.getInstance().dismissAll();
                Analytics.getInstance().log(EventType.CONNECT, TAG, "unPairDevice 4 ");
                // Binding is checked again at confirm time rather than at open time, so a device
                // bound or unbound while the dialog was up takes the right path.
                if (!SyncController.getInstance().hasBoundDevice()) {
                    Analytics.getInstance().log(EventType.CONNECT, "TAG", "unPairDevice 2 ");
                    SyncController.getInstance().refreshSettings((listener, action) -> launchScan(listener, action));

                } else {
                    startActivity(new Intent(SideActivity.this, DeviceInformationActivity.class));
                }
            }

            private void launchScan(int i, Object o) {
                startActivity(new Intent(SideActivity.this, ScanActivity.class));
            }

            @Override
            public void onCancel() {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Builds a non-cancelable dialog for the reset entry; one button calls resetAndRestart and the
     * other only closes it.
     */
    public final void showConfirmDialogBox() {
        CustomDialogBuilder builder;
        builder = new CustomDialogBuilder(this);
        builder.setTheme(2131820776);
        builder.setHeightRes(2131165286);
        builder.setWidthRes(2131165291);
        // With cancelable set to false, back and outside taps do nothing, so one of the two
        // buttons must be used to leave the dialog.
        builder.setCancelable(false);
        builder.setContentLayout(2131493129);

        builder.setText2(2131297417, getString(2131755435));
        builder.setTextBackground(2131297497, DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 22.0f), 0, SkinCompatResources.getColor(this, 2131100136), SkinCompatResources.getColor(this, 2131100138)));
        builder.setTextBackground(2131297417, DrawableUtils.createShape(0, DensityUtils.dp2px(this, 22.0f), 0, 0, SkinCompatResources.getColor(this, 2131100124)));
        builder.setText2(2131297497, getString(2131755439));
        builder.setText2(2131297869, getString(2131755234));

        builder.setClickListener(2131297417, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the unpairDialog field when clicked, after build() has
                // assigned it, so it dismisses this dialog and not an older one.
                unpairDialog.dismiss();
                // The dialog is dismissed before the reset starts.
                SyncController.getInstance().resetAndRestart();
            }
        });
        builder.setClickListener(2131297497, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unpairDialog.dismiss();
            }
        });
        unpairDialog = builder.build();
        unpairDialog.show();
    }

}
