package app.core.module.oxygen;

import app.core.module.oxygen.bean.BloodOxygenItem;
import app.data.db.DataManager;
import app.data.entity.BloodPressure;
import app.dialog.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the current user's blood oxygen records (blood table type 2, value a whole percent) and
 * sums them up for a day (24 hourly slots) or a week (7 daily slots).
 */
public class BloodOxygenRepo {

    /** {time in epoch seconds, value} of the latest reading, or {0, 0} when there is none. */
    public int[] getLatest() {
        BloodPressure latest = DataManager.getInstance().getLatestBlood();
        if (latest == null || latest.getValue() == null) {
            return new int[]{0, 0};
        }
        return new int[]{(int) (latest.getCreateTime() / 1000), Integer.parseInt(latest.getValue())};
    }

    /** Keys BLOOD_OXYGEN_AVG, _MAX, _MIN, _COUNT (Integer) and BLOOD_OXYGEN_LIST (24 items). */
    public Map<String, Object> getDayData(String date) {
        List<BloodOxygenItem> items = new ArrayList<>();
        int[] sums = new int[24];
        int[] counts = new int[24];
        for (int i = 0; i < 24; i++) {
            items.add(new BloodOxygenItem());
        }
        int max = 0;
        int min = 0;
        int total = 0;
        List<BloodPressure> records = readDay(date);
        for (BloodPressure record : records) {
            int value = Integer.parseInt(record.getValue());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(record.getCreateTime());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            add(items.get(hour), value);
            sums[hour] += value;
            counts[hour]++;
            max = Math.max(max, value);
            min = min == 0 ? value : Math.min(min, value);
            total += value;
        }
        for (int i = 0; i < 24; i++) {
            if (counts[i] > 0) {
                items.get(i).setValue(sums[i] / counts[i]);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("BLOOD_OXYGEN_AVG", records.isEmpty() ? 0 : total / records.size());
        map.put("BLOOD_OXYGEN_MAX", max);
        map.put("BLOOD_OXYGEN_MIN", min);
        map.put("BLOOD_OXYGEN_COUNT", records.size());
        map.put("BLOOD_OXYGEN_LIST", items);
        return map;
    }

    /** Keys BLOOD_OXYGEN_AVG (Integer) and BLOOD_OXYGEN_LIST (one item per day of the week). */
    public Map<String, Object> getWeekData(String date) {
        List<BloodOxygenItem> items = new ArrayList<>();
        int total = 0;
        int count = 0;
        for (String day : DateUtil.getWeekDates(date, "yyyy-MM-dd")) {
            BloodOxygenItem item = new BloodOxygenItem();
            List<BloodPressure> records = readDay(day);
            int sum = 0;
            for (BloodPressure record : records) {
                int value = Integer.parseInt(record.getValue());
                add(item, value);
                sum += value;
            }
            if (!records.isEmpty()) {
                item.setValue(sum / records.size());
            }
            total += sum;
            count += records.size();
            items.add(item);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("BLOOD_OXYGEN_AVG", count == 0 ? 0 : total / count);
        map.put("BLOOD_OXYGEN_LIST", items);
        return map;
    }

    private List<BloodPressure> readDay(String date) {
        long begin = DateUtil.parseDateWithPatternAlt(date, "yyyy-MM-dd");
        long end = DateUtil.parseDateWithPatternAlt(DateUtil.nextDayIso(date), "yyyy-MM-dd") - 1;
        return DataManager.getInstance().getBloodType2List(begin, end);
    }

    private static void add(BloodOxygenItem item, int value) {
        if (item.getMaxValue() == 0 || item.getMaxValue() < value) {
            item.setMaxValue(value);
        }
        if (item.getMinValue() == 0 || item.getMinValue() > value) {
            item.setMinValue(value);
        }
    }
}
