/*
 * Edits one habit reminder record, which is either passed in as the "data" extra or created fresh,
 * then writes it to HabitStore on save or removes it on delete. onCreate binds the views, fills
 * them from the record and wires each click to a handler. The time pickers, the label screen's
 * result and the enable switch all write straight into the shared iHabit field, which save() then
 * checks. Repeat days are edited in the separate repeat list and copied back into the record only
 * when saving. Both dialogs go through the DialogManager singleton, so each show call is followed
 * by setting that dialog's own callback.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.habit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.calendar.HabitStore;
import app.calendar.model.AchievementRecord;
import com.watch.core.ui.main.setting.alarm.habit.adapter.RepeatAdapter;
import com.watch.core.ui.main.setting.alarm.habit.event.HabitMessage;
import com.watch.core.ui.main.setting.alarm.habit.event.RepeatEvent;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class HabitSettingActivity extends BaseActivity {

    public TextView tvTitle;
    public TextView tvSave;
    public ImageView ivBack;
    public TextView tvStartTime;
    public TextView tvEndTime;
    public RelativeLayout rlDelete;
    public TextView tvMessage;//内容
    public RecyclerView rvWeekDays;
    /**
     * The record being edited; every handler mutates this one object, and save() or delete reads
     * it.
     */
    public AchievementRecord iHabit;
    public RepeatAdapter repeatAdapter;
    public SwitchButton sBStatus;
    /**
     * One single-character string per day, "1" for selected and "0" for not, parsed from the
     * record's repeat string and changed in place by grid taps.
     */
    public List<String> repeat;
    public ConstraintLayout clEndTime;

    public ConstraintLayout clStartTime;

    public SwitchButton sbRepeat;
    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires; results arrive in handleResult.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        handleResult(result);
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(2131492980);
        // The check avoids registering twice, since EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvTitle = findViewByIds(2131297871);
        tvSave = findViewByIds(2131297758);
        tvStartTime = findViewByIds(2131297798);
        tvEndTime = findViewByIds(2131297568);
        ivBack = findViewByIds(2131296615);
        ivBack.setColorFilter(SkinCompatResources.getColor(this, 2131100129));
        rlDelete = findViewByIds(2131297188);
        tvMessage = findViewByIds(2131296496);
        rvWeekDays = findViewByIds(2131297149);

        ConstraintLayout constraintLayout = findViewByIds(2131297202);
        sbRepeat = findViewByIds(2131296373);
        sBStatus = findViewByIds(2131296369);
        RelativeLayout relativeLayout = findViewByIds(2131297196);
        clStartTime = findViewByIds(2131296928);
        clEndTime = findViewByIds(2131296828);

        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(getString(2131755204));

        rlDelete.setOnClickListener(this::onDeleteClicked);
        tvSave.setOnClickListener(this::onSaveClicked);
        ivBack.setOnClickListener(this::onBackClicked);
        clStartTime.setOnClickListener(this::onStartTimeClicked);
        clEndTime.setOnClickListener(this::onEndTimeClicked);
        tvMessage.setOnClickListener(this::onMessageClicked);

        rlDelete.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22), 0,0,SkinCompatResources.getColor(this, 2131100124)));
        clStartTime.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 20), 0,SkinCompatResources.getColor(this, 2131100136) , SkinCompatResources.getColor(this,2131100120)));
        clEndTime.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 20), 0,SkinCompatResources.getColor(this, 2131100136) , SkinCompatResources.getColor(this,2131100120)));

        tvTitle.setText(getString(2131755245));

        // A missing extra means a new habit: a blank record is created and delete is hidden
        // because there is nothing stored yet.
        iHabit = (AchievementRecord) getIntent().getSerializableExtra("data");

        if (iHabit == null) {
            iHabit = new AchievementRecord();
            rlDelete.setVisibility(View.GONE);
        } else {
            tvMessage.setText(iHabit.getMessage());
            tvMessage.setTextColor(SkinCompatResources.getColor(this, 2131100129));
            // For an existing habit the label is shown but disabled, so onMessageClicked cannot
            // open the label editor again.
            tvMessage.setEnabled(false);
        }

        tvStartTime.setText(DateUtil.formatSecondsAsClock(iHabit.getStartTime()));
        tvEndTime.setText(DateUtil.formatSecondsAsClock(iHabit.getEndTime()));

        sBStatus.setChecked(iHabit.isEnable());
        sBStatus.setOnCheckedChangeListener(this::onEnableChanged);

        bindRepeatSection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    /**
     * Applies the label editor's answer. A blank message keeps the old label, but the type is
     * always overwritten, falling back to 0 when the "MessageType" extra is absent.
     */
    private void handleResult(androidx.activity.result.ActivityResult result) {
        if (result != null) {
            if (result.getData() != null) {
                Log.d("sample_test", " rts ");
                Intent data = result.getData();
                String message = data.getStringExtra("Message");
                int type = data.getIntExtra("MessageType", 0);


                if (!CommonUtil.isBlank(message)) {
                    iHabit.setMessage(message);
                    tvMessage.setText(message);
                    tvMessage.setTextColor(SkinCompatResources.getColor(this, 2131100129));
                }
                iHabit.setType(type);

            }
        }
    }

    private void onDeleteClicked(View view) {
        showDeleteDialog();
    }

    /**
     * 处理保存逻辑，校验内容和时间
     */
    private void onSaveClicked(View view) {
        save();
    }

    /**
     * 处理返回按钮点击
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 显示开始时间选择
     */
    private void onStartTimeClicked(View view) {
        showStartTimePicker();
    }

    /**
     * 显示结束时间选择
     */
    private void onEndTimeClicked(View view) {
        showEndTimePicker();
    }

    /**
     * 启动标签编辑页面
     */
    private void onMessageClicked(View view) {

        Intent intent = new Intent(this, WatchHabitLabelActivity.class);
        intent.putExtra("Message", iHabit.getMessage());
        intent.putExtra("type", iHabit.getType());
        resultLauncher.launch(intent);

    }

    /**
     * 开关控制状态切换
     */
    private void onEnableChanged(SwitchButton button, boolean isChecked) {
        iHabit.setEnable(isChecked);
    }

    /**
     * 保存当前习惯配置
     */
    public final void save() {
        // Despite its name, savable is true when saving must be blocked: only type 0 needs a
        // non-blank message, so other types skip the check.
        boolean savable;
        if (iHabit.getType() == 0) {
            savable = CommonUtil.isBlank(iHabit.getMessage());
        } else {
            savable = false;
        }
        if (savable) {
            Toast.makeText(this, getString(2131755252), Toast.LENGTH_SHORT).show();
            return;
        }

        // A start equal to the end is rejected, for example both set to 480.
        if (iHabit.getStartTime() == iHabit.getEndTime()) {
            Toast.makeText(this, getString(2131755254), Toast.LENGTH_SHORT).show();
            return;
        }

        // With repeat off, "0000000" is stored, whatever days the grid still shows.
        if (sbRepeat.isChecked()) {
            iHabit.setRepeat(joinRepeatDays());
        } else {
            iHabit.setRepeat("0000000");
        }
        // New records get an id from the current time in milliseconds; existing ids are kept, so
        // saving an edit replaces rather than duplicates.
        if (iHabit.getId() == 0L) {
            iHabit.setId(System.currentTimeMillis());
        }
        // The store is saved locally first, then uploaded, so the upload includes this change.
        HabitStore.getInstance().saveHabit(iHabit);
        HabitStore.getInstance().uploadHabits();
        Intent rst = new Intent();
        rst.putExtra("data", iHabit);
        setResult(RESULT_CANCELED, rst);
        finish();
    }


    /**
     * 显示结束时间选择器
     */
    public final void showEndTimePicker() {
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) hours.add(DateUtil.padTwo(h));
        List<String> minutes = new ArrayList<>();
        for (int m = 0; m < 60; m++) {
            minutes.add(DateUtil.padTwo(m));
        }
        Log.d(TAG, "showStartTimeDialog: " + iHabit.getEndTime());
        // The stored value is hour * 60 + minute, so 450 opens the wheels at index 7 and 30, that
        // is 07:30.
        DialogManager.getInstance().showTwoWheelPicker(this, hours, minutes, iHabit.getEndTime() / 60, iHabit.getEndTime() % 60);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onPickerConfirm(int first, int second) {
                // Wheel indices map directly to the lists built above, so index 7 and 30 store 7 *
                // 60 + 30 = 450.
                iHabit.setEndTime(first * 60 + second);
                tvEndTime.setText(DateUtil.formatSecondsAsClock(iHabit.getEndTime()));
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    /**
     * 显示开始时间选择器
     */
    public final void showStartTimePicker() {
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) hours.add(DateUtil.padTwo(h));
        List<String> minutes = new ArrayList<>();
        for (int m = 0; m < 60; m++) {
            minutes.add(DateUtil.padTwo(m));
        }

        Log.d(TAG, "showStartTimeDialog: " + iHabit.getStartTime());
        DialogManager.getInstance().showTwoWheelPicker(this, hours, minutes, iHabit.getStartTime() / 60, iHabit.getStartTime() % 60);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onPickerConfirm(int first, int second) {
                // Same encoding as the end picker: hour index times 60 plus minute index.
                iHabit.setStartTime(first * 60 + second);
                tvStartTime.setText(DateUtil.formatSecondsAsClock(iHabit.getStartTime()));
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });

    }

    /**
     * 将重复日列表拼接成字符串
     */
    public final String joinRepeatDays() {
        // Concatenates in list order, so ["1","0","0","0","0","0","1"] gives "1000001".
        String repeatStr = "";
        for (String string : repeat) repeatStr += string;
        return repeatStr;
    }

    /**
     * 渲染重复日选择列表
     */
    public final void setupRepeatList(String repeatStr) {
        // Rebuilds the list from scratch each time, so any earlier unsaved taps are dropped; each
        // character becomes one grid cell.
        repeat = new ArrayList<>();
        char[] charBytes = repeatStr.toCharArray();
        for (int i = 0; i < charBytes.length; i++) {
            repeat.add(String.valueOf(charBytes[i]));
        }
        // A tap flips the cell's value by removing it and inserting the opposite value at the same
        // index; the size check ignores positions past the list's end.
        repeatAdapter = new RepeatAdapter(HabitSettingActivity.this, repeat, position -> {
            if (repeat.size() > position) {
                String oldState = repeat.get(position);
                repeat.remove(position);
                repeatAdapter.notifyDataSetChanged();
                if (oldState.equals("1")) {
                    repeat.add(position, "0");
                } else {
                    repeat.add(position, "1");
                }
                repeatAdapter.notifyDataSetChanged();
            }
        });
        // Seven columns, so a seven-character repeat string fills exactly one row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        rvWeekDays.setLayoutManager(staggeredGridLayoutManager);
        rvWeekDays.setItemAnimator(new DefaultItemAnimator());
        rvWeekDays.setAdapter(repeatAdapter);
    }

    // repeat
    public final void bindRepeatSection() {
        // "0000000" is the marker for no repeat, so any other string turns the switch on and shows
        // the grid.
        sbRepeat.setChecked(!iHabit.getRepeat().equals("0000000"));
        rvWeekDays.setVisibility(iHabit.getRepeat().equals("0000000") ? View.GONE : View.VISIBLE);
        sbRepeat.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (isChecked) {
                    // Switching repeat on starts from no days selected, clearing whatever the
                    // record held.
                    iHabit.setRepeat("0000000");
                    rvWeekDays.setVisibility(View.VISIBLE);
                    setupRepeatList(iHabit.getRepeat());
                } else {
                    rvWeekDays.setVisibility(View.GONE);
                    // Switching off rebuilds the hidden grid from the record, whose repeat string
                    // grid taps never change, so taps made since the last save are lost.
                    setupRepeatList(iHabit.getRepeat());
                }
            }
        });
        setupRepeatList(iHabit.getRepeat());
    }


    public void showDeleteDialog() {
        // The delete confirmation uses the shared DialogManager, so its callback must be set right
        // after showing it.
        DialogManager.getInstance().showConfirmDialog(this, getString(2131755448), getString(2131755439), getString(2131755447));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                // The record is removed by id, and the result carries "delete" = 1 so the caller
                // can tell a deletion from a save.
                HabitStore.getInstance().removeHabit(iHabit.getId());
                Intent rst = new Intent();
                rst.putExtra("delete", 1);
                setResult(RESULT_CANCELED, rst);
                finish();
                DialogManager.getInstance().dismissAll();

            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLabel(HabitMessage event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRepeat(RepeatEvent event) {

    }
}
