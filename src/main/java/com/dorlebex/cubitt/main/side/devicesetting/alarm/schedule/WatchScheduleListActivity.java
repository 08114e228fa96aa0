/*
 * Shows the bound device's alarms of one type in a list and lets the user toggle, edit, add or
 * delete them, keeping the local database and the device in step. onCreate picks the alarm type
 * and the alarm cap from a device-module bit, builds the list, loads alarms from DataManager and
 * then starts initData. On some connected devices, initData first asks SyncController to pull
 * alarms before reloading. Each toggle or delete writes to DataManager and then calls
 * syncAlarmsToDevice. Deleting by swipe relies on delete storing selectedIndex before the confirm
 * dialog's callback runs deleteType.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlebex.cubitt.common.view.DeleteRecyclerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;
import com.garmetor.wristband2.WristbandApplication;
import com.lzf.easyfloat.R;

import sdk.callback.ChangeListener;
import app.base.AppComponent;
import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.config.SyncController;
import device.sync.BitUtils;
import app.main.ui.side.devicesetting.alarm.schedule.adapter.AlarmListAdapter;
import com.watch.core.ui.main.setting.alarm.habit.event.AlarmDeleteEvent;
import app.main.ui.side.devicesetting.alarm.schedule.model.AlarmSnapshot;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import app.dialog.DialogManager;
import app.dialog.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's ItemListener (itemClick, delete) and as the click listener for the add and
 * back buttons.
 */
public class WatchScheduleListActivity extends BaseActivity implements AlarmListAdapter.ItemListener, View.OnClickListener {
    private TextView titleText;
    private DeleteRecyclerView recyclerView;
    private AlarmListAdapter adapter;
    private ImageView addButton;
    private View backButton;
    /**
     * Backing list passed to AlarmListAdapter and indexed by adapter positions in itemClick and
     * deleteType. loadAlarms and the non-sync branch of initData sort it by reminder time.
     */
    private ArrayList<Alarm> alarmList = new ArrayList<>();
    /**
     * Set in onCreate to 1 when bit 2 of the device module is set, else 0. It is passed to every
     * database fetch, to the sync call and to the setting screen.
     */
    private int alarmType; // 闹钟类型
    /**
     * Only selects which of two messages the limit dialog shows. It is true on devices without bit
     * 2, where the cap is 5.
     */
    private boolean limitReached;
    /**
     * The add button and checkAlarmLimit compare alarmList.size() against this with >=. With a cap
     * of 10, the add screen opens for up to 9 alarms, and the dialog shows from 10 on.
     */
    private int maxAlarmCount = 10;
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    /**
     * Starts from the isSwitchWatchAlarm setting. Its row, contentLayout, is hidden on devices
     * without bit 2.
     */
    private SwitchButton watchAlarmSwitch;

    /**
     * Swipe-delete callback. It stores the row so that the confirm callback in showDeleteDialog
     * can pass it to deleteType; nothing is deleted until the user confirms.
     */
    @Override
    public void delete(int position) {
        //删除对应闹钟
        selectedIndex = position;
        showDeleteDialog();
    }

