package app.base.module.temperature;

import app.base.module.temperature.model.OxygenPoint;
import app.data.db.DataManager;
import app.data.entity.BloodPressure;
import app.dialog.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body temperature of the current user (blood table type 3, value "celsius,..."), given in °C or,
 * with fahrenheit set, in °F rounded to the nearest tenth.
 */
public class TempDataRepository {

    /** Readings from start to end (epoch ms, inclusive), oldest first. */
    private List<BloodPressure> load(long start, long end) {
        DataManager dataManager = DataManager.getInstance();
        List<BloodPressure> result = new ArrayList<>();
        for (BloodPressure item : dataManager.getBloodsOfUser(dataManager.getCurrentUserId())) {
            if (item.getType() == 3 && item.getValue() != null
                    && item.getCreateTime() >= start && item.getCreateTime() <= end) {
                result.add(0, item);
            }
        }
        return result;
    }

    private List<BloodPressure> loadDay(String date) {
        long begin = DateUtil.parseDateWithPatternAlt(date, "yyyy-MM-dd");
        return load(begin, DateUtil.parseDateWithPatternAlt(DateUtil.nextDayIso(date), "yyyy-MM-dd") - 1);
    }

    private static float value(BloodPressure item, boolean fahrenheit) {
        float celsius = Float.parseFloat(item.getValue().split(",")[0]);
        return fahrenheit ? Math.round(celsius * 18 + 320) / 10f : celsius;
    }

    /** {time of the latest reading ("Nov. 12 09:00"), its value}, or {"--", "--"}. */
    public String[] getSummary(boolean fahrenheit) {
        BloodPressure latest = DataManager.getInstance().getLatestBloodType3();
        if (latest == null || latest.getValue() == null) {
            return new String[]{"--", "--"};
        }
        return new String[]{DateUtil.formatDateTime(latest.getCreateTime()), value(latest, fahrenheit) + "°"};
    }

    /**
     * BLOOD_TEMP_AVG, _MAX, _MIN (Float), BLOOD_TEMP_COUNT (Integer) and BLOOD_OXYGEN_LIST: the
     * lowest and highest value of each of the 24 hours.
     */
    public Map<String, Object> getDayStats(String date, boolean fahrenheit) {
        List<OxygenPoint> points = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            points.add(new OxygenPoint());
        }
        List<BloodPressure> records = loadDay(date);
        float sum = 0;
        for (BloodPressure item : records) {
            float value = value(item, fahrenheit);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(item.getCreateTime());
            add(points.get(cal.get(Calendar.HOUR_OF_DAY)), value);
            sum += value;
        }
        Map<String, Object> map = range(points);
        map.put("BLOOD_TEMP_AVG", records.isEmpty() ? 0f : sum / records.size());
        map.put("BLOOD_TEMP_COUNT", records.size());
        return map;
    }

    /**
     * BLOOD_TEMP_AVG, _MAX, _MIN (Float) and BLOOD_OXYGEN_LIST: the lowest and highest value of
     * each day of the week holding date.
     */
    public Map<String, Object> getWeekStats(String date, boolean fahrenheit) {
        List<OxygenPoint> points = new ArrayList<>();
        float sum = 0;
        int count = 0;
        for (String day : DateUtil.getWeekDates(date, "yyyy-MM-dd")) {
            OxygenPoint point = new OxygenPoint();
            for (BloodPressure item : loadDay(day)) {
                float value = value(item, fahrenheit);
                add(point, value);
                sum += value;
                count++;
            }
            points.add(point);
        }
        Map<String, Object> map = range(points);
        map.put("BLOOD_TEMP_AVG", count == 0 ? 0f : sum / count);
        return map;
    }

    private static void add(OxygenPoint point, float value) {
        point.max = point.max == 0 ? value : Math.max(point.max, value);
        point.min = point.min == 0 ? value : Math.min(point.min, value);
    }

    /** Map with the points and the overall lowest and highest value (0 without data). */
    private static Map<String, Object> range(List<OxygenPoint> points) {
        float max = 0;
        float min = 0;
        for (OxygenPoint point : points) {
            if (point.max != 0) {
                max = Math.max(max, point.max);
                min = min == 0 ? point.min : Math.min(min, point.min);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("BLOOD_TEMP_MAX", max);
        map.put("BLOOD_TEMP_MIN", min);
        map.put("BLOOD_OXYGEN_LIST", points);
        return map;
    }
}
