/*
 * Stores each device's habits as AchievementRecord lists in shared preferences and moves them to
 * and from the watch as DeviceHabit objects. All lists live in one JSON map under "HABIT_DATA",
 * keyed by the device id, "_" and the project id of SyncController's current DeviceWebInfo. Every
 * read parses the whole map afresh. Every write loads it, changes only the current device's list
 * and saves the whole map again, so other devices' lists survive and nothing is cached between
 * calls. syncFromDevice pulls habits from the watch, and uploadHabits sends the stored list back
 * through the habit sync component.
 */
package app.calendar;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.base.AppComponent;
import sdk.callback.ChangeListener;
import app.calendar.model.AchievementRecord;
import app.config.SyncController;
import app.device.habit.DeviceHabit;
import device.model.DeviceWebInfo;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.PrefsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HabitStore {

    /**
     * Created lazily by getInstance. The class keeps no other fields, so every call works from
     * what is stored in preferences.
     */
    public static HabitStore instance;

    public static HabitStore getInstance() {
        if (instance == null) {
            instance = new HabitStore();
        }
        return instance;
    }

    /**
     * Removes the first record of the current device that has the given id. A missing id or
     * missing device leaves the lists as they were, and the map is written back in every case.
     */
    public void removeHabit(long id) {
        HashMap<String, List<AchievementRecord>> map = loadHabitMap();
        DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceInfo != null) {
            List<AchievementRecord> list = map.get(deviceInfo.getDevice_id() + "_" + deviceInfo.getProjectId());
            if (list != null) {
                for(int i=0;i<list.size();i++){
                    AchievementRecord item = list.get(i);
                    if(item.getId() == id){
                        list.remove(item);
                        // Breaking right after the removal stops the loop on the shortened list,
                        // so a second record with the same id stays.
                        break;
                    }
                }
                map.put(deviceInfo.getDevice_id() + "_" + deviceInfo.getProjectId(), list);
            }
        }
        PrefsUtils.putString(HitFitApplication.getInstance(), "HABIT_DATA", new Gson().toJson(map));
    }

    /**
     * Types 1, 2 and 3 each get their own skin-aware drawable; any other type gets the default
     * one. The record must not be null.
     */
    public Drawable getIconDrawable(AchievementRecord item) {
        Drawable icon = null;
        if (item.getType() == 1) {
            icon = SkinCompatResources.getDrawable(HitFitApplication.getInstance(), 2131231154);
        } else if (item.getType() == 2) {
            icon = SkinCompatResources.getDrawable(HitFitApplication.getInstance(), 2131231155);
        } else if (item.getType() == 3) {
            icon = SkinCompatResources.getDrawable(HitFitApplication.getInstance(), 2131231158);
        } else {
            icon = SkinCompatResources.getDrawable(HitFitApplication.getInstance(), 2131231148);
        }
        return icon;
    }

    /**
     * Reads the watch's habits. A result of 1 with a non-empty list replaces the bound device's
     * stored list and reports 1. A null or empty list, or any other result, reports 0 and leaves
     * stored habits as they were.
     */
    public void syncFromDevice(ChangeListener changeListener) {
        SyncController.getInstance().fetchHabits(new ChangeListener() {
            @Override
            public void onResult(int result, Object data) {
                if (result == 1) {
                    List<DeviceHabit> list = (List<DeviceHabit>) data;
                    if (list == null) {
                        changeListener.onResult(0, "");
                        return;
                    }
                    // The device list replaces the stored one only when it is non-empty. An empty
                    // list falls through to result 0 without touching storage.
                    List<AchievementRecord> habits = getHabits();
                    List<AchievementRecord> saveList = new ArrayList<>();
                    if (list.size() > 0) {
                        habits.clear();
                        for (DeviceHabit item : list) {
                            AchievementRecord achievementRecord = new AchievementRecord();
                            achievementRecord.setType(item.getType());
                            achievementRecord.setId(item.getId());
                            achievementRecord.setEnable(item.getEnable() == 1);
                            // Device times are epoch milliseconds, and start and end are kept as
                            // minutes after midnight in the phone's default time zone. A habit at
                            // 07:30 lasting 90 minutes gives start 7 * 60 + 30 = 450 and end 540.
                            // One at 23:00 lasting 120 minutes gives start 1380 and end 60, so an
                            // end below the start means the habit runs past midnight.
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(item.getTime());
                            achievementRecord.setStartTime(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
                            achievementRecord.setMaxAchieveted(item.getMaxAchieved());
                            // The long literal makes the millisecond product a long before it is
                            // added to the time.
                            c.setTimeInMillis(item.getTime() + item.getDuration() * 60 * 1000l);
                            achievementRecord.setEndTime(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
                            achievementRecord.setMessage(item.getMessage());
                            achievementRecord.setAllDay(item.getAllDay());
                            // Turns the device's repeat bits into the seven-character string that
                            // the records and formatRepeatDays use.
                            achievementRecord.setRepeat(toRepeatBits(item.getRepeat()));
                            achievementRecord.setLastDay(item.getLastDay());
                            achievementRecord.setAchievted(item.getAchieved());
                            achievementRecord.setMaxAchieveted(item.getMaxAchieved());
                            achievementRecord.setLastMonth(item.getLastMonth());
                            achievementRecord.setAchievtedRepeat(item.getAchievedRepeat());
                            saveList.add(achievementRecord);
                        }
                        saveHabits(saveList);
                        changeListener.onResult(1, "");
                    } else {
                        changeListener.onResult(0, "");
                    }
                } else {
                    changeListener.onResult(0, "");
                }
            }
        });
    }

    /**
     * Never returns null. The list comes from a freshly parsed map, so changes to it are stored
     * only when passed to saveHabits or saveHabit.
     */
    public List<AchievementRecord> getHabits() {
        HashMap<String, List<AchievementRecord>> map = loadHabitMap();
        List<AchievementRecord> list = null;
        DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceInfo != null) {
            list = map.get(deviceInfo.getDevice_id() + "_" + deviceInfo.getProjectId());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds AchievementRecord objects
     * instead of plain maps. A blank or missing value, or JSON that parses to null, gives an empty
     * map.
     */
    public final HashMap<String, List<AchievementRecord>> loadHabitMap() {
        HashMap<String, List<AchievementRecord>> map = null;
        String habitMapJson = PrefsUtils.getString(HitFitApplication.getInstance(), "HABIT_DATA", "");
        if (!CommonUtil.isBlank(habitMapJson)) {
            Type type = new TypeToken<HashMap<String, List<AchievementRecord>>>() {
            }.getType();
            map = (HashMap<String, List<AchievementRecord>>) new Gson().fromJson(habitMapJson, type);
        }
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * Returns the smallest id from 1 to 15 that the current device's habits do not use; for
     * example, ids 1, 2 and 4 give 3. When all fifteen are taken, it returns 1, which is already
     * in use.
     */
    public final int nextHabitId() {
        List<AchievementRecord> list = getHabits();
        for (int i = 1; i <= 15; i++) {
            boolean find = false;
            if (list != null) {
                for (AchievementRecord item : list) {
                    if (i == item.getId()) {
                        find = true;
                    }
                }
                if (!find) {
                    return i;
                }
            }
        }
        return 1;
    }

    /**
     * A month and day of both zero shows "- / -". Otherwise it shows month then day, each through
     * DateUtil.padTwoLong.
     */
    public String formatLastAchieved(AchievementRecord info) {
        String text = "";
        if (info.getLastDay() == 0 && info.getLastMonth() == 0) {
            text = "- / -";
        } else {
            text = DateUtil.padTwoLong(info.getLastMonth()) + " / " + DateUtil.padTwoLong(info.getLastDay());
        }
        return text;
    }

    /**
     * Undoes toRepeatBits. The first character stays first, the other characters are read in
     * reverse, and the result is parsed as base 2, so "1100000" becomes "1000001", which is 65.
     * Byte.parseByte allows at most 127. Eight ones, an empty string or a character other than 0
     * and 1 therefore throw inside the try, and the result stays 0.
     */
    public final int parseRepeatBits(String value) {
        char[] chars = value.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (i != 0) {
                sb.append(chars[chars.length - i]);
            } else {
                sb.append(chars[0]);
            }
        }
        byte result = 0;
        try {
            result = Byte.parseByte(sb.toString(), 2);
        } catch (Exception e) {
        }
        Log.d("demo_test", "getRepeat: " + result);
        return result;
    }

    /**
     * Left-pads the binary form to seven digits, keeps the first digit in place and reverses the
     * rest. String index 0 then holds bit 6, and index i (1 to 6) holds bit i - 1. For 3, the
     * padded "0000011" becomes "0110000". Values above 127 or below 0 give more than seven
     * characters and get no padding.
     */
    public final String toRepeatBits(int value) {
        String binary = Integer.toBinaryString(value);
        int length = binary.length();
        String zero = "";
        for (int i = 0; i + length < 7; i++) {
            zero += "0";
        }
        binary = zero + binary;
        char[] chars = binary.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (i == 0) {
                sb.append(chars[i]);
            } else {
                sb.append(chars[chars.length - i]);
            }
        }
        return sb.toString();
    }

    /**
     * Sets the creation time only on the first save. A record with the same id is replaced at the
     * same position; otherwise the record is appended. With no current device nothing changes, but
     * the map is still written back.
     */
    public void saveHabit(AchievementRecord item) {
        if (item.getCreateTime() == 0) {
            item.setCreateTime(System.currentTimeMillis());
        }
        HashMap<String, List<AchievementRecord>> map = loadHabitMap();
        DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceInfo != null) {
            List<AchievementRecord> list = map.get(deviceInfo.getDevice_id() + "_" + deviceInfo.getProjectId());
            if (list == null) {
                list = new ArrayList<>();
            }
            boolean find = false;
            for (int i = 0; i < list.size(); i++) {
                AchievementRecord info = list.get(i);
                if (item.getId() == info.getId()) {
                    find = true;
                    list.remove(info);
                    list.add(i, item);
                    break;
                }
            }
            if (!find) {
                list.add(item);
            }
            map.put(deviceInfo.getDevice_id() + "_" + deviceInfo.getProjectId(), list);
        }
        PrefsUtils.putString(HitFitApplication.getInstance(), "HABIT_DATA", new Gson().toJson(map));
    }

    /**
     * Replaces the current device's whole list with the given records, while other devices keep
     * theirs.
     */
    public void saveHabits(List<AchievementRecord> itemList) {
        HashMap<String, List<AchievementRecord>> map = loadHabitMap();
        DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceInfo != null) {
            List<AchievementRecord> list = map.get(deviceInfo.getDevice_id() + "_" + deviceInfo.getProjectId());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.clear();
            list.addAll(itemList);
            map.put(deviceInfo.getDevice_id() + "_" + deviceInfo.getProjectId(), list);
        }
        PrefsUtils.putString(HitFitApplication.getInstance(), "HABIT_DATA", new Gson().toJson(map));
    }

    /**
     * Runs only when SyncController.isTypeTwo() is true. Each record is renumbered 1, 2, 3 and so
     * on in list order instead of keeping its stored id. Its time becomes the creation date at the
     * start hour and minute, with seconds set to zero.
     */
    public void uploadHabits() {
        if (SyncController.getInstance().isTypeTwo()) {
            List<AchievementRecord> habitList = getHabits();
            if (habitList != null) {
                List<DeviceHabit> list = new ArrayList<>();
                for (AchievementRecord info : habitList) {
                    DeviceHabit item = new DeviceHabit();
                    item.setId(list.size() + 1);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(info.getCreateTime());
                    c.set(Calendar.HOUR_OF_DAY, info.getStartTime() / 60);
                    c.set(Calendar.MINUTE, info.getStartTime() % 60);
                    c.set(Calendar.SECOND, 0);
                    item.setTime(c.getTimeInMillis());
                    item.setEnable(info.isEnable() ? 1 : 0);
                    // Adding a full day before the modulo keeps overnight habits positive: start
                    // 1380 and end 60 give (60 - 1380 + 1440) % 1440 = 120 minutes. Equal start
                    // and end give 0.
                    item.setDuration((info.getEndTime() - info.getStartTime() + 24 * 60) % (24 * 60));
                    item.setMaxAchieved(info.getMaxAchieveted());
                    item.setAchieved(info.getAchievted());
                    item.setType(info.getType());
                    item.setRepeat(parseRepeatBits(info.getRepeat()));
                    item.setFlag(15);
                    item.setMessage(info.getMessage());
                    item.setAchievedRepeat(info.getAchievtedRepeat());
                    item.setLastDay(info.getLastDay());
                    item.setLastMonth(info.getLastMonth());
                    item.setAllDay(info.getAllDay());
                    list.add(item);
                }
                AppComponent.getInstance().getHabitSync().uploadHabits(list);
            }
        }
    }

}
