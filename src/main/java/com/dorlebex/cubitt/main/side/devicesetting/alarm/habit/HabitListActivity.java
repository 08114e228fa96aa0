/*
 * Shows a list of either watch alarms or habits, narrowed by an all, morning, afternoon or evening
 * tab, with delete, edit and on/off actions per row. Alarms come from DataManager into watchAlarms
 * and habits come from HabitStore into habits. filterWatchAlarms or filterHabits then rebuilds
 * displayItems, the list the adapter shares, and refreshes the adapter. Background threads start
 * device syncs whose successful results are posted through handler to reload the lists, while the
 * stored data is shown at once. listMode, filterType and selectedPosition are shared state:
 * listMode and filterType pick which source and which hours are shown, and selectedPosition links
 * a swipe-delete to its confirm dialog.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.habit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlebex.cubitt.common.view.DeleteRecyclerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;
import com.lzf.easyfloat.R;

import sdk.callback.ChangeListener;
import app.base.AppComponent;
import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.config.SyncController;
import com.watch.core.ui.main.setting.alarm.habit.event.AlarmDeleteEvent;
import app.calendar.HabitListAdapter;
import app.calendar.HabitStore;
import app.calendar.model.AchievementRecord;
import app.calendar.model.TypedItem;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import skin.support.content.res.SkinCompatResources;

/**
 * listMode is set to 1 only by its initializer and by onCreate, and to 0 only by the habit refresh
 * button, so the screen starts on alarms and stays on habits once switched.
 */
public class HabitListActivity extends BaseActivity {
    /**
     * 显示闹钟或习惯列表的模式，1 表示闹钟，0 表示习惯
     */
    public int listMode = 1;

    /**
     * 过滤类型：0 = all, 1 = morning, 2 = afternoon, 3 = evening
     */
    public int filterType = 0;
    /**
     * 闹钟类型
     */
    public int alarmType = 1;

    /**
     * 当前显示的条目列表，每条为一个 TypedItem
     */
    public List<TypedItem> displayItems = new ArrayList<>();
    /**
     * 从数据库中读取的闹钟列表
     */
    public ArrayList<Alarm> watchAlarms = new ArrayList<>();