    /**
     * Runs on the main thread for each AlarmDeleteEvent posted between register in onCreate and
     * unregister in onDestroy. It matches by alarm id, so the row's position does not matter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAlarm(AlarmDeleteEvent msg) {
        if (alarmList != null) {
            //本地删除对应闹钟
            DataManager.getInstance().deleteAlarm(msg.getAlarmId());
        }
        // Removes only the first entry with a matching id. The break is needed because removing
        // from alarmList inside this for-each would make the next iteration throw
        // ConcurrentModificationException.
        for (Alarm alarm : alarmList) {
            Log.v("DEV_TEST", "alarm.getAlarmId =" + alarm.getAlarmId() + " msg.getAlarmId =" + msg.getAlarmId());
            //列表里的item数据与被事件中传入的对象进行id比对
            if (alarm.getAlarmId().equals(msg.getAlarmId())) {
                //比对成功进行删除
                alarmList.remove(alarm);
                //本地删除对应闹钟
                DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                //同步闹钟到手环
                syncAlarmsToDevice(alarm);
                break;
            }
        }
        // The adapter, the empty view and the limit check are refreshed whether or not a matching
        // alarm was found.
        adapter.notifyDataSetChanged();
        if (alarmList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
        checkAlarmLimit();
    }

    /**
    * @param type: 0 delete
     * */
    public void deleteType(int type) {
        // Only type 0 does anything. selectedIndex must be a valid row, set earlier by delete,
        // because it is used for both the lookup and the remove.
        if (type == 0) {
            if (alarmList != null && alarmList.size() != 0) {
                Alarm alarm = alarmList.get(selectedIndex);
                //本地删除对应闹钟
                DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                //同步闹钟到手环
                syncAlarmsToDevice(alarm);
            }
            alarmList.remove(selectedIndex);
            if (alarmList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // After a delete the list is usually under the cap, so the dialog shows only if the
            // list is still at or above maxAlarmCount.
            checkAlarmLimit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(2131493014);

        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = findViewByIds(R.id.recyclerview);
        titleText = findViewByIds(R.id.center_tv);
        backButton = findViewByIds(R.id.back_fl);
        addButton = findViewByIds(R.id.iv_add);
        addButton.setImageDrawable(getDrawable(new ImageLoader().loadIcon("add_icon",this)));
        emptyLayout = findViewByIds(R.id.empty_layout_rl);
        emptyText = findViewByIds(R.id.text_empty_tv);
        watchAlarmSwitch = findViewByIds(R.id.swb_mailbox);
        contentLayout = findViewByIds(R.id.content_ll);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

		// Both this check and the next read the same bit. When it is set, the screen gets type 1,
		// a cap of 10 and a visible switch row. When it is clear, the screen gets type 0, a cap of
		// 5 and the row hidden.
		if (BitUtils.hasBit2Set(SyncController.getInstance().getDeviceModule())) {
            alarmType = 1;
        } else {
            alarmType = 0;
        }


        if (BitUtils.hasBit2Set(SyncController.getInstance().getDeviceModule())) {
            maxAlarmCount = 10;
            limitReached = false;
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            maxAlarmCount = 5;
            limitReached = true;
            contentLayout.setVisibility(View.GONE);
        }
        // InitView
        setupViews();
        // InitData
        loadAlarms();
        // setupViews must come before loadAlarms because loadAlarms calls
        // adapter.notifyDataSetChanged. initData then clears the list and refills it, with or
        // without a device sync first.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the destroyed activity no longer receives
        // AlarmDeleteEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        sendFirebaseTime("alarm_page_stay");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database each time the screen comes back, so changes saved to
        // DataManager while another screen was on top show here.
        loadAlarms();
    }

    /**
     * Result of the last DataManager fetch. It is shared between loadAlarms and the runnables
     * posted by initData, and it is null when the fetch returns null.
     */
    List<Alarm> alarms = new ArrayList<>();

    /**
     * Compares position by position after a Gson round trip through AlarmSnapshot, so only fields
     * that AlarmSnapshot shares by JSON name take part. Two alarms that differ only in a field
     * AlarmSnapshot lacks count as equal. A size difference returns true at once.
     */
    private boolean isAlarmListChanged(List<Alarm> newAlarms, ArrayList<Alarm> currentAlarms) throws Exception {
        if (newAlarms.size() != currentAlarms.size()) {
            return true;
        }
        Gson gsonHelper = new Gson();
        for (int i = 0; i < newAlarms.size(); i++) {
            Alarm alarm1 = newAlarms.get(i);
            Alarm alarm2 = currentAlarms.get(i);

            AlarmSnapshot alarm1Snapshot = gsonHelper.fromJson(
                    gsonHelper.toJson(alarm1), AlarmSnapshot.class
            );
            AlarmSnapshot alarm2Snapshot = gsonHelper.fromJson(
                    gsonHelper.toJson(alarm2), AlarmSnapshot.class
            );

            if (!gsonHelper.toJson(alarm1Snapshot).equals(gsonHelper.toJson(alarm2Snapshot))) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the fetch returns null, alarmList is left as it was. Otherwise the list is replaced,
     * sorted by reminder time and the adapter is refreshed.
     */
    private void loadAlarms() {
        String deviceId = SyncController.getInstance().getBoundDeviceId();

        alarms = DataManager.getInstance().fetchAlarmsByReminderTime(deviceId, alarmType);

        if (alarms != null) {
            alarmList.clear();
            alarmList.addAll(alarms);
            sortAlarms();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears alarmList, shows the loading dialog and decides on a worker thread whether to sync;
     * the UI work is posted back through handler. alarmList stays empty until a posted reload
     * refills it.
     */
    private void initData() {
		alarmList.clear();

		showLoadingDialog();
		Log.d("test_log", "getWatchConfig: 1  ");
		new Thread(
				new Runnable() {
					@Override public void run() {
						try {
							Log.d("test_log", "getWatchAlarm: start ");
							// A device sync is only done while connected (type two), on platform 4
							// with extended schedules. In every other case the local alarms are simply
							// reloaded.
							if (SyncController.getInstance().isTypeTwo() &&
									AppComponent.getInstance().getPlatformType()
											== 4 &&
									WristbandApplication.getWristbandManager(
													AppComponent.getInstance().getContext())
											.getWristbandConfig()
											.getWristbandVersion()
											.isExtSchedule()) {
								SyncController.getInstance()
										.syncAlarms(new ChangeListener() {
											@Override public void onResult(int position, Object obj) {
												// Only status 1 from the sync triggers the reload.
												// Any other status only dismisses the loading dialog.
												if (position == 1) {
													// The reload and all view updates run inside the
													// posted runnable, not directly in the sync
													// callback.
													handler.post(new Runnable() {
														@Override public void run() {
															dismissLoadDialog();
															try {
																String
																		deviceId =
																		SyncController
																				.getInstance()
																				.getBoundDeviceId();
																alarms =
																		DataManager.getInstance()
																				.fetchAlarmsByReminderTime(
																						deviceId,
																						alarmType);

																// Computed before alarmList is overwritten, since
																// afterwards both lists would hold the same alarms.
																// This branch does not sort, so the comparison is
																// against alarmList in its current order.
																boolean isAlarmListChanged = isAlarmListChanged(alarms, alarmList);

																alarmList.clear();
																alarmList.addAll(alarms);

																Log.d("test_log", " " + isAlarmListChanged);
																if (adapter != null) {
																	// The adapter is notified only when the contents
																	// differ, but the empty view is updated either way.
																	if (isAlarmListChanged) {
																		adapter.notifyDataSetChanged();
																	}
																	if (alarmList != null && alarmList.size() > 0) {
																		emptyLayout.setVisibility(View.GONE);
																		emptyText.setVisibility(View.GONE);
																	} else {
																		emptyLayout.setVisibility(View.VISIBLE);
																		emptyText.setVisibility(View.VISIBLE);
																	}
																}

															} catch (Exception e) {
																e.printStackTrace();
															}
															Log.d("test_log", "getWatchAlarm: end ");
														}
													});
												} else {
													dismissLoadDialog();
												}
											}
										});
							} else {
								handler.post(new Runnable() {
									@Override public void run() {
										dismissLoadDialog();
										// Requires alarms from the earlier loadAlarms to be
										// non-null. If that fetch returned null, only the dialog
										// is dismissed and alarmList stays cleared.
										if (adapter != null && alarmList != null && alarms != null) {
											String deviceId = SyncController.getInstance().getBoundDeviceId();
											alarms = DataManager.getInstance().fetchAlarmsByReminderTime(deviceId, alarmType);
											alarmList.clear();
											alarmList.addAll(alarms);
											sortAlarms();
											adapter.notifyDataSetChanged();
											if (alarmList != null && alarmList.size() > 0) {
												emptyLayout.setVisibility(View.GONE);
												emptyText.setVisibility(View.GONE);
											} else {
												emptyLayout.setVisibility(View.VISIBLE);
												emptyText.setVisibility(View.VISIBLE);
											}
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
		).start();

		// Runs right after the thread starts, not after the sync finishes, and closes any
		// swiped-open row.
		if (recyclerView != null) {
			recyclerView.closeOpenItem();
		}
	}

    /**
     * Row chosen for deletion. It stays -1 until delete is called and is read by deleteType.
     */
    private int selectedIndex = -1;

    /**
     * Index 0 opens the editor and index 2 toggles the alarm. Other index values and out-of-range
     * positions are ignored.
     */
    @Override
    public void itemClick(int position, int index) {
        if (alarmList.size() > position) {
            Alarm item = alarmList.get(position);
            if (index == 0) {
                //修改闹钟设置
                if (SyncController.getInstance().isTypeTwo()) {
                    // Editing needs isTypeTwo; the alarm and alarmType go to the setting screen as
                    // extras.
                    Intent intent = new Intent(
                            HitFitApplication.getInstance(),
                            WatchScheduleSettingActivity.class
                    );
                    intent.putExtra("ALARM_OPERATION_VALUE", item);
                    intent.putExtra("ALARM_TYPE", alarmType);
                    startActivity(intent);
                } else {
                    Toast.makeText(
                            this,
                            getString(2131756138),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            } else if (index == 2) {
                // Flips the on/off status and stamps the update time before saving and syncing.
                item.setStatus(!item.getStatus());
                item.setUpdateTime(System.currentTimeMillis());
                // Removing and re-adding at the same position keeps the row order; the object put
                // back is the one already changed.
                alarmList.remove(position);
                alarmList.add(position, item);
                DataManager.getInstance().saveAlarm(item);
                Log.v("DEV_TEST", "System currentTimeMillis = " + System.currentTimeMillis());
                Toast.makeText(
                        this,
                        getString(2131756146),
                        Toast.LENGTH_SHORT
                ).show();
                syncAlarmsToDevice(item);
            }
        }
    }

    private void setupViews() {
        titleText.setText(getString(2131755209));
        adapter = new AlarmListAdapter(this, alarmList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemSwipe(false);
        recyclerView.setViewIndexWidth(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addButton.setImageResource(2131230816);
        // The switch starts from the stored setting.
        boolean isAlarmChecked = DeviceSettingsManager.getInstance().getSettings().isSwitchWatchAlarm();
        watchAlarmSwitch.setChecked(isAlarmChecked);
        // Each toggle writes the value into the settings entity, saves it through
        // DeviceSettingsManager, and then calls syncWatchAlarm.
        watchAlarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
                settings.setSwitchWatchAlarm(isChecked);
                DeviceSettingsManager.getInstance().setSettings(settings);
                DeviceSettingsManager.getInstance().saveSettings();
                SyncController.getInstance().syncWatchAlarm();
                Toast.makeText(
                        WatchScheduleListActivity.this,
                        getString(2131756146),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_fl:
                finish();
                break;
            case R.id.iv_add:
                // Adding, like editing, needs isTypeTwo; otherwise only a toast shows.
                if (SyncController.getInstance().isTypeTwo()) {
                    // Blocked at or above maxAlarmCount. With a cap of 5 and 5 alarms, the limit
                    // dialog shows instead of the setting screen.
                    if (alarmList.size() >= maxAlarmCount) {
						String message = getString(limitReached ? 2131755166 : 2131755205);
						DialogManager.getInstance().showTwoLineDialog(this, message, getString(2131755985));
                    } else {
                        Intent intent = new Intent(this, WatchScheduleSettingActivity.class);
                        intent.putExtra("ALARM_TYPE", alarmType);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(
                            this,
                            getString(2131756138),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
        }
    }

    /**
     * Called after each delete. It shows the same limit dialog as the add button when the list is
     * still at or above the cap.
     */
    private void checkAlarmLimit() {
        if (alarmList != null && alarmList.size() >= maxAlarmCount) {
			String message = getString(limitReached ? 2131755166 : 2131755205);
            DialogManager.getInstance().showTwoLineDialog(this, message, getString(2131755985));
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback(){
                @Override
                public void onConfirm() {
                }
            });
        }
    }

    /**
     * Sorts in ascending order of getReminderTime: a smaller reminder time gives a negative result
     * and comes first.
     */
    private void sortAlarms() {
        Collections.sort(alarmList, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm left, Alarm right) {
                return (int) (left.getReminderTime() - right.getReminderTime());
            }
        });
    }

    /**
     * Only alarmType reaches SyncController, so the alarm argument does not change what is synced.
     */
    private void syncAlarmsToDevice(Alarm alarm) {
        SyncController.getInstance().syncAlarmsByType(alarmType);
    }

    /**
     * Keeps the first character, appends the rest in reverse order, then parses the result as base
     * 2. For "1100000" it builds '1' followed by k[6] down to k[1], which is "1000001", or 65. An
     * empty string or a value above 127 makes parseByte throw NumberFormatException.
     */
    public byte getRepeat(String rpt) {
        char[] k = rpt.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < k.length; i++) {
            if (i != 0) {
                sb.append(k[k.length - i]);
            } else {
                sb.append(k[0]);
            }
        }
        return Byte.parseByte(sb.toString(), 2);
    }

    /**
     * The callback is set after the dialog is shown. onConfirm deletes the row at selectedIndex
     * through deleteType(0) and dismisses the dialogs; onCancel only dismisses them.
     */
    public void showDeleteDialog() {
            DialogManager.getInstance().showConfirmDialog(
                    this,
                    getString(2131755448),
                    getString(2131755439),
                    getString(2131755435)
            );
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback(){
                @Override
                public void onConfirm() {
                    // The swiped-open row is closed before deleteType changes the list.
                    recyclerView.closeOpenItem();
                    deleteType(0);
                    DialogManager.getInstance().dismissAll();
                    Toast.makeText(WatchScheduleListActivity.this, getText(2131756146), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    DialogManager.getInstance().dismissAll();
                }
            });
    }

}
