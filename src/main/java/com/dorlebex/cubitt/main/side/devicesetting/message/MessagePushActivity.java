/*
 * Shows and edits which notification types (SMS, calls and a fixed set of messaging and social
 * apps) are switched on, keeping them in the NotificationSwitchEntity held by
 * DeviceSettingsManager. onCreate finds the views, builds the array of per-app switches and then
 * binds the stored states, so initButtonArr must run before bindSettings. Each switch change
 * updates the shared entity and, through persistSettings, saves it and passes it to
 * SyncController. The close-all switch updates every app switch under the ignoreSwitchChanges flag
 * and saves once after a delay. On every resume the screen checks notification-listener access and
 * then the core permissions, showing a non-cancelable dialog for whichever is missing.
 */
package com.dorlebex.cubitt.main.side.devicesetting.message;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.backgroup.RunBackgroundActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.base.AppComponent;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.home.PermissionHelper;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import device.settings.model.NotificationSwitchEntity;
import app.config.SyncController;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.fit.core.util.NotificationListenerHelper;
import app.dialog2.CustomDialog;

import com.google.gson.Gson;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

/**
 * One instance handles every switch change and every click on this screen, routing each event by
 * the view id it came from.
 */
public class MessagePushActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener,
        View.OnClickListener{

    /**
     * Shared working copy of the notification switches. It is loaded in bindSettings, changed one
     * field at a time in onCheckedChanged, and written back into the device settings by
     * persistSettings or the tv_save click. It must be loaded before any listener fires, because
     * every switch callback dereferences it.
     */
    public NotificationSwitchEntity notificationSwitchEntity;
    public SwitchButton closeAllSwitch,

    smsSwitch,
    callSwitch,
    facebookSwitch,
    twitterSwitch,
    whatsAppSwitch,
    skypeSwitch,
    qqSwitch,
    wechatSwitch,
    gmailSwitch,
    mailSwitch,
    instagramSwitch,
    linkedinSwitch,
    snapchatSwitch,
    pinterestSwitch,
    viberSwitch,
    facebookMessageSwitch,
    telegramSwitch,
    kakaoSwitch,
    lineSwitch;
    /**
     * Holds the 19 per-app switches but not closeAllSwitch. It is filled by initButtonArr and
     * iterated by setSwitchListener, setAllSwitches and updateSwitchEnabled. Any of these throws
     * on the null array if called before initButtonArr.
     */
    public SwitchButton[] switchButtons;
    public TextView titleText,saveText,explainText,runBackgroundText;
    public ImageView backButton;
    public Button actionButton;
    /**
     * True while the close-all switch is cascading to the per-app switches. Their callbacks still
     * update the entity but skip persistSettings, and the delayed runnable clears the flag just
     * before its single save.
     */
    public boolean ignoreSwitchChanges;

    public RelativeLayout layoutMainSection;
    public RelativeLayout layoutHiddenSection;
    public RelativeLayout layoutExtraSection;
    public RelativeLayout layoutAppGroup;
    public RelativeLayout layoutSocialGroup;
    public RelativeLayout layoutMessageGroup;
    public RelativeLayout layoutPhoneGroup;
    public RelativeLayout layoutRunBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_device_setting_message_push);

        // Order matters: init finds the views, initButtonArr needs those views to fill
        // switchButtons, and bindSettings needs switchButtons to detach and reattach the
        // listeners.
        init();
        initButtonArr();
        bindSettings();

        // Created after bindSettings but before onResume, where checkPermissionState first uses
        // it.
        permissionChecker = new PermissionHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppComponent.getInstance().release();
    }
    /**
     * Static entry used by the close-all runnable to save through the given instance.
     */
    public static void saveSettingsFrom(MessagePushActivity messagePushActivity) {
        messagePushActivity.persistSettings();
    }

    /**
     * Sets the title, shows the stored switch states and chooses which sections are visible from
     * the flags of AppComponent's device function.
     */
    public final void bindSettings() {
        titleText.setText(getResources().getString(R.string.app_message_push));
        // The stored states are shown with no listener attached, so opening the screen saves and
        // syncs nothing; the listeners follow below.
        setSwitchListener(null);

        // The entity must be loaded before any setChecked call below: onCheckedChanged writes into
        // notificationSwitchEntity.
        notificationSwitchEntity = DeviceSettingsManager.getInstance().getSettings().getNotificationSwitchEntity();
        // When close-all is stored on, the per-app switches are all shown off and disabled,
        // whatever their stored values. For example, a stored sms=true still shows as off. The
        // stored per-app values stay in the entity because no listener is attached to overwrite
        // them.
        boolean closeAllState = notificationSwitchEntity.isCloseAll();
        if (closeAllState) {
            closeAllSwitch.setChecked(closeAllState);
            if (this.closeAllSwitch.isChecked()) {
                setAllSwitches(!this.closeAllSwitch.isChecked());
                updateSwitchEnabled();
            } else {
                updateSwitchEnabled();
            }
        } else {
            // With close-all off, each per-app switch mirrors its stored field. closeAllSwitch and
            // the enabled state are left as the layout defines them.
            smsSwitch.setChecked(notificationSwitchEntity.isSms());
            callSwitch.setChecked(notificationSwitchEntity.isCall());
            gmailSwitch.setChecked(notificationSwitchEntity.isGmail());
            qqSwitch.setChecked(notificationSwitchEntity.isQq());
            skypeSwitch.setChecked(notificationSwitchEntity.isSkype());
            twitterSwitch.setChecked(notificationSwitchEntity.isTwitter());
            whatsAppSwitch.setChecked(notificationSwitchEntity.isWhatapp());
            wechatSwitch.setChecked(notificationSwitchEntity.isWechat());
            facebookSwitch.setChecked(notificationSwitchEntity.isFaceBook());
            mailSwitch.setChecked(notificationSwitchEntity.isMail());
            instagramSwitch.setChecked(notificationSwitchEntity.isInstagram());
            linkedinSwitch.setChecked(notificationSwitchEntity.isLinkedin());
            snapchatSwitch.setChecked(notificationSwitchEntity.isSnapchat());
            pinterestSwitch.setChecked(notificationSwitchEntity.isPinterest());
            lineSwitch.setChecked(notificationSwitchEntity.isLine());
            kakaoSwitch.setChecked(notificationSwitchEntity.isKakao());
            telegramSwitch.setChecked(notificationSwitchEntity.isTelegram());
            viberSwitch.setChecked(notificationSwitchEntity.isViber());
            facebookMessageSwitch.setChecked(notificationSwitchEntity.isFacebookMessage());
        }
        setSwitchListener(this);

        // The extra section is hidden in both branches; only the run-in-background row depends on
        // the device flag.
        if (AppComponent.getInstance().getDeviceFunction().hasRunBackgroundEntry()){
            layoutExtraSection.setVisibility(View.GONE);
            layoutRunBackground.setVisibility(View.VISIBLE);
        }else {
            layoutExtraSection.setVisibility(View.GONE);
            layoutRunBackground.setVisibility(View.GONE);
        }
        // Without extended apps, every group including the main section is hidden. The hidden
        // section stays gone in both cases.
        if (AppComponent.getInstance().getDeviceFunction().hasExtendedApps()){
            layoutMainSection.setVisibility(View.VISIBLE);
            layoutHiddenSection.setVisibility(View.GONE);
            layoutSocialGroup.setVisibility(View.VISIBLE);
            layoutAppGroup.setVisibility(View.VISIBLE);
            layoutMessageGroup.setVisibility(View.VISIBLE);
            layoutPhoneGroup.setVisibility(View.VISIBLE);
        }else {
            layoutMainSection.setVisibility(View.GONE);
            layoutHiddenSection.setVisibility(View.GONE);
            layoutSocialGroup.setVisibility(View.GONE);
            layoutAppGroup.setVisibility(View.GONE);
            layoutMessageGroup.setVisibility(View.GONE);
            layoutPhoneGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one listener to closeAllSwitch and every entry of switchButtons. Passing null
     * detaches them all, which bindSettings relies on to set states silently.
     */
    private void setSwitchListener(SwitchButton.OnCheckedChangeListener listener) {
        closeAllSwitch.setOnCheckedChangeListener(listener);
        for (SwitchButton switchButton : this.switchButtons) {
            switchButton.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * Looks up every view and attaches this activity as the switch and click listener.
     * switchButtons is not built here, so init touches only the individual switch fields.
     */
    public final void init() {
        backButton = findViewByIds(R.id.dv_back);
        actionButton = findViewByIds(R.id.btn_reconnect);
        explainText = findViewByIds(R.id.tv_explainMain);
        saveText = findViewByIds(R.id.tv_save);
        titleText = findViewByIds(R.id.tv_title);
        runBackgroundText = findViewByIds(R.id.tv_run_back);

        closeAllSwitch = findViewByIds(R.id.sb_dis_all_switch);
        smsSwitch = findViewByIds(R.id.sb_sms_switch);
        callSwitch = findViewByIds(R.id.sb_call_switch);
        facebookSwitch = findViewByIds(R.id.sb_facebook_switch);
        twitterSwitch = findViewByIds(R.id.sb_twitter_switch);
        whatsAppSwitch = findViewByIds(R.id.sb_whatsapp_switch);
        skypeSwitch = findViewByIds(R.id.sb_skype_switch);
        qqSwitch = findViewByIds(R.id.sb_qq_switch);
        wechatSwitch = findViewByIds(R.id.sb_wechat_switch);
        gmailSwitch = findViewByIds(R.id.sb_gmail_switch);
        mailSwitch = findViewByIds(R.id.sb_mail_switch);
        instagramSwitch = findViewByIds(R.id.sb_instagram_switch);
        linkedinSwitch = findViewByIds(R.id.sb_linkedin_switch);
        snapchatSwitch = findViewByIds(R.id.sb_snapchat_switch);
        telegramSwitch = findViewByIds(R.id.sb_telegram_switch);
        kakaoSwitch = findViewByIds(R.id.sb_kakao_switch);
        lineSwitch = findViewByIds(R.id.sb_line_switch);
        pinterestSwitch = findViewByIds(R.id.sb_pinterest_switch);
        viberSwitch = findViewByIds(R.id.sb_viber_switch);
        facebookMessageSwitch = findViewByIds(R.id.sb_facebookmessage_switch);

        // bindSettings later detaches these registrations and then reattaches the same listener.
        closeAllSwitch.setOnCheckedChangeListener(this);
        smsSwitch.setOnCheckedChangeListener(this);
        callSwitch.setOnCheckedChangeListener(this);
        facebookSwitch.setOnCheckedChangeListener(this);
        twitterSwitch.setOnCheckedChangeListener(this);
        whatsAppSwitch.setOnCheckedChangeListener(this);
        skypeSwitch.setOnCheckedChangeListener(this);
        qqSwitch.setOnCheckedChangeListener(this);
        wechatSwitch.setOnCheckedChangeListener(this);
        gmailSwitch.setOnCheckedChangeListener(this);
        mailSwitch.setOnCheckedChangeListener(this);
        instagramSwitch.setOnCheckedChangeListener(this);
        linkedinSwitch.setOnCheckedChangeListener(this);
        snapchatSwitch.setOnCheckedChangeListener(this);
        telegramSwitch.setOnCheckedChangeListener(this);
        kakaoSwitch.setOnCheckedChangeListener(this);
        lineSwitch.setOnCheckedChangeListener(this);
        pinterestSwitch.setOnCheckedChangeListener(this);
        viberSwitch.setOnCheckedChangeListener(this);
        facebookMessageSwitch.setOnCheckedChangeListener(this);

        actionButton = findViewByIds(R.id.btn_reconnect);

        layoutMainSection = findViewByIds(R.id.layout_main_section);
        layoutHiddenSection = findViewByIds(R.id.layout_hidden_section);
        layoutExtraSection = findViewByIds(R.id.layout_extra_section);
        layoutRunBackground = findViewByIds(R.id.layout_run_back);
        layoutAppGroup = findViewByIds(R.id.layout_hs1);
        layoutSocialGroup = findViewByIds(R.id.layout_social);
        layoutMessageGroup = findViewByIds(R.id.layout_messages);
        layoutPhoneGroup = findViewByIds(R.id.layout_phoneCall);

        // The save text is hidden, so changes reach storage through the switch callbacks rather
        // than the tv_save click.
        saveText.setText(getString(R.string.save));
        saveText.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // The explain and run-in-background texts act as links: they are drawn underlined and
        // their clicks are handled in onClick.
        explainText.setOnClickListener(this);
        runBackgroundText.setOnClickListener(this);
        explainText.getPaint().setAntiAlias(true);
        explainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        runBackgroundText.getPaint().setAntiAlias(true);
        runBackgroundText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Leaves out closeAllSwitch, so cascading its state never re-enters the close-all branch. The
     * order of entries does not change the result, because each callback acts on its own id.
     */
    public void initButtonArr() {
        this.switchButtons = new SwitchButton[]{smsSwitch, callSwitch, gmailSwitch, qqSwitch, skypeSwitch,
                twitterSwitch,
                whatsAppSwitch,
                wechatSwitch,
                facebookSwitch,
                mailSwitch,
                instagramSwitch,

                kakaoSwitch ,
                telegramSwitch,
                lineSwitch,
                pinterestSwitch,

                snapchatSwitch,
                linkedinSwitch,
                viberSwitch,
                facebookMessageSwitch
        };
    }

    /**
     * Copies the working entity into the current device settings, stores them, passes them to
     * SyncController and logs the state before and after. Any exception is printed and swallowed,
     * so a failed save or sync leaves the switches showing the new state with no error shown.
     */
    public final void persistSettings() {
        try {
            DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
            deviceSettingEntity.setNotificationSwitchEntity(notificationSwitchEntity);
            Analytics.getInstance().log(EventType.CONNECT, TAG, notificationSwitchEntity.toString());
            DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
            DeviceSettingsManager.getInstance().saveSettings();
            SyncController.getInstance().syncNotifications(deviceSettingEntity);
            // The toast is skipped while ignoreSwitchChanges is set. In the callers shown, the
            // flag is already false by the time this runs.
            if (!ignoreSwitchChanges)
                Toast.makeText(HitFitApplication.getInstance(),
                        HitFitApplication.getInstance().getResources().getString(R.string.toast_saved), Toast.LENGTH_SHORT).show();
            Analytics.getInstance().log(EventType.CONNECT, TAG, "saveSetting: " + new Gson().toJson(this.notificationSwitchEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every per-app switch to z. With listeners attached, each change is reported to
     * onCheckedChanged.
     */
    public final void setAllSwitches(boolean z) {
        for (SwitchButton switchButton : this.switchButtons) {
            switchButton.setChecked(z);
        }
    }

    /**
     * Enables the per-app switches exactly when closeAllSwitch is off, so it must run after
     * closeAllSwitch has its new state.
     */
    public final void updateSwitchEnabled() {
        for (SwitchButton switchButton : this.switchButtons) {
            switchButton.setEnabled(!this.closeAllSwitch.isChecked());
        }
    }

    /**
     * Handles the back, save and link clicks. btn_reconnect also has this listener but matches no
     * case, so its click does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dv_back:
                finish();
                break;
            case R.id.tv_save:
                // Runs the same store-and-sync sequence as persistSettings, but without its
                // logging or exception guard, and then closes the screen.
                DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
                deviceSettingEntity.setNotificationSwitchEntity(notificationSwitchEntity);
                DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
                DeviceSettingsManager.getInstance().saveSettings();
                SyncController.getInstance().syncNotifications(deviceSettingEntity);
                Toast.makeText(HitFitApplication.getInstance(),
                        HitFitApplication.getInstance().getResources().getString(R.string.toast_saved), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.tv_explainMain:
                Analytics.getInstance().log(EventType.CONNECT, TAG, "onClick: tv_explainMain");
                // Opens the system notification-listener access screen by its intent action.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                break;
            case R.id.tv_run_back:
                Analytics.getInstance().log(EventType.CONNECT, TAG, "onClick: tv_run_back");
                // Opens the run-in-background screen; its row is only visible when the device flag
                // in bindSettings allows it.
                startActivity(new Intent(this, RunBackgroundActivity.class));
                break;
            default:
                break;
        }
    }

    public PermissionHelper permissionChecker;
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the settings screen or a permission prompt
        // updates or closes the dialogs.
        checkPermissionState();
    }
    /**
     * Dialog shown while notification-listener access is off; each showListenerDialog call
     * replaces it.
     */
    public Dialog listenerDialog;
    /**
     * Dialog shown while core permissions are missing; it is kept and reused while it is still
     * showing.
     */
    public Dialog permissionDialog;

    /**
     * These static accessors let the anonymous click listeners read whichever dialog is in the
     * field at the moment of the click.
     */
    public static Dialog getListenerDialog(MessagePushActivity hiddenPushActivity) {
        return hiddenPushActivity.listenerDialog;
    }

    public static Dialog getPermissionDialog(MessagePushActivity hiddenPushActivity) {
        return hiddenPushActivity.permissionDialog;
    }

    /**
     * Closes only the permission dialog; checkPermissionState closes the listener dialog itself.
     */
    public void dismiss() {
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }
    }

    /**
     * Notification-listener access is checked first. While it is off, only the listener dialog
     * shows, and the core permissions are not checked until access is granted. For example, with
     * access granted but a core permission missing, the listener dialog is closed and the
     * permission dialog opens.
     */
    public final void checkPermissionState() {
        if (!NotificationListenerHelper.isEnabled(this)) {
            promptNotificationAccess();
            return;
        }
        if (this.listenerDialog != null) {
            this.listenerDialog.dismiss();
        }
        if (permissionChecker.hasMissingPermissions(this)) {
            showPermissionDialog();
        } else {
            dismiss();

        }
    }

    public final void promptNotificationAccess() {
        showListenerDialog();
    }

    /**
     * Builds a new dialog only when none exists or the old one is not showing, so repeated resumes
     * do not stack copies.
     */
    public final void showPermissionDialog() {
        if (this.permissionDialog == null || !this.permissionDialog.isShowing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTheme(R.style.DialogTheme);
            builder.setHeightDimenRes(R.dimen.px_460);
            builder.setWidthDimenRes(R.dimen.px_620);
            builder.setCancelable(false);
            builder.setContentLayout(R.layout.dialog_notification_access);
            builder.setText(R.id.tv_no, getString(R.string.no));
            // Both buttons get rounded backgrounds built from dp sizes and skin colors. The colors
            // are resolved through SkinCompatResources so they follow the active skin.
            builder.setTextBackground(R.id.tv_yes, DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 22.0f), 0, SkinCompatResources.getColor(this, R.color.color_BBBBBB), SkinCompatResources.getColor(this, R.color.color_CCCCCC)));
            builder.setTextBackground(R.id.tv_no, DrawableUtils.createRoundDrawable(0, DensityUtils.dp2px(this, 22.0f), 0, 0, SkinCompatResources.getColor(this, R.color.color_666666)));
            builder.setText(R.id.tv_yes, getString(R.string.go_to_setting));
            builder.setText(R.id.tv_remind, getString(R.string.need_permission));
            // The tv_yes handler ("go to setting") requests the core permissions before closing
            // the dialog.
            builder.setClickListener(R.id.tv_yes, new View.OnClickListener() {

                public void onClick(View view) {
                    permissionChecker.requestCorePermissions(MessagePushActivity.this);
                    getPermissionDialog(MessagePushActivity.this).dismiss();
                }
            });
            // The tv_no handler only closes the dialog. The next onResume shows it again if
            // permissions are still missing.
            builder.setClickListener(R.id.tv_no, new View.OnClickListener() {

                public void onClick(View view) {
                    getPermissionDialog(MessagePushActivity.this).dismiss();
                }
            });
            MessagePushActivity.this.permissionDialog = builder.build();
            MessagePushActivity.this.permissionDialog.show();
        }
    }

    /**
     * Unlike showPermissionDialog, this always replaces the dialog: any previous one is closed
     * first and a new one is built. Each resume without access therefore shows a fresh copy.
     */
    public final void showListenerDialog() {
        if (this.listenerDialog != null) {
            this.listenerDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setTheme(R.style.DialogTheme);
        builder.setHeightDimenRes(R.dimen.px_460);
        builder.setWidthDimenRes(R.dimen.px_620);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_notification_access);
        builder.setText(R.id.tv_no, getString(R.string.no));
        builder.setTextBackground(R.id.tv_yes, DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 22.0f), 0, SkinCompatResources.getColor(this, R.color.color_BBBBBB), SkinCompatResources.getColor(this, R.color.color_CCCCCC)));
        builder.setTextBackground(R.id.tv_no, DrawableUtils.createRoundDrawable(0, DensityUtils.dp2px(this, 22.0f), 0, 0, SkinCompatResources.getColor(this, R.color.color_666666)));
        builder.setText(R.id.tv_yes, getString(R.string.go_to_setting));
        // Uses the same layout and buttons as the permission dialog; only the remind text differs.
        builder.setText(R.id.tv_remind, getString(R.string.go_setting_remind));
        // The tv_yes handler ("go to setting") closes the dialog and opens the
        // notification-listener settings screen.
        builder.setClickListener(R.id.tv_yes, new View.OnClickListener() {

            public void onClick(View view) {
                getListenerDialog(MessagePushActivity.this).dismiss();
                MessagePushActivity.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
        // The tv_no handler only closes the dialog. Because access is still missing, the next
        // onResume shows it again.
        builder.setClickListener(R.id.tv_no, new View.OnClickListener() {

            public void onClick(View view) {
                getListenerDialog(MessagePushActivity.this).dismiss();
            }
        });
        this.listenerDialog = builder.build();

        this.listenerDialog.show();
    }

    /**
     * Defers to the superclass and handles no request code here.
     */
    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        int id = view.getId();
        if (id == R.id.sb_dis_all_switch) {
            // Suppress per-switch saves while all switches are updated, then save once
            this.ignoreSwitchChanges = true;
            // Stored from isChecked before the cascade, so the entity already holds the new
            // close-all value when the delayed save runs.
            this.notificationSwitchEntity.setCloseAll(isChecked);
            // Turning close-all on sets every app switch off and then disables them. Turning it
            // off enables them first and then switches all of them on, so the stored per-app
            // choices become all true. For example, sms=false and call=true become sms=true and
            // call=true.
            if (this.closeAllSwitch.isChecked()) {
                setAllSwitches(!this.closeAllSwitch.isChecked());
                updateSwitchEnabled();
            } else {
                updateSwitchEnabled();
                setAllSwitches(!this.closeAllSwitch.isChecked());
            }
            // After 400 ms the flag is cleared and one save runs. The cascade's per-app callbacks
            // skipped their own saves and left their values in the entity for this save. A second
            // toggle inside that window posts a second runnable, which means a second save.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ignoreSwitchChanges = false;
                    saveSettingsFrom(MessagePushActivity.this);
                    Toast.makeText(HitFitApplication.getInstance(),
                            HitFitApplication.getInstance().getResources().getString(R.string.toast_saved), Toast.LENGTH_SHORT).show();
                }
            }, 400);
            return;
        }
        switch (id) {
            // Each case sets the field for its own switch and saves at once, unless a close-all
            // cascade has set ignoreSwitchChanges; in that case the delayed save covers it. For
            // example, tapping the call switch off sets call=false and runs persistSettings, which
            // stores, syncs and shows the saved toast.
            case R.id.sb_call_switch:
                NotificationSwitchEntity notificationSwitchEntity2 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity2.setCall(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_facebook_switch:
                NotificationSwitchEntity notificationSwitchEntity3 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity3.setFaceBook(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_facebookmessage_switch:
                NotificationSwitchEntity notificationSwitchEntity4 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity4.setFacebookMessage(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_gmail_switch:
                NotificationSwitchEntity notificationSwitchEntity5 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity5.setGmail(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_instagram_switch:
                NotificationSwitchEntity notificationSwitchEntity6 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity6.setInstagram(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_kakao_switch:
                NotificationSwitchEntity notificationSwitchEntity7 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity7.setKakao(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_line_switch:
                NotificationSwitchEntity notificationSwitchEntity8 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity8.setLine(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_linkedin_switch:
                NotificationSwitchEntity notificationSwitchEntity9 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity9.setLinkedin(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_mail_switch:
                NotificationSwitchEntity notificationSwitchEntity10 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity10.setMail(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_pinterest_switch:
                NotificationSwitchEntity notificationSwitchEntity11 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity11.setPinterest(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_qq_switch:
                NotificationSwitchEntity notificationSwitchEntity12 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity12.setQq(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_skype_switch:
                NotificationSwitchEntity notificationSwitchEntity14 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity14.setSkype(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_sms_switch:
                NotificationSwitchEntity notificationSwitchEntity15 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity15.setSms(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_snapchat_switch:
                NotificationSwitchEntity notificationSwitchEntity16 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity16.setSnapchat(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_telegram_switch:
                NotificationSwitchEntity notificationSwitchEntity17 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity17.setTelegram(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_twitter_switch:
                NotificationSwitchEntity notificationSwitchEntity18 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity18.setTwitter(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_viber_switch:
                NotificationSwitchEntity notificationSwitchEntity19 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity19.setViber(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_wechat_switch:
                NotificationSwitchEntity notificationSwitchEntity20 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity20.setWechat(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            case R.id.sb_whatsapp_switch:
                NotificationSwitchEntity notificationSwitchEntity21 =
                        this.notificationSwitchEntity;
                notificationSwitchEntity21.setWhatapp(isChecked);
                if (!this.ignoreSwitchChanges) {
                    persistSettings();
                    return;
                }
                return;
            // The close-all id returned earlier, so any id reaching here is not a per-app switch
            // and is ignored.
            default:
                return;
        }
    }
}
