package app.modules.core.heartrate;

import app.data.db.DataManager;
import app.data.entity.HeartRate;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.modules.core.heartrate.model.HeartRateEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Heart-rate figures of the current user between two times ("yyyy-MM-dd HH:mm:ss", inclusive) for
 * the heart-rate screen.
 */
public class HeartRateRepository {
    /** Upper bounds of zones 1 to 5 as a share of the maximum heart rate; zone 6 is above. */
    private static final float[] ZONES = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f};

    private List<HeartRate> load(String start, String end) {
        return DataManager.getInstance().getHeartRateList(null, start, end);
    }

    /** {highest, lowest, average} bpm; all 0 without readings. */
    public int[] queryIntStats(String start, String end) {
        int[] stats = new int[3];
        int sum = 0;
        List<HeartRate> list = load(start, end);
        for (HeartRate item : list) {
            int value = item.getHeartRate();
            stats[0] = Math.max(stats[0], value);
            stats[1] = stats[1] == 0 ? value : Math.min(stats[1], value);
            sum += value;
        }
        stats[2] = list.isEmpty() ? 0 : sum / list.size();
        return stats;
    }

    /** Readings in each of the six zones, measured against a maximum of 220 minus age. */
    public int[] queryAreaStats(String start, String end) {
        int[] area = new int[6];
        int maxRate = 220 - age();
        for (HeartRate item : load(start, end)) {
            int zone = 0;
            while (zone < ZONES.length && item.getHeartRate() > maxRate * ZONES[zone]) {
                zone++;
            }
            area[zone]++;
        }
        return area;
    }

    /**
     * "data_list": lowest and highest bpm per slot (24 hours for a day, 12 five-minute slots for
     * an hour); "text_list": five axis values from low to high around the readings.
     */
    public Map<String, Object> queryChartData(String start, String end, boolean day) {
        List<HeartRateEntry> slots = new ArrayList<>();
        for (int i = 0; i < (day ? 24 : 12); i++) {
            slots.add(new HeartRateEntry());
        }
        int low = 0;
        int high = 0;
        for (HeartRate item : load(start, end)) {
            int value = item.getHeartRate();
            // The stored date reads "yyyy-MM-dd HH:mm:ss".
            int slot = day ? Integer.parseInt(item.getDate().substring(11, 13))
                    : Integer.parseInt(item.getDate().substring(14, 16)) / 5;
            HeartRateEntry entry = slots.get(slot);
            entry.max = Math.max(entry.max, value);
            entry.min = entry.min == 0 ? value : Math.min(entry.min, value);
            high = Math.max(high, value);
            low = low == 0 ? value : Math.min(low, value);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("data_list", slots);
        map.put("text_list", axis(low, high));
        return map;
    }

    /** {" " + today's date, weekday name} for the header. */
    public String[] getDateAndWeekday() {
        Date now = new Date();
        return new String[]{" " + DateUtil.formatMonthDayYear(now.getTime()),
                new SimpleDateFormat("EEEE", Locale.getDefault()).format(now)};
    }

    /** Five values in steps of 20 bpm or more covering low..high; 40 to 200 without data. */
    private static List<Integer> axis(int low, int high) {
        int from = high == 0 ? 40 : Math.max(0, (low / 20) * 20 - 20);
        int to = high == 0 ? 200 : (high / 20) * 20 + 20;
        int step = Math.max(20, (to - from + 3) / 4);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(from + i * step);
        }
        return list;
    }

    private static int age() {
        UserInfo user = DataManager.getInstance().getCurrentUser();
        if (user == null || user.getBirthday() == null) {
            return 30;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(user.getBirthday());
        return Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR);
    }
}
