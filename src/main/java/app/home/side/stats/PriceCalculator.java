package app.home.side.stats;

import app.data.db.DataManager;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;

/**
 * The current user's totals over the week (Sunday to Saturday) that holds the given
 * "yyyy-MM-dd" date, for the weekly leaderboard. Type 0 is steps, 1 calories and 2 distance in
 * metres, the ht_daily column order of DataManager.sumOfDays.
 */
public class PriceCalculator {

    public final float weekTotal(String date, int type) {
        return DataManager.getInstance().sumOfDays(DateUtil.getWeekDates(date, "yyyy-MM-dd"), type);
    }

    /** Plain number text: a whole number for steps and distance, a float for calories. */
    public String getRawPrice(String date, int type) {
        float total = weekTotal(date, type);
        return type == 1 ? String.valueOf(total) : String.valueOf((int) total);
    }

    /**
     * Text as the leaderboard shows it: grouped whole numbers for steps and calories, distance in
     * km or miles with two decimals, cut down like the daily values.
     */
    public String getEffectivePrice(String date, int type) {
        float total = weekTotal(date, type);
        if (type == 2) {
            return CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(total / 1000.0f + 0.00001f, 7),
                    RoundMode.ROUND_DOWN, "#,##0.00");
        }
        return CommonUtil.formatWithCommas((int) total);
    }
}
