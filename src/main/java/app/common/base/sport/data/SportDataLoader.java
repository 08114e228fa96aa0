package app.common.base.sport.data;

import android.content.Context;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.google.android.gms.maps.model.LatLng;

import app.core.common.sport.bean.SportType;
import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;
import app.data.entity.DailyStepsSegment;
import app.data.entity.HeartRate;
import app.data.entity.Sport;
import app.data.entity.SportSegment;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one stored sport and everything its detail screen shows, as the map keys that
 * SportDetailActivity reads. Sport times are epoch seconds and distances metres; splits are per
 * km or per mile as the unit setting says. Route points and altitudes are the sport's segments,
 * whose deltaTimestamp counts seconds from the start. Heart rates and the per-minute cadence are
 * the heart rates and step records measured during the sport.
 */
public class SportDataLoader {

    public Map<String, Object> loadSportDetail(long sportId) {
        Context context = HitFitApplication.getInstance();
        Map<String, Object> map = new HashMap<>();
        Sport sport = DataManager.getInstance().getSportById(sportId);
        if (sport == null) {
            sport = new Sport();
        }
        int sportTime = sport.getSportTime();
        float distance = sport.getTotalDistance();
        // Metres in one display unit: 1000, or about 1609 with miles.
        float unit = 1000f / UnitUtil.convertToImperialFloat(1f, 7);
        float avgPace = distance > 0 ? sportTime / (distance / unit) : 0;
        map.put("sportTime", sportTime);
        map.put("date", DateUtil.formatDateTime(startMillis(sport)));
        map.put("avgPace", avgPace);
        map.put("paceFactor", unit / 1000f);

        String duration = DateUtil.formatHms(sportTime);
        String calories = String.valueOf((int) sport.getTotalCalorie());
        if (isFootSport(sport.getSportType())) {
            map.put("top", CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(distance / 1000f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
            map.put("topUnit", UnitUtil.getWeightUnitName());
            map.put("left", duration);
            map.put("leftUnit", context.getString(R.string.time));
            map.put("center", formatPace(avgPace));
            map.put("centerUnit", UnitUtil.getRateUnitName());
            map.put("right", calories);
            map.put("rightUnit", context.getString(R.string.unit_kcal));
        } else {
            map.put("top", duration);
            map.put("topUnit", context.getString(R.string.time));
            map.put("left", calories);
            map.put("leftUnit", context.getString(R.string.unit_kcal));
        }

        List<SportSegment> segments = DataManager.getInstance().getSportSegments(sportId);
        Collections.sort(segments, new Comparator<SportSegment>() {
            @Override
            public int compare(SportSegment o1, SportSegment o2) {
                return Long.compare(o1.getDeltaTimestamp(), o2.getDeltaTimestamp());
            }
        });
        List<LatLng> route = new ArrayList<>();
        List<SportSegment> located = new ArrayList<>();
        for (SportSegment segment : segments) {
            if (segment.getLatitude() != 0 || segment.getLongitude() != 0) {
                route.add(new LatLng(segment.getLatitude(), segment.getLongitude()));
                located.add(segment);
            }
        }
        map.put("LatLngList", route);
        putSplits(map, located, unit, avgPace);
        putHeartRates(map, sport);
        putAltitudes(map, located, sport);
        putCadence(map, sport);
        return map;
    }

    /** Altitude of each route point in m or ft, its highest and lowest, and the total climb and descent. */
    public final void putAltitudes(Map<String, Object> map, List<SportSegment> points, Sport sport) {
        List<Float> list = new ArrayList<>();
        float rise = 0, fall = 0;
        for (SportSegment point : points) {
            float altitude = UnitUtil.convertToImperialFloat(point.getAltitude(), 5);
            if (!list.isEmpty()) {
                float change = altitude - list.get(list.size() - 1);
                rise += Math.max(0, change);
                fall -= Math.min(0, change);
            }
            list.add(altitude);
        }
        map.put("altitudeRise", Math.round(rise));
        map.put("altitudeFall", Math.round(fall));
        map.put("altitudeUnit", UnitUtil.convertToImperialFloat(1f, 5) != 1f ? "ft" : "m");
        map.put("altitudeMax", list.isEmpty() ? 0f : Collections.max(list));
        map.put("altitudeMin", list.isEmpty() ? 0f : Collections.min(list));
        map.put("altitudeStartTime", startMillis(sport) / 1000);
        map.put("altitudeEndTime", startMillis(sport) / 1000 + sport.getSportTime());
        map.put("altitudeList", list);
    }

    /**
     * Steps of each minute of the sport, from the day's step records, as the cadence chart; the
     * average is over the whole sport.
     */
    public final void putCadence(Map<String, Object> map, Sport sport) {
        int sportTime = sport.getSportTime();
        int cadence = sportTime >= 60 ? sport.getTotalSteps() * 60 / sportTime : 0;
        List<Integer> list = new ArrayList<>();
        DailyStepRecord day = DataManager.getInstance().findDailySteps(sport.getUserId(), sport.getDate());
        if (day != null) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(startMillis(sport));
            int first = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE);
            List<DailyStepsSegment> minutes = DataManager.getInstance().getDailyStepsSegments(day.getId());
            Collections.sort(minutes, new Comparator<DailyStepsSegment>() {
                @Override
                public int compare(DailyStepsSegment o1, DailyStepsSegment o2) {
                    return Integer.compare(o1.getStartTime(), o2.getStartTime());
                }
            });
            for (DailyStepsSegment minute : minutes) {
                if (minute.getStartTime() >= first && minute.getStartTime() < first + sportTime / 60) {
                    list.add(minute.getStepsCount());
                }
            }
        }
        map.put("strideMax", list.isEmpty() ? cadence : Collections.max(list));
        map.put("strideMin", list.isEmpty() ? cadence : Collections.min(list));
        map.put("strideAvg", cadence);
        map.put("strideList", list);
    }