    /**
     * 从 HabitStore 中读取的习惯列表
     */
    public List<AchievementRecord> habits = new ArrayList<>();
    /**
     * Set in onCreate so the first onResume after creation does not load a second time, because
     * onCreate has already started initAlarmData.
     */
    public boolean skipNextResume;
    /**
     * Index into displayItems, which is the filtered list, not into watchAlarms or habits; -1
     * means no row is chosen, and both delete paths check it against displayItems.size() before
     * use.
     */
    public int selectedPosition = -1;
    public ImageView backButton;
    public ImageView addButton;
    public View watchRefreshButton;
    public View habitRefreshButton;
    public View allTab;
    public View morningTab;
    public View afternoonTab;
    public View eveningTab;
    public View habitEmptyView;
    public View watchEmptyView;
    public View refreshView;
    public DeleteRecyclerView recyclerView;
    /**
     * The adapter is built on the displayItems object itself, so every refresh clears and refills
     * that same list in place; assigning a new list to displayItems would cut the adapter off from
     * later updates.
     */
    public HabitListAdapter adapter;
    /**
     * Toggled only by updateEmptyView, which looks at displayItems and not at the unfiltered
     * lists.
     */
    public View emptyView;
    public View listPanel;
    public SwitchButton watchAlarmSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //布局内容
        addContentView(2131492978);
        // 首次进入页面时跳过 onResume 中的刷新逻辑，初始化在这里完成
        skipNextResume = true;
        backButton = findViewByIds(2131296615);
        addButton = findViewByIds(R.id.iv_add);
        watchRefreshButton = findViewByIds(2131296777);
        habitRefreshButton = findViewByIds(2131296846);
        allTab = findViewByIds(2131296778);
        refreshView = findViewByIds(2131296954);
        afternoonTab = findViewByIds(2131296938);
        morningTab = findViewByIds(2131296871);
        eveningTab = findViewByIds(2131296923);
        habitEmptyView = findViewByIds(2131297941);
        watchEmptyView = findViewByIds(2131297928);
        emptyView = findViewByIds(2131296877);
        listPanel = findViewByIds(2131296862);
        recyclerView = findViewByIds(2131297287);
        watchAlarmSwitch = findViewByIds(2131297307);
        listPanel.setBackground(DrawableUtils.createRoundShape(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, 2131100138)));
        backButton.setColorFilter(SkinCompatResources.getColor(this, 2131100129));
        addButton.setColorFilter(SkinCompatResources.getColor(this, 2131100134));
        backButton.setOnClickListener(v -> onBackClick(v));
        addButton.setOnClickListener(v -> onAddClick(v));
        watchRefreshButton.setOnClickListener(v -> onWatchRefreshClick(v));
        habitRefreshButton.setOnClickListener(v -> {
            onHabitRefreshClick(v);
        });
        allTab.setOnClickListener(v -> onAllTabClick(v));
        morningTab.setOnClickListener(v -> onMorningTabClick(v));
        afternoonTab.setOnClickListener(v -> onAfternoonTabClick(v));
        eveningTab.setOnClickListener(v -> onEveningTabClick(v));
        // The checked state is restored before the listener is attached, so setting it here cannot
        // run the save-and-sync path below.
        boolean switchWatchAlarm = DeviceSettingsManager.getInstance().getSettings().isSwitchWatchAlarm();
        watchAlarmSwitch.setChecked(switchWatchAlarm);
        watchAlarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Read-modify-write of the shared settings entity: the flag is changed, the entity
                // is set back, persisted, and then the watch alarms are synced so the device
                // follows the switch.
                DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
                settings.setSwitchWatchAlarm(isChecked);
                DeviceSettingsManager.getInstance().setSettings(settings);
                DeviceSettingsManager.getInstance().saveSettings();
                SyncController.getInstance().syncWatchAlarm();
                Toast.makeText(HabitListActivity.this, HabitListActivity.this.getString(2131756146), Toast.LENGTH_SHORT).show();
            }
        });
        // 初始化 RecyclerView 及其适配器，注意：将列表绑定到 displayItems
        adapter = new HabitListAdapter(this, displayItems, new HabitListAdapter.OnItemActionListener() {
            @Override
            public void delete(int position) {
                // Both branches record the row index for the dialog callbacks, and the dialog is
                // chosen by listMode: alarm mode uses showDeleteDialog and habit mode uses
                // showDeleteDialog2.
                if (listMode == 1) {
                    selectedPosition = position;
                    showDeleteDialog();
                } else {
                    selectedPosition = position;
                    showDeleteDialog2();
                }
            }

            @Override
            public void itemClick(int position, int type) {
                handleItemAction(position, type);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // 初始化状态：显示闹钟列表，显示 TAB 行，默认选中全部
        refreshView.setVisibility(View.VISIBLE);
        listMode = 1;
        filterType = 0;
        // Mode, filter, hint views and tab backgrounds are set before the first load, so the first
        // filterWatchAlarms call already runs with listMode 1 and filterType 0.
        updateHintVisibility();
        updateTabHighlight();
        // 从数据库读取并更新 UI 列表
        initAlarmData();
    }

    @Override
    public void onResume() {
        // Returning from the add or edit screens reloads both lists, and initHabitList also starts
        // a new habit sync from the device on every such resume.
        super.onResume();
        // 当从编辑或其他页面返回时重新读取数据
        if (!skipNextResume) {
            loadWatchAlarms();
            initHabitList();
        } else {
            skipNextResume = false;
        }
    }

    /**
     * 删除闹钟
     *
     * @param msg 闹钟事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAlarm(AlarmDeleteEvent msg) {
        // Runs on the main thread for each AlarmDeleteEvent and deletes the event's alarm id from
        // the database before the local list is searched.
        if (watchAlarms != null) {
            DataManager.getInstance().deleteAlarm(msg.getAlarmId());
        }
        // The loop finds the local copy by id, drops it from watchAlarms and resyncs; the break is
        // needed because continuing a for-each after remove would throw
        // ConcurrentModificationException on the next step.
        for (Alarm alarm : watchAlarms) {
            Log.v("YHF_TEST", "alarm.getAlarmId =" + alarm.getAlarmId() + " msg.getAlarmId =" + msg.getAlarmId());
            if (alarm.getAlarmId().equals(msg.getAlarmId())) {
                //更新本地闹钟
                watchAlarms.remove(alarm);
                DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                //同步闹钟
                syncWatchAlarm(alarm);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Shows the loading dialog, starts a background read from the watch, and then loads the stored
     * alarms on the calling thread without waiting for that read.
     */
    public void initAlarmData() {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sync only runs when the controller reports type two and the component state
                // is 4. The result is applied through handler.post so that loadWatchAlarms touches
                // the views and the adapter list from the handler's thread. A non-1 state only
                // dismisses the dialog and keeps the current list, as does no read at all (not
                // connected, or another read within the last 10 s).
                if (SyncController.getInstance().isTypeTwo() && AppComponent.getInstance().getState() == 4) {
                    if (!SyncController.getInstance().claimReadWindow()) {
                        dismissLoadDialog();
                        return;
                    }
                    SyncController.getInstance().syncAlarms(new ChangeListener() {
                        @Override
                        public void onResult(int state, Object obj) {
                            // Only state 1 reloads the list; the reload is posted through handler
                            // so that the views and the adapter list are touched from the
                            // handler's thread.
                            if (state == 1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadDialog();
                                        loadWatchAlarms();
                                        Log.d("test_log", "getWatchAlarm: end ");
                                    }
                                });
                            } else {
                                dismissLoadDialog();

                            }
                        }
                    });
                } else {
                    dismissLoadDialog();
                }
            }
        }).start();
        // The stored alarms show at once, whatever the link does; a read from the watch reloads them.
        loadWatchAlarms();
    }

    /**
     * 从数据库中加载所有闹钟并显示在 UI 上
     */
    public final void loadWatchAlarms() {
        // Alarms are fetched for the currently bound device id only, so switching devices changes
        // what this list holds.
        String mBoundDeviceId = SyncController.getInstance().getBoundDeviceId();
        List<Alarm> watchAlarmList = DataManager.getInstance().fetchAlarmsByReminderTime(mBoundDeviceId, 1);
        // watchAlarms is cleared and refilled in place rather than replaced, which keeps the same
        // object that deleteAlarm and openAddAlarmSettings read.
        watchAlarms.clear();
        watchAlarms.addAll(watchAlarmList);
        // Before the adapter exists only watchAlarms is filled; the display list is built once the
        // adapter is there.
        if (adapter != null) {
            initData();
        }
    }

    /**
     * Rebuilds displayItems from whichever source listMode selects, then shows or hides the empty
     * view to match the result.
     */
    public final void initData() {
        // 根据模式选择对应的过滤方法
        if (listMode == 0) {
            filterHabits();
        } else {
            filterWatchAlarms();
        }
        updateEmptyView();
    }

    /**
     * 从 HabitStore 中加载习惯并显示在 UI 上
     */
    public void initHabitList() {
        // Same pattern as initAlarmData: the habits cached in HabitStore show at once and a device
        // sync runs on a new thread. Unlike the alarm read, there is no connection or type check
        // before syncFromDevice.
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HabitStore.getInstance().syncFromDevice(new ChangeListener() {
                    @Override
                    public void onResult(int state, Object obj) {
                        // The dialog is dismissed for any state; only state 1 posts a reload of
                        // the habits.
                        dismissLoadDialog();
                        if (state == 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadHabits();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
        loadHabits();
    }

    /**
     * A null result from HabitStore is treated as an empty list. initData then rebuilds the view,
     * but in alarm mode that rebuild uses watchAlarms, so habits loaded there stay off screen
     * until listMode becomes 0.
     */
    public final void loadHabits() {
        habits.clear();
        List<AchievementRecord> records = HabitStore.getInstance().getHabits();
        if (records != null) {
            habits.addAll(records);
        }
        initData();
    }


    private void onBackClick(View v) {
        finish();
    }

    /**
     * 点击右侧添加按钮时根据当前列表模式进入对应的添加界面
     */
    private void onAddClick(View v) {
        // The choice between the alarm and habit add screens, and the count limits, are made
        // inside openAddAlarmSettings.
        openAddAlarmSettings();
    }

    /**
     * 闹钟刷新按钮点击事件
     */
    private void onWatchRefreshClick(View v) {
        // Only logs; it does not reload the alarms or change mode.
        Log.d(TAG, "refresh: 1 ");
    }

    /**
     * 习惯刷新按钮点击事件
     */
    private void onHabitRefreshClick(View v) {
        // Switches the screen to habit mode: hides the refresh row, resets the filter to all,
        // updates the hint views and tab backgrounds, then loads and syncs habits.
        Log.d(TAG, "refresh: 0 ");
        refreshView.setVisibility(View.GONE);
        listMode = 0;
        filterType = 0;
        updateHintVisibility();
        updateTabHighlight();
        // 刷新习惯列表
        initHabitList();
    }

    /**
     * 点击全部 TAB
     */
    private void onAllTabClick(View v) {
        // Each tab handler sets filterType, repaints the tabs and refilters the data already in
        // memory; nothing is reloaded from storage or the device.
        filterType = 0;
        updateTabHighlight();
        initData();
    }

    /**
     * 点击上午 TAB
     */
    private void onMorningTabClick(View v) {
        filterType = 1;
        updateTabHighlight();
        initData();
    }

    /**
     * 点击下午 TAB
     */
    private void onAfternoonTabClick(View v) {
        filterType = 2;
        updateTabHighlight();
        initData();
    }

    /**
     * 点击晚上 TAB
     */
    private void onEveningTabClick(View v) {
        filterType = 3;
        updateTabHighlight();
        initData();
    }

    /**
     * Rebuilds displayItems from watchAlarms by reminder time, with bounds written as hours times
     * 3600. Morning is [21600, 46800), afternoon is [46800, 68400), and evening is everything
     * else. For example, 25200 (7*3600) is morning, 68400 (19*3600) is evening, and 3600 (1*3600)
     * is evening too.
     */
    public final void filterWatchAlarms() {
        // The list is always cleared, so if listMode is not 1 it stays empty and the adapter shows
        // no rows.
        displayItems.clear();
        if (listMode == 1) {
            if (filterType == 0) {
                for (Alarm alarm : watchAlarms) {
                    TypedItem item = new TypedItem();
                    // Type 1 tags the row as an alarm for HabitListAdapter, matching the Alarm
                    // cast in handleItemAction and removeSelectedWatchAlarm.
                    item.setType(1);
                    item.setValue(alarm);
                    displayItems.add(item);
                }
            } else if (filterType == 1) {
                for (Alarm alarm : watchAlarms) {
                    if (alarm.getReminderTime() >= 6 * 3600 && alarm.getReminderTime() < 13 * 3600) {
                        TypedItem item = new TypedItem();
                        item.setType(1);
                        item.setValue(alarm);
                        displayItems.add(item);
                    }
                }
            } else if (filterType == 2) {
                for (Alarm alarm : watchAlarms) {
                    if (alarm.getReminderTime() >= 13 * 3600 && alarm.getReminderTime() < 19 * 3600) {
                        TypedItem item = new TypedItem();
                        item.setType(1);
                        item.setValue(alarm);
                        displayItems.add(item);
                    }
                }
            } else {
                for (Alarm alarm : watchAlarms) {
                    // Evening is the complement of the 6 to 19 hour span, so times before 6*3600
                    // also land here.
                    if (alarm.getReminderTime() >= 6 * 3600 && alarm.getReminderTime() < 19 * 3600) {
                        //nothing to do
                    } else {
                        TypedItem item = new TypedItem();
                        item.setType(1);
                        item.setValue(alarm);
                        displayItems.add(item);
                    }
                }
            }
        }
        if (adapter != null) {
            Log.d("TAG", "refreshAlarmUI: " + displayItems.size() + "  " + listMode);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 过滤习惯列表
     */
    public final void filterHabits() {
        // Same filtering as filterWatchAlarms but on getStartTime, with inclusive upper bounds. A
        // start of exactly 46800 (13*3600) shows under both morning and afternoon, and 68400
        // (19*3600) shows under afternoon but not evening.
        displayItems.clear();
        if (listMode == 0) {
            if (filterType == 0) {
                for (AchievementRecord item : habits) {
                    TypedItem typeItem = new TypedItem();
                    // Rows are tagged with listMode, which is 0 inside this branch, marking them
                    // as habits for the adapter.
                    typeItem.setType(listMode);
                    typeItem.setValue(item);
                    displayItems.add(typeItem);
                }
            } else if (filterType == 1) {
                for (AchievementRecord habit : habits) {
                    if (habit.getStartTime() >= 6 * 3600 && habit.getStartTime() <= 13 * 3600) {
                        TypedItem item = new TypedItem();
                        item.setType(listMode);
                        item.setValue(habit);
                        displayItems.add(item);
                    }
                }
            } else if (filterType == 2) {
                for (AchievementRecord habit : habits) {
                    if (habit.getStartTime() >= 13 * 3600 && habit.getStartTime() <= 19 * 3600) {
                        TypedItem item = new TypedItem();
                        item.setType(listMode);
                        item.setValue(habit);
                        displayItems.add(item);
                    }
                }
            } else {
                for (AchievementRecord habit : habits) {
                    // Evening keeps only start times below 21600 or above 68400.
                    if (habit.getStartTime() >= 6 * 3600 && habit.getStartTime() <= 19 * 3600) {
                        //nothing to do
                    } else {
                        TypedItem item = new TypedItem();
                        item.setType(listMode);
                        item.setValue(habit);
                        displayItems.add(item);
                    }
                }
            }
        }
        if (adapter != null) {
            Log.d("TAG", "refreshHabitUI: " + displayItems.size() + " " + listMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新提示视图的可见性
     */
    public void updateHintVisibility() {
        // Habit mode shows only the habit hint, while alarm mode hides all three views;
        // watchEmptyView and listPanel are hidden in both modes.
        if (listMode == 0) {
            habitEmptyView.setVisibility(View.VISIBLE);
            watchEmptyView.setVisibility(View.GONE);
            listPanel.setVisibility(View.GONE);
        } else {
            habitEmptyView.setVisibility(View.GONE);
            watchEmptyView.setVisibility(View.GONE);
            listPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 高亮当前选中的 TAB
     */
    public final void updateTabHighlight() {
        // All four tabs are first reset to a fully transparent background, so only the tab that
        // matches filterType gets the rounded highlight. A filterType outside 0..3 leaves no tab
        // highlighted.
        allTab.setBackgroundColor(Color.parseColor("#00000000"));
        afternoonTab.setBackgroundColor(Color.parseColor("#00000000"));
        eveningTab.setBackgroundColor(Color.parseColor("#00000000"));
        morningTab.setBackgroundColor(Color.parseColor("#00000000"));
        if (filterType == 0) {
            allTab.setBackground(DrawableUtils.createRoundShape(0, DensityUtils.dp2px(this, 21), 0, 0, SkinCompatResources.getColor(this, 2131100136)));
        }
        if (filterType == 1) {
            morningTab.setBackground(DrawableUtils.createRoundShape(0, DensityUtils.dp2px(this, 21), 0, 0, SkinCompatResources.getColor(this, 2131100136)));
        }
        if (filterType == 2) {
            afternoonTab.setBackground(DrawableUtils.createRoundShape(0, DensityUtils.dp2px(this, 21), 0, 0, SkinCompatResources.getColor(this, 2131100136)));
        }

        if (filterType == 3) {
            eveningTab.setBackground(DrawableUtils.createRoundShape(0, DensityUtils.dp2px(this, 21), 0, 0, SkinCompatResources.getColor(this, 2131100136)));
        }
    }

    /**
     * The alarm argument is not read; the sync is requested for every alarm of alarmType, which
     * keeps its initial value of 1 throughout this class.
     */
    public final void syncWatchAlarm(Alarm alarm) {
        SyncController.getInstance().syncAlarmsByType(alarmType);
    }

    /**
     * 打开添加闹钟或习惯的配置页面
     */
    public final void openAddAlarmSettings() {
        // The limits count the full lists, not the filtered rows: adding a habit needs fewer than
        // 15 stored, and adding an alarm needs fewer than 20. For example, with 20 alarms the
        // limit dialog shows even if the current tab lists none, and a null list also shows the
        // dialog.
        if (listMode == 0) {
            // 添加习惯限制数量
            if (habits != null && habits.size() < 15) {
                Intent intent = new Intent(this, HabitSettingActivity.class);
                startActivity(intent);
            } else {
                //最多创建15个习惯
                DialogManager.getInstance().showSingleActionDialog(this, getString(2131755185));
            }
        } else {
            if (watchAlarms != null && watchAlarms.size() < 20) {
                Intent intent = new Intent(this, WatchAlarmSettingActivity.class);
                // The editor gets alarmType under the key ALARM_TYPE, the same key
                // handleItemAction uses when opening an alarm to edit.
                intent.putExtra("ALARM_TYPE", alarmType);
                startActivity(intent);
            } else {
                DialogManager.getInstance().showSingleActionDialog(this, getString(2131755205));
            }
        }
    }

    /**
     * 根据当前列表是否为空来更新提示视图的显示状态
     */
    public final void updateEmptyView() {
        // Because it checks displayItems, a tab with no matching rows shows the empty view even
        // when the unfiltered list has items.
        if (displayItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 从数据库删除选中的闹钟并同步
     */
    public final void removeSelectedWatchAlarm() {
        // Returns when nothing is selected or when the index is stale because the list shrank. The
        // cast assumes displayItems holds alarms, which is true only in alarm mode. watchAlarms is
        // not changed here; the confirm callback reloads it afterward.
        if (selectedPosition == -1 || selectedPosition >= displayItems.size()) {
            return;
        }
        Alarm alarm = (Alarm) displayItems.get(selectedPosition).getValue();
        DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
        syncWatchAlarm(alarm);
    }

    /**
     * The dialog is shown first and the callback is then set on the shared DialogManager, so each
     * call replaces any earlier callback. On confirm, the steps run in order: the swipe menu is
     * closed, the alarm is deleted and synced, the dialog is dismissed, a toast shows, and the
     * list is reloaded from the database.
     */
    public void showDeleteDialog() {
        DialogManager.getInstance().showConfirmDialog(this, getString(2131755448), getString(2131755439), getString(2131755435));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                recyclerView.closeMenu();
                removeSelectedWatchAlarm();
                DialogManager.getInstance().dismissAll();
                Toast.makeText(HabitListActivity.this, HabitListActivity.this.getText(2131756146), Toast.LENGTH_SHORT).show();
                loadWatchAlarms();
            }

            @Override
            public void onCancel() {
                recyclerView.closeMenu();
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    /**
     * Acts on a row of displayItems. Type 0 opens the editor for the row only when
     * getConnectState() returns 4 and otherwise shows the sync toast, while type 2 flips the row
     * on or off. An index at or beyond the list size does nothing.
     */
    public final void handleItemAction(int position, int type) {
        if (displayItems.size() > position) {
            if (listMode == 1) {
                TypedItem typedItem = displayItems.get(position);
                Alarm alarm = (Alarm) typedItem.getValue();
                if (type == 0) {
                    if (AppComponent.getInstance().getConnectState() == 4) {
                        // 跳转到编辑界面并传入当前闹钟对象
                        Intent intent = new Intent(HitFitApplication.getInstance(), WatchAlarmSettingActivity.class);
                        intent.putExtra("ALARM_OPERATION_VALUE", alarm);
                        intent.putExtra("ALARM_TYPE", alarmType);
                        startActivity(intent);
                    } else {
                        SyncController.getInstance().showSyncToast(this);
                    }
                } else if (type == 2) {
                    // The status is flipped and stamped with the current time in milliseconds. The
                    // item is then put back at the same index, so the order of displayItems is
                    // kept, and finally the alarm is saved and the alarms of alarmType are synced.
                    alarm.setStatus(!alarm.getStatus());
                    alarm.setUpdateTime(System.currentTimeMillis());
                    displayItems.remove(position);
                    typedItem.setValue(alarm);
                    displayItems.add(position, typedItem);
                    DataManager.getInstance().saveAlarm(alarm);
                    Log.v("YHF_TEST", "System currentTimeMillis = " + System.currentTimeMillis());
                    Toast.makeText(HabitListActivity.this, HabitListActivity.this.getString(2131756146), Toast.LENGTH_SHORT).show();
                    syncWatchAlarm(alarm);
                }
            } else {
                TypedItem typedItem = displayItems.get(position);
                AchievementRecord item = (AchievementRecord) typedItem.getValue();
                if (type == 0) {
                    if (AppComponent.getInstance().getConnectState() == 4) {
                        Intent intent = new Intent(HitFitApplication.getInstance(), HabitEditActivity.class);
                        intent.putExtra("ALARM_OPERATION_VALUE", item);
                        startActivity(intent);
                    } else {
                        SyncController.getInstance().showSyncToast(HabitListActivity.this);
                    }
                } else if (type == 2) {
                    // The habit's enable flag is flipped and time-stamped, saved in HabitStore and
                    // uploaded. initData then refilters from the in-memory habits list without
                    // reloading the store.
                    item.setEnable(!item.isEnable());
                    item.setUpdateTime(System.currentTimeMillis());
                    HabitStore.getInstance().saveHabit(item);
                    HabitStore.getInstance().uploadHabits();
                    initData();
                    Log.v("YHF_TEST", "System currentTimeMillis = " + System.currentTimeMillis());
                    Toast.makeText(HabitListActivity.this, HabitListActivity.this.getString(2131756146), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Habit version of showDeleteDialog, again replacing the shared DialogManager callback. On
     * confirm, the habit at selectedPosition is removed by id and the change is uploaded. The
     * habits are then reloaded with a new device sync, and the alarms are reloaded as well.
     */
    public void showDeleteDialog2() {
        DialogManager.getInstance().showConfirmDialog(this, getString(2131755448), getString(2131755439), getString(2131755435));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                recyclerView.closeMenu();
                if (selectedPosition == -1 || selectedPosition >= displayItems.size()) {
                    return;
                }
                AchievementRecord habit = (AchievementRecord) displayItems.get(selectedPosition).getValue();
                // 删除习惯并同步
                HabitStore.getInstance().removeHabit(habit.getId());
                HabitStore.getInstance().uploadHabits();
                DialogManager.getInstance().dismissAll();
                Toast.makeText(HabitListActivity.this, HabitListActivity.this.getText(2131756146), Toast.LENGTH_SHORT).show();
                initHabitList();
                loadWatchAlarms();
            }

            @Override
            public void onCancel() {
                recyclerView.closeMenu();
                DialogManager.getInstance().dismissAll();
            }
        });
    }
}
