/*
 * Screen for editing two device lock settings: a child lock (on/off plus password) and a game lock
 * (on/off, password and a daily time window). onCreate binds the views, initView loads the stored
 * values from DeviceSettingsManager into fields, and refreshLockState and refreshRowVisibility
 * show only the rows the device supports and the user has switched on. The dialogs and the picker
 * change only the fields. On save, onClick checks the passwords, and saveSettings checks the time
 * window and then builds new entities from the fields. It persists them and sends them to the
 * device on a background thread.
 */
package com.dorlebex.cubitt.main.side.devicesetting.child;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog2.CustomDialog;
import app.config.SyncController;
import device.model.FeatureType;
import device.sync.BitUtils;
import device.settings.DeviceSettingsManager;
import device.settings.model.ChildLockEntity;
import device.settings.model.DeviceSettingEntity;
import device.settings.model.GameLockEntity;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ChildLockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title-bar views; saveButton and backButton are routed through onClick like the clickable
     * rows.
     */
    private TextView saveButton, titleView;
    private ImageView backButton;
    /**
     * Committed passwords. They change only when a dialog's confirm button accepts exactly six
     * characters, and saveSettings writes them out.
     */
    String gamePwd, childPwd;
    /**
     * Current switch states, kept in step by the switch listeners and read by onClick,
     * saveSettings and refreshRowVisibility.
     */
    private boolean gameLockOpen, childLockOpen;
    private TextView gamePwdView, timeRangeView, childPwdView;
    private SwitchButton childLockSwitch, gameLockSwitch;
    /**
     * One field is shared by both password dialogs, so their button handlers dismiss whichever
     * dialog was built last.
     */
    private CustomDialog dialog;
    /**
     * Text typed into an open password dialog, updated by its TextWatcher and copied to the
     * committed password only on a valid confirm.
     */
    private String gamePwdInput, childPwdInput;
    /**
     * Set by refreshLockState from the device feature bits. It gates the time-range check in
     * saveSettings and the game rows in refreshRowVisibility.
     */
    private boolean gameLockEnabled;
    private RelativeLayout gamePwdRow, gameTimeRow, childLockRow, gameLockRow, childPwdRow;
    /**
     * Game window start and end in minutes from midnight, normally multiples of 30. A start and
     * end of 0 and 0 is shown as the all-day text.
     */
    private int gameStartMinutes;
    private int gameEndMinutes;
    /**
     * Picker wheel positions, each one minutes / 30. For example, 90 minutes is index 3.
     */
    private int startIndex, endIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_child_lock);
        saveButton = findViewByIds(R.id.tv_save);
        titleView = findViewByIds(R.id.tv_title);
        backButton = findViewByIds(R.id.img_back);
        gamePwdRow = findViewByIds(R.id.rl_game_pwd);
        gameTimeRow = findViewByIds(R.id.rl_time);
        childLockRow = findViewByIds(R.id.rl_child_lock);
        gameLockRow = findViewByIds(R.id.rl_game_lock);
        childPwdRow = findViewByIds(R.id.rl_child_pwd);
        childLockSwitch = findViewByIds(R.id.sb_child_lock);
        gameLockSwitch = findViewByIds(R.id.sb_game_lock);
        gamePwdView = findViewByIds(R.id.tv_pwd);
        timeRangeView = findViewByIds(R.id.tv_time_range);
        childPwdView = findViewByIds(R.id.tv_child_pwd);
        gamePwdRow.setOnClickListener(this);
        gameTimeRow.setOnClickListener(this);
        childPwdRow.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The order matters: initView sets the lock flags, refreshLockState then sets
        // gameLockEnabled, and refreshRowVisibility needs both.
        initView();
        refreshLockState();
        refreshRowVisibility();
    }

    public final void initView() {
        titleView.setText(getString(R.string.string_title_child_lock));
        saveButton.setText(getString(R.string.string_save));
        ChildLockEntity childLockEntity = DeviceSettingsManager.getInstance().getSettings().getChildLockEntity();
        GameLockEntity gameLockEntity = DeviceSettingsManager.getInstance().getSettings().getGameLockEntity();
        gameLockSwitch.setChecked(gameLockEntity.isOpen());
        gameStartMinutes = gameLockEntity.getStart();
        gameEndMinutes = gameLockEntity.getEnd();
        // Integer division turns stored minutes into picker positions, so 600 becomes index 20 and
        // a value such as 615 is rounded down to 20.
        startIndex = gameStartMinutes / 30;
        endIndex = gameEndMinutes / 30;
        refreshTimeText();
        gameLockOpen = gameLockEntity.isOpen();
        childPwd = childLockEntity.getPwd();
        gamePwd = gameLockEntity.getPwd();
        gamePwdView.setText(gamePwd);
        childPwdView.setText(childPwd);
        childLockOpen = childLockEntity.isOpen();
        // The stored state is applied before this switch gets its listener, so loading does not
        // trigger the listener's clearing of the other switch.
        childLockSwitch.setChecked(childLockEntity.isOpen());
        childLockSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                childLockOpen = isChecked;
                // The two locks are mutually exclusive: turning one on clears the other switch.
                // Turning one off leaves the other alone.
                if (isChecked) {
                    //互斥
                    gameLockSwitch.setChecked(false);
                }
                // Showing or hiding the password row follows every toggle, so that row is visible
                // only while the lock is on.
                refreshRowVisibility();
            }
        });
        gameLockSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                gameLockOpen = isChecked;
                if (isChecked) {
                    //互斥
                    childLockSwitch.setChecked(false);
                }
                refreshRowVisibility();
            }
        });

    }


    /**
     * Last step of a save. It rejects a game window whose start is after its end, but only when
     * the game lock feature is supported. For example, 600 to 540 is rejected, while 540 to 540
     * passes.
     */
    public final void saveSettings() {
        if (gameLockEnabled) {
            if (gameStartMinutes > gameEndMinutes) {
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.string_time_error));
                return;
            }
        }
        // Saving and syncing run off the UI thread. The toast and finish below do not wait for
        // them, so the screen closes before the write completes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The shared settings object is updated in place with freshly built entities
                // carrying the field values, then saved and handed to the sync calls.
                DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
                ChildLockEntity childLockEntity = new ChildLockEntity();
                childLockEntity.setOpen(childLockOpen);
                childLockEntity.setPwd(childPwd);
                settings.setChildLockEntity(childLockEntity);

                GameLockEntity gameLockEntity = new GameLockEntity();
                gameLockEntity.setOpen(gameLockOpen);
                gameLockEntity.setPwd(gamePwd);
                gameLockEntity.setStart(gameStartMinutes);
                gameLockEntity.setEnd(gameEndMinutes);
                settings.setGameLockEntity(gameLockEntity);
                DeviceSettingsManager.getInstance().setSettings(settings);
                DeviceSettingsManager.getInstance().saveSettings();
                //同步到设备
                SyncController.getInstance().syncChildLock(childLockEntity);
                SyncController.getInstance().syncGameLock(gameLockEntity);
            }
        }).start();
        Toast.makeText(HitFitApplication.getInstance(),
                HitFitApplication.getInstance().getResources().getString(R.string.string_save_success), Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Each open lock needs a six-character password before saving. A blank password
                // shows the tip and stops here. A password of the wrong length shows the tip, and
                // the code below still runs.
                if (childLockOpen) {
                    if (CommonUtil.isBlank(childPwd)) {
                        DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.string_pwd_tip));
                        return;
                    } else if (childPwd.length() != 6) {
                        DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.string_pwd_tip));
                    } else {
                        saveSettings();
                    }
                }
                if (gameLockOpen) {
                    if (CommonUtil.isBlank(gamePwd)) {
                        DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.string_pwd_tip));
                        return;
                    } else if (gamePwd.length() != 6) {
                        DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.string_pwd_tip));
                    } else {
                        saveSettings();
                    }
                }
                // With both locks off no password is needed, and the current values, including the
                // time window, are saved directly.
                if (!gameLockOpen && !childLockOpen) {
                    saveSettings();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            // The row clicks only open editors. Nothing is stored until the save button is
            // pressed.
            case R.id.rl_game_pwd://密码
                showGamePwdDialog();
                break;
            case R.id.rl_child_pwd:
                showChildPwdDialog();
                break;
            case R.id.rl_time:
                showTimeRangePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Formats the window with DateUtil. For example, 90 and 1020 are passed through
     * formatMinutesSeconds and joined with " - ". The 0 and 0 case gets the all-day string
     * instead.
     */
    public final void refreshTimeText() {
        if (gameStartMinutes == 0 && gameEndMinutes == 0) {
            timeRangeView.setText(getString(R.string.string_all_day));
        } else {
            timeRangeView.setText(DateUtil.formatMinutesSeconds(gameStartMinutes)
                    + " - " + DateUtil.formatMinutesSeconds(gameEndMinutes));
        }
    }

    /**
     * Shows each lock's rows only when the device's feature mask has that lock's bit. The game
     * password row is left to refreshRowVisibility.
     */
    public final void refreshLockState() {
        if (BitUtils.isOtherMaskBitSet(FeatureType.CHILD_LOCK.value())) {
            childLockRow.setVisibility(View.VISIBLE);
            childPwdRow.setVisibility(View.VISIBLE);
        } else {
            childLockRow.setVisibility(View.GONE);
            childPwdRow.setVisibility(View.GONE);
        }
        if (BitUtils.isOtherMaskBitSet(FeatureType.GAME_LOCK.value())) {
            gameLockRow.setVisibility(View.VISIBLE);
            gameTimeRow.setVisibility(View.VISIBLE);
            // Recorded for saveSettings and refreshRowVisibility, which need the support flag
            // without querying the mask again.
            gameLockEnabled = true;
        } else {
            gameLockRow.setVisibility(View.GONE);
            gameTimeRow.setVisibility(View.GONE);
            gameLockEnabled = false;
        }
    }

    /**
     * Opens an editable dialog pre-filled with the current game password. Edits go into
     * gamePwdInput so that cancel leaves gamePwd unchanged.
     */
    public final void showGamePwdDialog() {
        // The buffer is seeded with the current value, so confirming without typing checks the
        // existing password's length.
        gamePwdInput = gamePwd;
        CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setAnimation(R.style.DialogAnimation)
                .setHeightDimenRes(R.dimen.dialog_height)
                .setWidthDimenRes(R.dimen.dialog_width)
                .setCancelable(false)
                .setContentLayout(R.layout.dialog_game_time)
                .setEditText(R.id.et_theme, gamePwd)
                .setText(R.id.tv_dialog_title, getString(R.string.string_pwd_tip))
                .setText(R.id.btn_ok, getResources().getString(R.string.string_confirm))
                .setTextBackground(R.id.btn_cancel, (DrawableUtils.createShape(DensityUtils.dp2px(this, 1),
                        DensityUtils.dp2px(this, 22),
                        0,
                        SkinCompatResources.getColor(this, R.color.background_color),
                        SkinCompatResources.getColor(this, R.color.white_sk))))
                .setEditBackground(R.id.et_theme,
                        (DrawableUtils.createShape(DensityUtils.dp2px(this, 1),
                                DensityUtils.dp2px(this, 22),
                                0,
                                SkinCompatResources.getColor(this, R.color.background_color),
                                SkinCompatResources.getColor(this, R.color.color_gray_deep))))
                .setCursorDrawable(R.id.et_theme, SkinCompatResources.getDrawable(this, R.drawable.text_cursor_bk))
                .setTextBackground(R.id.btn_ok, (DrawableUtils.createShape(0,
                        DensityUtils.dp2px(this, 22),
                        0,
                        0,
                        SkinCompatResources.getColor(this, R.color.grey_mask))))
                .setText(R.id.btn_cancel, getResources().getString(R.string.string_cancel));
        builder.setClickListener(R.id.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly six characters are accepted. Otherwise the tip dialog is shown,
                // this dialog closes, and the old password stays.
                if (gamePwdInput.length() != 6) {
                    DialogManager.getInstance().showSingleActionDialog(ChildLockActivity.this, getString(R.string.string_pwd_tip));
                    dialog.dismiss();
                } else {
                    gamePwd = gamePwdInput;
                    dialog.dismiss();
                    gamePwdView.setText(gamePwd);
                }
            }
        });
        builder.setClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel re-displays the committed password and discards anything typed.
                gamePwdView.setText(gamePwd);
            }
        });
        builder.addTextWatcher(R.id.et_theme, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every edit, so the buffer always holds the full current text of the
                // field.
                gamePwdInput = s.toString();
            }
        });
        // Kept in the shared field so the button handlers above can dismiss it.
        dialog = builder.build();
        dialog.show();

    }

    /**
     * Works like showGamePwdDialog for the child password, using the same layout and field id,
     * with its own buffer.
     */
    public final void showChildPwdDialog() {
        childPwdInput = childPwd;
        CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setAnimation(R.style.DialogAnimation)
                .setHeightDimenRes(R.dimen.dialog_height)
                .setWidthDimenRes(R.dimen.dialog_width)
                .setCancelable(false)
                .setContentLayout(R.layout.dialog_game_time)
                .setEditText(R.id.et_theme, childPwd)
                .setText(R.id.tv_dialog_title, getString(R.string.string_pwd_tip))
                .setText(R.id.btn_ok, getResources().getString(R.string.string_confirm))
                .setTextBackground(R.id.btn_cancel, (DrawableUtils.createShape(DensityUtils.dp2px(this, 1),
                        DensityUtils.dp2px(this, 22),
                        0,
                        SkinCompatResources.getColor(this, R.color.background_color),
                        SkinCompatResources.getColor(this, R.color.white_sk))))
                .setEditBackground(R.id.et_theme,
                        (DrawableUtils.createShape(DensityUtils.dp2px(this, 1),
                                DensityUtils.dp2px(this, 22),
                                0,
                                SkinCompatResources.getColor(this, R.color.background_color),
                                SkinCompatResources.getColor(this, R.color.color_gray_deep))))
                .setCursorDrawable(R.id.et_theme, SkinCompatResources.getDrawable(this, R.drawable.text_cursor_bk))
                .setTextBackground(R.id.btn_ok, (DrawableUtils.createShape(0,
                        DensityUtils.dp2px(this, 22),
                        0,
                        0,
                        SkinCompatResources.getColor(this, R.color.grey_mask))))
                .setText(R.id.btn_cancel, getResources().getString(R.string.string_cancel));
        builder.setClickListener(R.id.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same six-character rule. A rejected value closes the dialog and
                // leaves childPwd unchanged.
                if (childPwdInput.length() != 6) {
                    DialogManager.getInstance().showSingleActionDialog(ChildLockActivity.this, getString(R.string.string_pwd_tip));
                    dialog.dismiss();
                } else {
                    childPwd = childPwdInput;
                    dialog.dismiss();
                    childPwdView.setText(childPwd);
                }
            }
        });
        builder.setClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel restores the displayed text to the committed child password.
                childPwdView.setText(childPwd);
            }
        });
        builder.addTextWatcher(R.id.et_theme, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps childPwdInput equal to the field contents for the confirm handler.
                childPwdInput = s.toString();
            }
        });
        dialog = builder.build();
        dialog.show();

    }

    /**
     * Builds two identical wheels of half-hour times and opens them at the saved positions. The
     * callback writes the chosen window back into the fields.
     */
    public final void showTimeRangePicker() {
        List<String> allItems = new ArrayList<>();
        // The loop runs from 0 up to 1410 in steps of 30, giving 48 entries. So index i stands for
        // i * 30 minutes, which matches the division in initView.
        for (int minutes = 0; minutes < 24 * 60; minutes += 30) {
            String time = DateUtil.formatMinutesSeconds(minutes);
            allItems.add(time);
        }
        List<String> secondItems = new ArrayList<>();
        for (int minutes = 0; minutes < 24 * 60; minutes += 30) {
            String time = DateUtil.formatMinutesSeconds(minutes);
            secondItems.add(time);
        }
        DialogManager.getInstance().showTwoWheelPickerWithTitle(this, allItems, secondItems, startIndex, endIndex);
        // The callback is set after the picker is shown, on the DialogManager singleton, and it
        // replaces any earlier callback there.
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onChoiceSelected(boolean isSelectAll) {
                gameStartMinutes = 0;
                gameEndMinutes = 0;
                startIndex = 0;
                endIndex = 0;
                refreshTimeText();
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onPickerConfirm(int startIndex, int endIndex) {
                // Converts wheel positions back to minutes. For example, indices 18 and 44 give
                // 540 and 1320. The order of start and end is not checked here but in
                // saveSettings.
                gameStartMinutes = startIndex * 30;
                gameEndMinutes = endIndex * 30;
                // The qualified names are needed because the parameters hide the fields, and
                // storing the indices makes the next picker open at this choice.
                ChildLockActivity.this.startIndex = startIndex;
                ChildLockActivity.this.endIndex = endIndex;
                refreshTimeText();
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    /**
     * Combines the switch state with device support. The child lock feature bit is read again from
     * BitUtils, while the game lock uses gameLockEnabled, so this must run after refreshLockState.
     */
    public final void refreshRowVisibility() {
        if (childLockOpen && BitUtils.isOtherMaskBitSet(FeatureType.CHILD_LOCK.value())) {
            childPwdRow.setVisibility(View.VISIBLE);
        } else {
            childPwdRow.setVisibility(View.GONE);
        }
        // The time and password rows for the game lock appear only when it is both supported and
        // switched on.
        if (gameLockOpen && gameLockEnabled) {
            gameTimeRow.setVisibility(View.VISIBLE);
            gamePwdRow.setVisibility(View.VISIBLE);
        } else {
            gameTimeRow.setVisibility(View.GONE);
            gamePwdRow.setVisibility(View.GONE);
        }
    }
}
