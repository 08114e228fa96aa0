package app.sleep.day;

import app.core.common.sleep.entity.HeartRecord;
import app.data.db.DataManager;
import app.data.entity.HeartRate;
import app.data.entity.Sleep;
import app.data.entity.SleepSegment;
import app.dialog.DateUtil;
import app.prefs.PrefKeys;
import app.sport.model.SleepState;
import app.sport.model.SportSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sleep figures of the current user for the sleep screens, read from the local database. A night
 * is stored on its wake-up date; its start and end are minutes of the day, so a start later than
 * the end means the night began the day before.
 */
public class SleepDataLoader {
    private static final int AWAKE = 0;
    private static final int LIGHT = 1;
    private static final int DEEP = 3;

    public Sleep getSleepSummary(String date) {
        return DataManager.getInstance().getSleepOfDate(date);
    }

    /**
     * Start/end minutes, the night's segments as SleepState (x start, y end, z stage as the charts
     * draw it), deep and light shares of the total in percent, the number of awake segments and
     * the night's score.
     */
    public Map<String, Object> getSleepOverview(String date) {
        Sleep sleep = getSleepSummary(date);
        Map<String, Object> map = new HashMap<>();
        int total = sleep == null ? 0 : sleep.getTotalTime();
        int start = sleep == null ? 0 : sleep.getStartTime();
        int end = sleep == null ? 0 : sleep.getEndTime();
        int deep = total == 0 ? 0 : sleep.getDeepSleepTime() * 100 / total;
        int light = total == 0 ? 0 : sleep.getLightSleepTime() * 100 / total;
        List<SleepState> states = toStates(sleep);
        int awake = 0;
        for (SleepState state : states) {
            awake += state.getZ() == AWAKE ? 1 : 0;
        }
        map.put("SLEEP_START_TIME", start);
        map.put("SLEEP_END_TIME", end);
        map.put("SLEEP_STATE_LIST", states);
        map.put("SLEEP_DEEP_PRE", deep);
        map.put("SLEEP_LIGHT_PRE", light);
        map.put("SLEEP_AWAKE_COUNT", awake);
        map.put("SLEEP_SCORE", total == 0 ? 0 : score(deep, light, awake, start, end));
        return map;
    }

    /**
     * 20 points for each figure inside the range the day screen gives and colours for it: deep
     * sleep 20-60 %, light sleep at most 55 %, at most two awakenings, asleep by midnight (a start
     * from 00:01 to 10:59 is late) and up between 06:00 and 11:00.
     */
    private static int score(int deep, int light, int awake, int start, int end) {
        boolean[] good = {deep >= 20 && deep <= 60, light <= 55, awake <= 2, start == 0 || start >= 660,
                end >= 360 && end <= 660};
        int score = 0;
        for (boolean item : good) {
            score += item ? 20 : 0;
        }
        return score;
    }

