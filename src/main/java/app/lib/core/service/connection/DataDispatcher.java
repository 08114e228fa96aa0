package app.lib.core.service.connection;

import android.util.Log;

import com.garmetor.wristband2.bean.SyncDataRaw;
import com.garmetor.wristband2.bean.data.BloodPressureData;
import com.garmetor.wristband2.bean.data.BloodPressureMeasureData;
import com.garmetor.wristband2.bean.data.GameData;
import com.garmetor.wristband2.bean.data.HeartRateData;
import com.garmetor.wristband2.bean.data.OxygenData;
import com.garmetor.wristband2.bean.data.PressureData;
import com.garmetor.wristband2.bean.data.SleepData;
import com.garmetor.wristband2.bean.data.SleepItemData;
import com.garmetor.wristband2.bean.data.SportData;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.bean.data.TemperatureData;
import com.garmetor.wristband2.bean.data.TodayTotalData;
import com.garmetor.wristband2.packet.SyncDataParserInternal;

import app.config.SyncController;
import app.core.lib.event.elegant.ElegantEvent;
import app.data.db.DataManager;
import app.data.entity.BloodPressure;
import app.data.entity.DailyStepRecord;
import app.data.entity.DailyStepsSegment;
import app.data.entity.GameScore;
import app.data.entity.HeartRate;
import app.data.entity.Sleep;
import app.data.entity.SleepSegment;
import app.data.entity.Sport;
import app.data.entity.SportSegment;
import app.data.entity.Stress;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.event.MessageEvent;
import app.lib.core.service.connection.event.NotificationRefreshEvent;
import device.sync.ModuleUpdateManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import sport.health.data.MeasurementSample;
import sport.health.data.SportDataPacket;
import sport.health.data.SportRecord;

/**
 * Takes what the watch SDK reports through the change listener MainService installs, on the
 * service's pool threads. Synced health data comes one data type per call, either as the
 * SyncDataRaw (decoded here with SyncDataParserInternal) or as the list the parser made; it is
 * stored for the current user and bound watch through DataManager, and counted as sync progress
 * (MessageEvent 3, value = the data type). Every code then goes on to the screens with its
 * payload as an ElegantEvent (32 connected, 25 disconnected, 8194 the connect failed, ...).
 */
public class DataDispatcher {
    private static DataDispatcher instance;

    public static synchronized DataDispatcher getInstance() {
        if (instance == null) {
            instance = new DataDispatcher();
        }
        return instance;
    }

    public void dispatch(int type, Object data) {
        try {
            Object records = data instanceof SyncDataRaw ? parse((SyncDataRaw) data) : data;
            if (store(records)) {
                EventBus.getDefault().post(new MessageEvent(3, type));
            }
        } catch (Exception e) {
            Log.e("DataDispatcher", "dispatch: " + type, e);
        }
        if (type == 32) {
            // The bound watch is back: read its records, push the settings, refresh the module masks.
            SyncController.getInstance().startSync(false);
            ModuleUpdateManager.getInstance().checkModuleUpdates();
        }
        EventBus.getDefault().post(new ElegantEvent(type, data));
    }

    /** Null for the types nothing here stores: 6/134 breathing rate, 7 ECG. */
    private Object parse(SyncDataRaw raw) {
        SyncDataParserInternal parser = SyncDataParserInternal.INSTANCE;
        List<byte[]> chunks = raw.getDatas();
        switch (raw.getDataType()) {
            case 1:
                return parser.parserStepData(chunks, raw.getConfig());
            case 2:
                return parser.parserSleepData(chunks, raw.getConfig());
            case 3:
                return parser.parserHeartRateData(chunks);
            case 131:
                return parser.parserHeartRateMeasure(raw);
            case 4:
                return parser.parserOxygenData(chunks);
            case 132:
                return parser.parserOxygenMeasure(raw);
            case 5:
                return parser.parserBloodPressureData(chunks);
            case 133:
                return parser.parserBloodPressureMeasure(raw);
            case 10:
                return new SportDataPacket(10, chunks, raw.getConfig()).parseSportRecords();
            case 16:
                return parser.parserSportData(chunks, raw.getConfig());
            case 17:
                return parser.parserTemperatureData(chunks);
            case 145:
                return parser.parserTemperatureMeasure(raw);
            case 18:
                return parser.parserPressureData(chunks);
            case 146:
                return parser.parserPressureMeasure(raw);
            case 19:
                return parser.parserGameData(chunks);
            case 255:
                return parser.parserTotalData(chunks);
            default:
                return null;
        }
    }

