/*
 * Computes the numbers behind the steps report for mode 0 (steps), 1 (calories) or 2 (distance):
 * daily totals, week-versus-last-week averages, bar-chart series and a Y-axis ceiling. Each method
 * reads through the DataManager singleton, looking records up by the current user id and a
 * yyyy-MM-dd date key. The previous week is found by stepping back 604800000 ms (seven days) from
 * the given date and asking DateUtil for that week's dates. loadWeekData stores its axis ceiling
 * in chartMax as a side effect, so getChartMax reflects a week only after loadWeekData has run for
 * it.
 */
package app.stats;

import android.util.Log;

import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;
import app.data.model.DeviceInfo;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表统计模块：负责数据聚合和文本/进度/图表数据的计算。
 */
public class StepStats {
    /**
     *  Y轴最大值
     */
    public int chartMax = 0;

    /**
     * Returns {this-week average, last-week average, trend flag} as display strings, and a zero
     * average shows as "--". The flag is "0" only when this week is strictly higher, so equal
     * averages count as a drop. For a mode outside 0–2 both averages stay "0".
     */
    public String[] getWeekTexts(String date, int mode) {
        String[] result = new String[]{"0", "0", "0"};
        List<String> weekDates = DateUtil.getWeekDates(date, "yyyy-MM-dd");
        List<String> lastDates = DateUtil.getWeekDates(DateUtil.formatMillis(DateUtil.parseIsoDateMillis(date) - 604800000L, "yyyy-MM-dd"), "yyyy-MM-dd");
        float cur = DataManager.getInstance().averageOfDays(weekDates, mode);
        float last = DataManager.getInstance().averageOfDays(lastDates, mode);

        //                    0为上涨，1为下降
        result[2] = cur > last ? "0" : "1";
        switch (mode) {
            case 0:
            case 1:
                if(cur == 0){
                    result[0] = "--";
                }else {
                    result[0] = CommonUtil.formatWithCommas((int) cur);
                }
                if(last == 0){
                    result[1] = "--";
                }else {
                    result[1] = CommonUtil.formatWithCommas((int) last);
                }
                break;
            case 2:
                if(cur == 0){
                    result[0] = "--";
                }else {
                    // Distance averages are divided by 1000 and raised by 0.001 before conversion,
                    // then cut down to two decimals with grouping; e.g. an average of 2345 becomes
                    // 2.346 before conversion.
                    result[0] = CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((cur / 1000f) + 0.001f, 7), RoundMode.ROUND_DOWN, "#,##0.00");
                }
                if(last == 0){
                    result[1] = "--";
                }else {
                    result[1] = CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((last / 1000f) + 0.001f, 7), RoundMode.ROUND_DOWN, "#,##0.00");
                }
                break;
        }
        return result;
    }

    /**
     * Returns {this week, last week} averages as whole percentages of the current daily goal,
     * truncated by the int cast; e.g. an average of 6500 steps against an 8000 goal gives 81. The
     * calorie goal is divided by 1000 before use, and the distance ratio is scaled by 100 twice.
     */
    public int[] getWeekProgress(String date, int mode) {
        int[] result = new int[]{0, 0};
        List<String> weekDates = DateUtil.getWeekDates(date, "yyyy-MM-dd");
        List<String> lastDates = DateUtil.getWeekDates(DateUtil.formatMillis(DateUtil.parseIsoDateMillis(date) - 604800000L, "yyyy-MM-dd"), "yyyy-MM-dd");
        float cur = DataManager.getInstance().averageOfDays(weekDates, mode);
        float last = DataManager.getInstance().averageOfDays(lastDates, mode);
        switch (mode) {
            case 0:
                float stepGoal = DataManager.getInstance().getCurrentGoal().getDayStep();
                result[0] = (int) (cur / stepGoal * 100f);
                result[1] = (int) (last / stepGoal * 100f);

                break;
            case 1:
                int calorie = (int) (DataManager.getInstance().getCurrentGoal().getDayKcals() / 1000);
                Log.d("tag", "getAvgProgressByWeekDate: " + calorie);
                result[0] = (int) (cur / calorie * 100f);
                result[1] = (int) (last / calorie * 100f);
                Log.d("tag", "getAvgProgressByWeekDate: " + result[0] + "  " + result[1]);
                break;
            case 2:
                float distanceGoal = (float) DataManager.getInstance().getCurrentGoal().getDayDistance();
                result[0] = (int) (cur * 100f / distanceGoal * 100f);
                result[1] = (int) (last * 100f / distanceGoal * 100f);
                break;
        }
       return result;
    }

    /**
     * Builds one bar value for each day of the week containing date, with 0 for days that have no
     * record. A distance day counts only when its converted distance is at least 10; smaller ones
     * show as 0 and do not raise the maximum.
     */
    public List<Integer> loadWeekData(String date, int mode) {
        List<Integer> list = new ArrayList<>();
        float max = 0f;
        String userId = DataManager.getInstance().getCurrentUserId();
        DeviceInfo device = DataManager.getInstance().getActiveDevice();
        String mac = device == null ? null : device.getDeviceId();
        List<String> weekDates = DateUtil.getWeekDates(date, "yyyy-MM-dd");
        for (String dateKey : weekDates) {
            DailyStepRecord batchModel = DataManager.getInstance().findDailySteps(userId, dateKey);
            if (batchModel == null) {
                list.add(0);
            } else {
                switch (mode) {
                    case 0:
                        list.add(batchModel.getTotalSteps());
                        max = batchModel.getTotalSteps() > max ? (int) (batchModel.getTotalSteps()) : max;
                        break;
                    case 1:
                        list.add((int) (batchModel.getTotalCalorie()));
                        max = (batchModel.getTotalCalorie() > max ? batchModel.getTotalCalorie() : max);
                        break;
                    default:
                        if (UnitUtil.convertToImperialFloat((batchModel.getTotalDistance()), 7) >= 10) {
                            list.add(batchModel.getTotalDistance());
                            max = (batchModel.getTotalDistance() > max ? (int) (batchModel.getTotalDistance()) : max);
                        } else {
                            list.add(0);
                        }
                        break;
                }
            }
        }
        // The Y ceiling is 1.2 times the largest day, plus 1 outside distance mode; e.g. a
        // 5000-step peak gives 6001 and a 3000 distance peak gives 3600, while an all-zero week
        // gives 1, or 0 for distance.
        if (mode == 2) {
            chartMax = (int) (max * 1.2f);
        } else {
            chartMax = (int) (max * 1.2f) + 1;
        }
        return list;
    }

    /**
     * Returns the hourly series stored for the day's record, or null when the user has no record
     * for that date, so callers must handle the null.
     */
    public List<Float> getWeekChartData(String date, int mode) {
        DailyStepRecord batchModel = getDayData(date);
        if (batchModel != null) {
            return DataManager.getInstance().getHourlyTotals(batchModel.getId(), mode);
        } else {
            return null;
        }
    }

    public int getChartMax() {
        return chartMax;
    }

    public DailyStepRecord getDayData(String date) {
        String userId = DataManager.getInstance().getCurrentUserId();
        return DataManager.getInstance().findDailySteps(userId, date);
    }

    /**
     * Returns the day total as a float for the chosen mode, or 0 for a missing record or an
     * unknown mode; distance gets 0.00001 added.
     */
    public float getDayValue(String date, int mode) {
        DailyStepRecord batchModel = getDayData(date);
        if (batchModel == null) {
            return 0f;
        }
        switch (mode) {
            case 0:
                return batchModel.getTotalSteps();
            case 1:
                return (float) (batchModel.getTotalCalorie());
            case 2:
                return (float) batchModel.getTotalDistance() + 0.00001f;
            default:
                return 0f;
        }
    }

    /**
     * Returns the formatted day total. A missing record or an unknown mode gives "0", which the
     * fragment shows as "--". Distance is divided by 1000 and shown with two decimals, rounded
     * down.
     */
    public String getDayText(String date, int mode) {
        DailyStepRecord batchModel = getDayData(date);
        if (batchModel == null) {
            return "0";
        }
        switch (mode) {
            case 0:
                return CommonUtil.formatWithCommas(batchModel.getTotalSteps());
            case 1:
                return CommonUtil.formatIntString(String.valueOf(batchModel.getTotalCalorie()));
            case 2:
                return String.valueOf(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(((float) batchModel.getTotalDistance() / 1000f) + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
            default:
                return "0";
        }
    }
}
