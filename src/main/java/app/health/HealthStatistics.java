/*
 * Aggregates stored blood pressure readings for charts, either one day split into 24 hourly ranges
 * or one week split into 7 daily ranges. Each reading's value is a comma-separated pair with
 * diastolic first and systolic second, and readings are fetched from DataManager by time window.
 * Both methods return a map with the overall max and min of systolic and diastolic, plus the
 * per-bucket ranges under BLOOD_PRESSURE_LIST. Zero marks an unset value throughout, so totals or
 * buckets with no readings report 0.
 */
package app.health;

import app.data.db.DataManager;
import app.data.entity.BloodPressure;
import app.data.model.DeviceInfo;
import app.core.main.health.model.BloodPressureDay;
import app.core.main.health.model.BloodPressureRange;
import app.dialog.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthStatistics {

    /**
     * date is a yyyy-MM-dd string; the window runs from that day's start to one unit before the
     * next day's start.
     */
    public Map getDailyBloodPressure(String date){
        DataManager dataManager = DataManager.getInstance();
        DeviceInfo deviceInfo = dataManager.getActiveDevice();
        String bleAdd = "";
        if(deviceInfo != null){
            bleAdd = deviceInfo.getDeviceId();
        }
        Map data = new HashMap();

        Long begin = DateUtil.parseDateWithPatternAlt(date, "yyyy-MM-dd");
        String nextDay = DateUtil.nextDayIso(date);
        Long end = DateUtil.parseDateWithPatternAlt(nextDay, "yyyy-MM-dd") - 1;
        List<BloodPressure> temps = DataManager.getInstance().getBloodType1List(begin, end);
        // Zero also means not yet seen, so the first reading sets all four; e.g. readings 80,120
        // and 70,130 give max SBP 130, min SBP 120, max DBP 80 and min DBP 70.
        int maxSbp = 0;
        int maxDbp = 0;
        int minSbp = 0;
        int minDbp = 0;
        List<BloodPressureDay> tds = new ArrayList<>();
        // Fills 24 empty buckets first, so every hour index from 0 to 23 exists even when there
        // are no readings.
        for(int i = 0; i< 24;i++){
            BloodPressureDay bloodPressureDay = new BloodPressureDay();
            bloodPressureDay.setDbpRange(new BloodPressureRange());
            bloodPressureDay.setSbpRange(new BloodPressureRange());
            tds.add(bloodPressureDay);
        }
        for(int i = 0; i< temps.size(); i++){
            BloodPressure bp = temps.get(i);
            // Index 1 is systolic and index 0 diastolic; a value without a comma or with a
            // non-numeric part throws and ends the method.
            int sbp = Integer.parseInt(bp.getValue().split(",")[1]);
            int dbp = Integer.parseInt(bp.getValue().split(",")[0]);
            if(maxSbp == 0 || maxSbp < sbp){
                maxSbp = sbp;
            }
            if(maxDbp == 0 || maxDbp < dbp){
                maxDbp = dbp;
            }
            if(minSbp == 0 || minSbp > sbp){
                minSbp = sbp;
            }
            if(minDbp == 0 || minDbp > dbp){
                minDbp = dbp;
            }

            // Calendar.getInstance uses the default time zone, so the hour bucket follows the
            // device's local time.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(bp.getCreateTime());
            int h = cal.get(Calendar.HOUR_OF_DAY);
            BloodPressureDay day = tds.get(h);
            BloodPressureRange r1 = day.getDbpRange();
            BloodPressureRange r2 = day.getSbpRange();
            r1.setMax(Math.max(r1.getMax(), dbp));
            // A zero min counts as empty and is replaced; e.g. the hour's first DBP 80 sets min
            // 80, then 70 lowers it to 70 while max stays 80.
            r1.setMin(r1.getMin() == 0 ? dbp : Math.min(r1.getMin(), dbp));
            r2.setMin(r2.getMin() == 0 ? sbp : Math.min(r2.getMin(), sbp));
            r2.setMax(Math.max(r2.getMax(), sbp));
            // Puts the same bucket object back at index h, so the list's size and order do not
            // change.
            tds.remove(h);
            tds.add(h, day);
        }
        data.put("BLOOD_PRESSURE_MAX_SBP", maxSbp);
        data.put("BLOOD_PRESSURE_MIN_SBP", minSbp);
        data.put("BLOOD_PRESSURE_MAX_DBP", maxDbp);
        data.put("BLOOD_PRESSURE_MIN_DBP", minDbp);
        data.put("BLOOD_PRESSURE_LIST", tds);
        return data;
    }

    public Map getWeeklyBloodPressure(String date){
        Map data = new HashMap();
        DataManager dataManager = DataManager.getInstance();
        DeviceInfo deviceInfo = dataManager.getActiveDevice();
        String bleAdd = "";
        if(deviceInfo != null){
            bleAdd = deviceInfo.getDeviceId();
        }
        int maxSbp = 0;
        int maxDbp = 0;
        int minSbp = 0;
        int minDbp = 0;
        // Each returned date becomes a bucket by position, so bucket i holds the ranges for
        // weeks.get(i).
        List<String> weeks = DateUtil.getWeekDates(date, "yyyy-MM-dd");
        List<BloodPressureDay> tds = new ArrayList<>();
        for(int i = 0; i< 7;i++){
            BloodPressureDay bloodPressureDay = new BloodPressureDay();
            bloodPressureDay.setDbpRange(new BloodPressureRange());
            bloodPressureDay.setSbpRange(new BloodPressureRange());
            tds.add(bloodPressureDay);
        }
        for(int i = 0; i < weeks.size(); i++){
            String day = weeks.get(i);
            Long begin = DateUtil.parseDateWithPatternAlt(day, "yyyy-MM-dd");
            String nextDay = DateUtil.nextDayIso(day);
            Long end = DateUtil.parseDateWithPatternAlt(nextDay, "yyyy-MM-dd") - 1;
            // One query per day, each bounded the same way as the daily window.
            List<BloodPressure> temps = DataManager.getInstance().getBloodType1List(begin, end);
            // These per-day extremes feed bucket i, while maxSbp and the other overall values
            // carry extremes across the whole week.
            int maxDayDbp = 0;
            int maxDaySbp = 0;
            int minDayDbp = 0;
            int minDaySbp = 0;
            for(int x=0;x<temps.size();x++){
                BloodPressure bp = temps.get(x);
                int sbp = Integer.parseInt(bp.getValue().split(",")[1]);
                int dbp = Integer.parseInt(bp.getValue().split(",")[0]);
                if(maxSbp == 0 || maxSbp < sbp){
                    maxSbp = sbp;
                }
                if(maxDbp == 0 || maxDbp < dbp){
                    maxDbp = dbp;
                }
                if(minSbp == 0 || minSbp > sbp){
                    minSbp = sbp;
                }
                if(minDbp == 0 || minDbp > dbp){
                    minDbp = dbp;
                }

                if(maxDaySbp == 0 || maxDaySbp < sbp){
                    maxDaySbp = sbp;
                }
                if(maxDayDbp == 0 || maxDayDbp < dbp){
                    maxDayDbp = dbp;
                }
                if(minDaySbp == 0 || minDaySbp > sbp){
                    minDaySbp = sbp;
                }
                if(minDayDbp == 0 || minDayDbp > dbp){
                    minDayDbp = dbp;
                }
            }
            BloodPressureDay b = tds.get(i);
            BloodPressureRange r1 = b.getDbpRange();
            BloodPressureRange r2 = b.getSbpRange();
            // The bucket's range starts at zero, so these checks copy the day's extremes in; a day
            // without readings leaves all four at 0.
            if(r1.getMax() == 0 || r1.getMax() < maxDayDbp){
                r1.setMax(maxDayDbp);
            }
            if(r2.getMax() == 0 || r2.getMax() < maxDaySbp){
                r2.setMax(maxDaySbp);
            }
            if(r1.getMin() == 0 || r1.getMin() > minDayDbp){
                r1.setMin(minDayDbp);
            }
            if(r2.getMin() == 0 || r2.getMin() > minDaySbp){
                r2.setMin(minDaySbp);
            }
            // Reinserts the same object at index i, leaving the list unchanged.
            tds.remove(i);
            tds.add(i, b);
        }
        data.put("BLOOD_PRESSURE_MAX_SBP", maxSbp);
        data.put("BLOOD_PRESSURE_MIN_SBP", minSbp);
        data.put("BLOOD_PRESSURE_MAX_DBP", maxDbp);
        data.put("BLOOD_PRESSURE_MIN_DBP", minDbp);
        data.put("BLOOD_PRESSURE_LIST", tds);
        return data;
    }

}
