package app.home.weekly.data;

import app.data.db.DataManager;
import app.data.entity.Sleep;
import app.dialog.DateUtil;
import app.stats.StepStats;

import java.util.HashMap;
import java.util.Map;

/**
 * Figures of the weekly report: the activity numbers of StepStats (mode 0 steps, 1 calories,
 * 2 distance) and the week's sleep.
 */
public class ReportHelper extends StepStats {

    /** {this week's average, last week's average, trend flag}, as StepStats.getWeekTexts. */
    public String[] getWeekValues(String date, int mode) {
        return getWeekTexts(date, mode);
    }

    /** Last week's average as text. */
    public String getWeekValueText(String date, int mode) {
        return getWeekTexts(date, mode)[1];
    }

    /** This week's average as a share of the daily goal, e.g. "85%". */
    public String getWeekAverageText(String date, int mode) {
        return getWeekProgress(date, mode)[0] + "%";
    }

    /** Goal percentages {this week, last week}, as StepStats.getWeekProgress. */
    public int[] getDailyCounts(String date, int mode) {
        return getWeekProgress(date, mode);
    }

    /**
     * Sleep of the week holding date, in minutes: SLEEP_WEEK_TOTAL, SLEEP_WEEK_COUNT (nights
     * recorded) and SLEEP_WEEK_AVG (per recorded night).
     */
    public Map<String, Integer> getSleepWeekStats(String date) {
        String userId = DataManager.getInstance().getCurrentUserId();
        int total = 0;
        int count = 0;
        for (String day : DateUtil.getWeekDates(date, "yyyy-MM-dd")) {
            Sleep sleep = DataManager.getInstance().findSleep(userId, day);
            if (sleep != null && sleep.getTotalTime() > 0) {
                total += sleep.getTotalTime();
                count++;
            }
        }
        Map<String, Integer> result = new HashMap<>();
        result.put("SLEEP_WEEK_TOTAL", total);
        result.put("SLEEP_WEEK_COUNT", count);
        result.put("SLEEP_WEEK_AVG", count == 0 ? 0 : total / count);
        return result;
    }
}