    /** False when the payload is no health data, or there is no user or bound watch to file it under. */
    private boolean store(Object records) {
        String userId = DataManager.getInstance().getCurrentUserId();
        String deviceId = SyncController.getInstance().getBoundDeviceId();
        if (CommonUtil.isBlank(userId) || CommonUtil.isBlank(deviceId)) {
            return false;
        }
        if (records instanceof TodayTotalData) {
            TodayTotalData total = (TodayTotalData) records;
            DataManager.getInstance().saveDailySteps(newDay(userId, deviceId, System.currentTimeMillis(),
                    total.getStep(), total.getCalorie(), total.getDistance()));
            EventBus.getDefault().post(new NotificationRefreshEvent());
            return true;
        }
        if (!(records instanceof List) || ((List<?>) records).isEmpty()) {
            return false;
        }
        List<?> list = (List<?>) records;
        Object first = list.get(0);
        if (first instanceof StepData) {
            saveSteps(list, userId, deviceId);
        } else if (first instanceof SleepData) {
            saveSleep(list, userId, deviceId);
        } else if (first instanceof SportData) {
            saveSports(list, userId, deviceId);
        } else if (first instanceof SportRecord) {
            saveTracks(list, userId);
        } else {
            for (Object item : list) {
                if (!saveReading(item, userId, deviceId)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Readings of one moment: heart rate and stress rows, and the BloodPressure rows of type 1
     * ("diastolic,systolic"), 2 (oxygen percent) and 3 ("body,wrist" temperature); game results.
     */
    private boolean saveReading(Object item, String userId, String deviceId) {
        DataManager db = DataManager.getInstance();
        if (item instanceof HeartRateData) {
            HeartRateData data = (HeartRateData) item;
            HeartRate rate = new HeartRate();
            rate.setUserId(userId);
            rate.setDeviceId(deviceId);
            rate.setDate(DateUtil.formatMillis(data.getTimeStamp(), "yyyy-MM-dd HH:mm:ss"));
            rate.setSecondsOfTime(minuteOfDay(data.getTimeStamp()) * 60);
            rate.setHeartRate(data.getHeartRate());
            rate.setIsDynamic(false);
            db.saveHeartRate(rate);
        } else if (item instanceof PressureData) {
            PressureData data = (PressureData) item;
            Stress stress = new Stress();
            stress.setUserId(userId);
            stress.setDeviceId(deviceId);
            stress.setDate(DateUtil.formatMillis(data.getTimeStamp(), "yyyy-MM-dd HH:mm:ss"));
            stress.setSecondsOfTime(minuteOfDay(data.getTimeStamp()) * 60);
            stress.setStress(data.getPressure());
            stress.setIsDynamic(false);
            db.saveStress(stress);
        } else if (item instanceof BloodPressureData) {
            BloodPressureData data = (BloodPressureData) item;
            saveBlood(userId, 1, data.getDbp() + "," + data.getSbp(), data.getTimeStamp());
        } else if (item instanceof BloodPressureMeasureData) {
            BloodPressureMeasureData data = (BloodPressureMeasureData) item;
            saveBlood(userId, 1, data.getDbp() + "," + data.getSbp(), data.getTimeStamp());
        } else if (item instanceof OxygenData) {
            OxygenData data = (OxygenData) item;
            saveBlood(userId, 2, String.valueOf(data.getOxygen()), data.getTimeStamp());
        } else if (item instanceof TemperatureData) {
            TemperatureData data = (TemperatureData) item;
            saveBlood(userId, 3, data.getBody() + "," + data.getWrist(), data.getTimeStamp());
        } else if (item instanceof GameData) {
            GameData data = (GameData) item;
            GameScore score = new GameScore();
            score.setUserId(userId);
            score.setDeviceId(deviceId);
            score.setDate(DateUtil.formatMillis(data.getTimeStamp(), "yyyy-MM-dd"));
            score.setType(data.getType());
            score.setScore(data.getScore());
            score.setCreateTime(data.getTimeStamp());
            db.saveGameScore(score);
        } else {
            return false;
        }
        return true;
    }

    private void saveBlood(String userId, int type, String value, long time) {
        BloodPressure blood = new BloodPressure();
        blood.setUserId(userId);
        blood.setType(type);
        blood.setValue(value);
        blood.setDate(DateUtil.formatMillis(time, "yyyy-MM-dd"));
        blood.setCreateTime(time);
        DataManager.getInstance().saveBlood(blood);
    }

    /**
     * Each record becomes a one-minute-point segment of its day; the day's totals are then summed
     * again from all its segments, since a sync brings only the records since the last one.
     */
    private void saveSteps(List<?> list, String userId, String deviceId) {
        DataManager db = DataManager.getInstance();
        Map<String, Long> days = new HashMap<>();
        for (Object item : list) {
            StepData step = (StepData) item;
            String date = DateUtil.formatMillis(step.getTimeStamp(), "yyyy-MM-dd");
            Long dailyId = days.get(date);
            if (dailyId == null) {
                DailyStepRecord record = db.findDailySteps(userId, date);
                dailyId = record != null ? record.getId() : db.saveDailySteps(newDay(userId, deviceId, step.getTimeStamp(), 0, 0, 0));
                days.put(date, dailyId);
            }
            DailyStepsSegment segment = new DailyStepsSegment();
            segment.setDailyId(dailyId);
            segment.setStartTime(minuteOfDay(step.getTimeStamp()));
            segment.setEndTime(minuteOfDay(step.getTimeStamp()));
            segment.setStepsCount((int) step.getStep());
            segment.setCalorieCount(step.getCalories());
            segment.setDistanceCount((int) step.getDistance());
            db.saveDailyStepsSegment(segment);
        }
        for (Map.Entry<String, Long> day : days.entrySet()) {
            Map<?, ?> totals = db.getDailyTotals(String.valueOf(day.getValue()));
            DailyStepRecord record = newDay(userId, deviceId, DateUtil.parseIsoDateMillis(day.getKey()),
                    ((Number) totals.get("TOTAL_STEPS")).intValue(), ((Number) totals.get("TOTAL_CAL")).floatValue(),
                    ((Number) totals.get("TOTAL_DISTANCE")).intValue());
            record.setTotalActiveTime(((Number) totals.get("TOTAL_SPORT_TIME")).intValue());
            db.saveDailySteps(record);
        }
        EventBus.getDefault().post(new NotificationRefreshEvent());
    }

    /**
     * One Sleep row per night, dated on the wake-up day, with the watch's stages as segments. Stage 1
     * is counted as deep sleep, 2 as light sleep and any other as awake. A part synced after another
     * joins its night when it ends on the same date or starts within an hour of the previous date's
     * night; the row then takes the later end and date, and its totals are summed over all segments.
     */
    private void saveSleep(List<?> list, String userId, String deviceId) {
        DataManager db = DataManager.getInstance();
        for (Object item : list) {
            List<SleepItemData> stages = ((SleepData) item).getItems();
            if (stages == null || stages.isEmpty()) {
                continue;
            }
            long start = stages.get(0).getStartTime();
            long end = stages.get(stages.size() - 1).getEndTime();
            String date = DateUtil.formatMillis(end, "yyyy-MM-dd");
            Sleep night = db.findSleep(userId, date);
            Sleep before = night == null ? db.findSleep(userId, DateUtil.previousDayIso(date)) : null;
            long gap = before == null ? -1 : start - DateUtil.parseIsoDateMillis(before.getDate()) - before.getEndTime() * 60000L;
            if (gap >= 0 && gap <= 3600000) {
                night = before;
            } else if (night == null) {
                night = new Sleep(userId, deviceId, minuteOfDay(start), 0, 0, 0, 0, 0, date, 0, 0, 0);
                night.setSleepId(db.saveSleep(night));
            }
            for (SleepItemData stage : stages) {
                SleepSegment segment = new SleepSegment();
                segment.setSleepId(night.getSleepId());
                segment.setStartTime(minuteOfDay(stage.getStartTime()));
                segment.setEndTime(minuteOfDay(stage.getEndTime()));
                segment.setStage(stage.getStatus());
                db.saveSleepSegment(segment);
            }
            int[] minutes = new int[3]; // deep, light, awake
            for (SleepSegment segment : db.getSleepSegments(night.getSleepId())) {
                minutes[segment.getStage() == 1 ? 0 : segment.getStage() == 2 ? 1 : 2] +=
                        (segment.getEndTime() - segment.getStartTime() + 1440) % 1440;
            }
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(end);
            night.setEndTime(minuteOfDay(end));
            night.setDate(date);
            night.setYear(day.get(Calendar.YEAR));
            night.setMonth(day.get(Calendar.MONTH) + 1);
            night.setDay(day.get(Calendar.DAY_OF_MONTH));
            night.setDeepSleepTime(minutes[0]);
            night.setLightSleepTime(minutes[1]);
            night.setAwakeSleepTime(minutes[2]);
            night.setTotalTime(minutes[0] + minutes[1]);
            db.updateSleep(night);
        }
    }

    /**
     * Sport times are local clock time in seconds, as the manual form keeps them; the watch reports
     * the distance in km, the row keeps metres. A GPS track synced before its workout is stored with it.
     */
    private synchronized void saveSports(List<?> list, String userId, String deviceId) {
        for (Object item : list) {
            SportData data = (SportData) item;
            long start = DateUtil.toLocalMillis(data.getTimeStamp()) / 1000;
            Sport sport = new Sport();
            sport.setUserId(userId);
            sport.setDeviceId(deviceId);
            sport.setDate(DateUtil.formatMillis(data.getTimeStamp(), "yyyy-MM-dd"));
            sport.setSportType(data.getSportType());
            sport.setSportTime(data.getDuration());
            sport.setStartTime(start);
            sport.setEndTime(start + data.getDuration());
            sport.setTotalSteps(data.getSteps());
            sport.setTotalCalorie(data.getCalories());
            sport.setTotalDistance(data.getDistance() * 1000);
            Long id = DataManager.getInstance().saveSport(sport);
            List<MeasurementSample> track = tracks.remove(start);
            if (track != null) {
                saveTrack(id, track);
            }
        }
    }

    /** GPS tracks (type 10) by their workout's start second, until that workout (type 16) is stored. */
    private final Map<Long, List<MeasurementSample>> tracks = new HashMap<>();

    /** Each GPS track goes to the user's workout that starts when it does, or waits for it. */
    private synchronized void saveTracks(List<?> list, String userId) {
        for (Object item : list) {
            SportRecord record = (SportRecord) item;
            long start = DateUtil.toLocalMillis(record.getTimestamp()) / 1000;
            tracks.put(start, record.getItems());
            for (Sport sport : DataManager.getInstance().getSportsByUser(userId)) {
                if (sport.getStartTime() == start) {
                    saveTrack(sport.getId(), tracks.remove(start));
                }
            }
        }
    }

    /** One segment a point: seconds from the start, latitude, longitude (sent first) and altitude. */
    private void saveTrack(long sportId, List<MeasurementSample> track) {
        for (MeasurementSample point : track) {
            SportSegment segment = new SportSegment();
            segment.setSportId(sportId);
            segment.setDeltaTimestamp(point.getElapsed());
            segment.setLatitude(point.getLatitude());
            segment.setLongitude(point.getLongitude());
            segment.setAltitude(point.getAltitude());
            DataManager.getInstance().saveSportSegment(segment);
        }
    }

    private DailyStepRecord newDay(String userId, String deviceId, long time, int steps, float calories, int distance) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        return new DailyStepRecord(userId, deviceId, DateUtil.formatMillis(time, "yyyy-MM-dd"), day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), steps, calories, distance, 0);
    }

    private int minuteOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
