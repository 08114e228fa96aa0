package app.common.base.stress;

import app.common.base.stress.model.StressRange;
import app.data.db.DataManager;
import app.data.entity.Stress;
import app.dialog.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stress figures (0 to 100) of the current user between two times ("yyyy-MM-dd HH:mm:ss",
 * inclusive) for the stress screen.
 */
public class StressDataRepository {
    /** Lowest value of the normal, medium and high levels; below the first is relaxed. */
    private static final int[] LEVELS = {30, 60, 80};

    private List<Stress> load(String start, String end) {
        return DataManager.getInstance().getStressList(null, start, end);
    }

    /** {highest, lowest, average}; all 0 without readings. */
    public int[] getStressStats(String start, String end) {
        int[] stats = new int[3];
        int sum = 0;
        List<Stress> list = load(start, end);
        for (Stress item : list) {
            int value = item.getStress();
            stats[0] = Math.max(stats[0], value);
            stats[1] = stats[1] == 0 ? value : Math.min(stats[1], value);
            sum += value;
        }
        stats[2] = list.isEmpty() ? 0 : sum / list.size();
        return stats;
    }

    /** Readings per level: relaxed, normal, medium, high. */
    public int[] getStressAreaCounts(String start, String end) {
        int[] area = new int[4];
        for (Stress item : load(start, end)) {
            int level = 0;
            while (level < LEVELS.length && item.getStress() >= LEVELS[level]) {
                level++;
            }
            area[level]++;
        }
        return area;
    }

    /**
     * "data_list": lowest and highest value per slot (24 hours for a day, 12 five-minute slots for
     * an hour); "text_list": the axis values 0 to 100.
     */
    public Map<String, Object> getChartData(String start, String end, boolean day) {
        List<StressRange> slots = new ArrayList<>();
        for (int i = 0; i < (day ? 24 : 12); i++) {
            slots.add(new StressRange());
        }
        for (Stress item : load(start, end)) {
            int value = item.getStress();
            // The stored date reads "yyyy-MM-dd HH:mm:ss".
            int slot = day ? Integer.parseInt(item.getDate().substring(11, 13))
                    : Integer.parseInt(item.getDate().substring(14, 16)) / 5;
            StressRange range = slots.get(slot);
            range.max = Math.max(range.max, value);
            range.min = range.min == 0 ? value : Math.min(range.min, value);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("data_list", slots);
        map.put("text_list", new ArrayList<>(Arrays.asList(0, 25, 50, 75, 100)));
        return map;
    }

    /** {date and time of the latest reading, its weekday name} for the "Latest: " header; {"--", ""} without any. */
    public String[] getHeaderInfo() {
        List<Stress> list = load("", DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        if (list.isEmpty()) {
            return new String[]{"--", ""};
        }
        long time = DateUtil.parseDateWithPatternAlt(list.get(list.size() - 1).getDate(), "yyyy-MM-dd HH:mm:ss");
        return new String[]{DateUtil.formatDateTime(time), new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(time))};
    }
}