    public final boolean isFootSport(int type) {
        switch (SportType.valueOf(type)) {
            case WALK:
            case RUN:
            case HIKE:
            case TRAIL_RUN:
            case RUN_INDOOR:
            case TREADMILL:
                return true;
            default:
                return false;
        }
    }

    /** Seconds per unit as 5'07''. */
    public final String formatPace(float seconds) {
        int whole = (int) seconds;
        return DateUtil.padTwo(whole / 60) + "'" + DateUtil.padTwo(whole % 60) + "''";
    }

    /**
     * Seconds taken for each whole unit along the route, then the time of the part after the last
     * whole unit; "LastPercentKm" is that part in thousandths of a unit. "MaxPer" is the slowest
     * split, the last one counted at its full-unit rate.
     */
    public final void putSplits(Map<String, Object> map, List<SportSegment> points, float unit, float avgPace) {
        List<Long> splits = new ArrayList<>();
        double covered = 0;
        double splitStart = 0;
        long slowest = 0;
        long fastest = 0;
        for (int i = 1; i < points.size(); i++) {
            SportSegment a = points.get(i - 1);
            SportSegment b = points.get(i);
            double step = distance(a, b);
            long stepTime = b.getDeltaTimestamp() - a.getDeltaTimestamp();
            while (step > 0 && covered + step >= (splits.size() + 1) * unit) {
                double part = ((splits.size() + 1) * unit - covered) / step;
                double crossTime = a.getDeltaTimestamp() + stepTime * part;
                long split = Math.round(crossTime - splitStart);
                splits.add(split);
                slowest = Math.max(slowest, split);
                fastest = fastest == 0 ? split : Math.min(fastest, split);
                splitStart = crossTime;
            }
            covered += step;
        }
        float lastPart = (float) (covered - splits.size() * unit) / unit * 1000f;
        if (points.size() > 1 && lastPart > 0) {
            long rest = Math.round(points.get(points.size() - 1).getDeltaTimestamp() - splitStart);
            splits.add(rest);
            slowest = Math.max(slowest, (long) (rest * 1000f / lastPart));
        } else {
            lastPart = 1000f;
        }
        map.put("paceList", splits);
        map.put("LastPercentKm", lastPart);
        map.put("MaxPer", slowest);
        map.put("avgPaceText", formatPace(avgPace));
        map.put("fastPaceText", formatPace(fastest == 0 ? avgPace : fastest));
    }

    /** Great-circle distance in metres. */
    public final double distance(SportSegment a, SportSegment b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Highest, lowest and average heart rate, and the minutes in six zones of the maximum heart
     * rate for the user's age (220 - age): below 50%, 50-60, 60-70, 70-80, 80-90 and from 90%.
     * Minutes share out the sport time by the number of readings in each zone.
     */
    public final void putHeartRates(Map<String, Object> map, Sport sport) {
        long start = startMillis(sport);
        String from = DateUtil.formatMillis(start, "yyyy-MM-dd HH:mm:ss");
        String to = DateUtil.formatMillis(start + sport.getSportTime() * 1000L, "yyyy-MM-dd HH:mm:ss");
        List<HeartRate> list = DataManager.getInstance().getHeartRateList(sport.getDeviceId(), from, to);
        int max = 0, min = 0, sum = 0, count = 0;
        int[] zones = new int[6];
        float limit = 220 - age();
        for (HeartRate heartRate : list) {
            int value = heartRate.getHeartRate();
            if (value <= 0) {
                continue;
            }
            max = Math.max(max, value);
            min = min == 0 ? value : Math.min(min, value);
            sum += value;
            count++;
            int zone = (int) ((value / limit - 0.4f) * 10);
            zones[Math.max(0, Math.min(5, zone))]++;
        }
        map.put("maxHeartRate", max);
        map.put("minHeartRate", min);
        map.put("avgHeartRate", count == 0 ? 0 : sum / count);
        for (int i = 0; i < 6; i++) {
            map.put("heartZone" + (i + 1), count == 0 ? 0 : Math.round(sport.getSportTime() / 60f * zones[i] / count));
        }
    }

    /**
     * The sport's start as an instant: start times are kept as local clock time in seconds, as the
     * manual form and the sync write them.
     */
    public static long startMillis(Sport sport) {
        return DateUtil.toUtcMillis(sport.getStartTime() * 1000L);
    }

    /** Age from the current user's birthday; 30 when unknown. */
    public final int age() {
        UserInfo user = DataManager.getInstance().getCurrentUser();
        if (user == null || user.getBirthday() == null) {
            return 30;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(user.getBirthday());
        return Math.max(1, Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR));
    }
}