    /**
     * Lowest and highest bpm per hour of the night from start to end (minutes of the day, the night
     * ending on date), hours without readings left out; the chart range is 10 bpm beyond the
     * readings, 30 to 220 without any.
     */
    public Map<String, Object> getHeartRateData(String date, int startTime, int endTime) {
        List<HeartRecord> records = new ArrayList<>();
        int low = 0;
        int high = 0;
        if (startTime != endTime) {
            String startDay = startTime > endTime ? DateUtil.previousDayIso(date) : date;
            String from = startDay + " " + DateUtil.padTwo(startTime / 60) + ":" + DateUtil.padTwo(startTime % 60) + ":00";
            String to = date + " " + DateUtil.padTwo(endTime / 60) + ":" + DateUtil.padTwo(endTime % 60) + ":00";
            HeartRecord record = null;
            int slot = -1;
            for (HeartRate item : DataManager.getInstance().getHeartRateList(null, from, to)) {
                int value = item.getHeartRate();
                if (value <= 0) {
                    continue;
                }
                // The stored date reads "yyyy-MM-dd HH:mm:ss"; readings come in time order.
                int minute = Integer.parseInt(item.getDate().substring(11, 13)) * 60
                        + Integer.parseInt(item.getDate().substring(14, 16));
                int itemSlot = ((minute - startTime + 1440) % 1440) / 60;
                if (record == null || itemSlot != slot) {
                    record = new HeartRecord();
                    record.low = value;
                    record.high = value;
                    records.add(record);
                    slot = itemSlot;
                }
                record.low = Math.min(record.low, value);
                record.high = Math.max(record.high, value);
                low = low == 0 ? value : Math.min(low, value);
                high = Math.max(high, value);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("SLEEP_HEART_START", startTime);
        map.put("SLEEP_HEART_END", endTime);
        map.put("SLEEP_HEART_MAX", high == 0 ? 220 : high + 10);
        map.put("SLEEP_HEART_MIN", high == 0 ? 30 : Math.max(0, low - 10));
        map.put("SLEEP_HEART_LIST", records);
        return map;
    }

    /**
     * The week (Sunday to Saturday) holding date: one SportSummary per day (steps start, duration
     * end, heartRate the stage rating, calories the sleep level, points the segments), totals and
     * averages over the nights with sleep (SLEEP_AVG_WAKE the wake-up minute, as the day screen
     * sends it for analysis), and the time range covering all nights.
     */
    public Map<String, Object> fetchSleepMap(String date) {
        List<SportSummary> days = new ArrayList<>();
        int count = 0, total = 0, deep = 0, light = 0, awake = 0, wake = 0;
        int first = -1, last = -1;
        for (String day : DateUtil.getWeekDates(date, "yyyy-MM-dd")) {
            Sleep sleep = getSleepSummary(day);
            SportSummary summary = new SportSummary();
            if (sleep != null) {
                summary.setSteps(sleep.getStartTime());
                summary.setDuration(sleep.getEndTime());
                summary.setHeartRate(sleep.getBedtimeState());
                summary.setCalories(sleep.getWakeUpState());
                summary.setPoints(toStates(sleep));
            }
            if (sleep != null && sleep.getTotalTime() > 0) {
                count++;
                total += sleep.getTotalTime();
                deep += sleep.getDeepSleepTime();
                light += sleep.getLightSleepTime();
                awake += sleep.getAwakeSleepTime();
                wake += sleep.getEndTime();
                // Minutes counted from noon, so an evening start sorts before a morning one.
                int start = (sleep.getStartTime() + 720) % 1440;
                int end = (sleep.getEndTime() + 720) % 1440;
                first = first == -1 ? start : Math.min(first, start);
                last = Math.max(last, end);
            }
            days.add(summary);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("SLEEP_WEEK_LIST", days);
        map.put("SLEEP_WEEK_COUNT", count);
        map.put("SLEEP_WEEK_TOTAL", total);
        map.put("SLEEP_WEEK_AVG", count == 0 ? 0 : total / count);
        map.put("SLEEP_AVG_DEEP", count == 0 ? 0 : deep / count);
        map.put("SLEEP_AVG_WAKE", count == 0 ? 0 : wake / count);
        map.put("SLEEP_WEEK_START", count == 0 ? 0 : (first + 720) % 1440);
        map.put("SLEEP_WEEK_END", count == 0 ? 390 : (last + 720) % 1440);
        map.put(PrefKeys.sleepWeekSumDeep, deep);
        map.put(PrefKeys.sleepWeekSumLight, light);
        // REM is not stored.
        map.put(PrefKeys.sleepWeekSumRem, 0);
        map.put(PrefKeys.sleepWeekSumAwake, awake);
        return map;
    }

    /** Stores the chosen stage entry (1-based) on the night of date; nothing without a night. */
    public void setStageLevel(String date, int level) {
        Sleep sleep = getSleepSummary(date);
        if (sleep != null) {
            sleep.setBedtimeState(level);
            DataManager.getInstance().updateSleep(sleep);
        }
    }

    /** Stores the sleep level (1 to 5) on the night of date; nothing without a night. */
    public void saveSleepLevel(String date, int level) {
        Sleep sleep = getSleepSummary(date);
        if (sleep != null) {
            sleep.setWakeUpState(level);
            DataManager.getInstance().updateSleep(sleep);
        }
    }

    /**
     * The charts' stages, as the week chart's summary names them: 0 awake, 1 light, 3 deep; the watch
     * sends 1 deep, 2 light, any other awake.
     */
    private List<SleepState> toStates(Sleep sleep) {
        List<SleepState> states = new ArrayList<>();
        if (sleep == null || sleep.getSleepId() == null) {
            return states;
        }
        for (SleepSegment segment : DataManager.getInstance().getSleepSegments(sleep.getSleepId())) {
            SleepState state = new SleepState();
            state.setX(segment.getStartTime());
            state.setY(segment.getEndTime());
            state.setZ(segment.getStage() == 1 ? DEEP : segment.getStage() == 2 ? LIGHT : AWAKE);
            states.add(state);
        }
        return states;
    }
}
