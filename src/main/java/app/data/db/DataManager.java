/*
 * Wraps a single greenDAO session over the app's local SQLite database and gives the rest of the
 * app typed reads and writes for users, devices, alarms, goals, steps, sleep, sport, heart rate,
 * stress, blood pressure, game scores, and raw minute, GPS and RR-interval rows. A lazily created
 * shared instance opens the session in its constructor, and every method then goes through that
 * one daoSession, using either greenDAO query builders or raw SQL. Most reads are scoped to
 * getCurrentUserId(), which prefers a selected member id over the stored user id. Save methods
 * usually look up an existing row by a natural key first and then insert, update or skip, so a
 * repeated sync of the same data adds no duplicate rows. replaceDevice and getActiveDevice
 * synchronize on the same interned string literal, so their device-table changes run one at a
 * time.
 */
package app.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dorlebex.cubitt.common.db.AlarmDao;
import com.dorlebex.cubitt.common.db.BloodDao;
import com.dorlebex.cubitt.common.db.DailyStepsDao;
import com.dorlebex.cubitt.common.db.DailyStepsSegmentDao;
import com.dorlebex.cubitt.common.db.DaoMaster;
import com.dorlebex.cubitt.common.db.DaoSession;
import com.dorlebex.cubitt.common.db.DeviceConfigDao;
import com.dorlebex.cubitt.common.db.DeviceDao;
import com.dorlebex.cubitt.common.db.GameScoreDao;
import com.dorlebex.cubitt.common.db.GoalDao;
import com.dorlebex.cubitt.common.db.GreenDaoUpGradeHelper;
import com.dorlebex.cubitt.common.db.HealthGpsDataBeanDao;
import com.dorlebex.cubitt.common.db.HealthMinDataBeanDao;
import com.dorlebex.cubitt.common.db.HealthRriDataBeanDao;
import com.dorlebex.cubitt.common.db.HeartRateDao;
import com.dorlebex.cubitt.common.db.NoticeDao;
import com.dorlebex.cubitt.common.db.SleepDao;
import com.dorlebex.cubitt.common.db.SleepSegmentDao;
import com.dorlebex.cubitt.common.db.SportDao;
import com.dorlebex.cubitt.common.db.SportSegmentDao;
import com.dorlebex.cubitt.common.db.StressDao;
import com.dorlebex.cubitt.common.db.UserDao;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.data.db.bean.ScoreRecord;
import app.data.entity.Alarm;
import app.data.entity.BloodPressure;
import app.data.entity.DailyStepRecord;
import app.data.entity.DailyStepsSegment;
import app.data.entity.DeviceConfig;
import app.data.model.DeviceInfo;
import app.data.entity.GameScore;
import app.data.entity.Goal;
import app.data.entity.GpsData;
import app.data.entity.HeartRate;
import app.data.entity.MinData;
import app.data.entity.Notice;
import app.data.entity.RriData;
import app.data.entity.Sleep;
import app.data.entity.SleepSegment;
import app.data.entity.Sport;
import app.data.entity.SportSegment;
import app.data.entity.Stress;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.prefs.PrefKeys;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DataManager {
    /**
     * Assigned by initDatabase during construction; every DAO call and raw query in this class
     * goes through this one session.
     */
    public DaoSession daoSession;
    /**
     * Filled in by getInstance on first use; the field is public and mutable, so other code can
     * read or replace it.
     */
    public static DataManager instance;

    /**
     * Construction ends with initDatabase, which assigns daoSession; every other method
     * dereferences that field, so the instance works only once this constructor has returned.
     */
    public DataManager() {
        HitFitApplication.getInstance().getHelper();
        HitFitApplication.getInstance().getDb();
        new ContentValues();
        initDatabase(HitFitApplication.getInstance());
    }

    /**
     * Creates the instance on the first call, which also opens the database, and returns that same
     * object on every later call.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * insertOrReplace writes the row under whatever key the object already carries; unlike
     * saveDevice, it assigns no new DId and does not check for blank ids.
     */
    public void storeDevice(DeviceInfo deviceInfo) {
        daoSession.getDeviceDao().insertOrReplace(deviceInfo);
    }

    /**
     * insertOrReplace updates the row when the alarm's key already exists and inserts it
     * otherwise; switchOffPastOneTimeAlarms also saves through here.
     */
    public void saveAlarm(Alarm alarm) {
        daoSession.getAlarmDao().insertOrReplace(alarm);
    }

    /**
     * Deletes by primary key; an id with no row leaves the table unchanged.
     */
    public void deleteAlarm(long id) {
        daoSession.getAlarmDao().deleteByKey(Long.valueOf(id));
    }

    /**
     * Returns every type-1 alarm of the current user, oldest update first, with no row limit.
     * Unlike the fetch methods, it does not switch off one-time alarms that are already past.
     */
    public List<Alarm> getAlarmsType1() {
        String userId = getCurrentUserId();
        return this.daoSession.getAlarmDao().queryBuilder().where(AlarmDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(AlarmDao.Properties.AlarmType.eq(Integer.valueOf(1)), new WhereCondition[0]).orderAsc(AlarmDao.Properties.UpdateTime).build().list();

    }
    /**
     * Returns the current user's alarms of the given type, ordered by creation time: at most 10
     * for type 1 and at most 5 for any other type. The list passes through
     * switchOffPastOneTimeAlarms, so this read can write rows back to the database as a side
     * effect.
     */
    public List<Alarm> fetchAlarms(int alarmType){
        String userId=getCurrentUserId();
        SyncController.getInstance().getBoundDeviceId();
        QueryBuilder<Alarm> qb;
        int limit=10;
        if(alarmType==1){
            qb=daoSession.getAlarmDao().queryBuilder().where(AlarmDao.Properties.UserId.eq(userId), new WhereCondition[0]).limit(limit).where(AlarmDao.Properties.AlarmType.eq(Integer.valueOf(alarmType)), new WhereCondition[0]).orderAsc(AlarmDao.Properties.CreateTime);

        }else{
            qb = this.daoSession.getAlarmDao().queryBuilder().where(AlarmDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(AlarmDao.Properties.AlarmType.eq(Integer.valueOf(alarmType)), new WhereCondition[0]).limit(5).orderAsc(AlarmDao.Properties.CreateTime);
        }

        return switchOffPastOneTimeAlarms(qb.build().list());
    }

    /**
     * Uses the same user and type filter as fetchAlarms but orders by reminder time. Type 1 allows
     * 20 rows when the sync controller reports new-alarm support and 10 otherwise; any other type
     * allows 5.
     */
    public List<Alarm> fetchAlarmsByReminderTime(String deviceId, int alarmType) {
        String userId = getCurrentUserId();
        int limit = SyncController.getInstance().isNewAlarmSupported() ? 20 : 10;
        QueryBuilder<Alarm> qb;
        if (alarmType == 1) {
            qb = this.daoSession.getAlarmDao().queryBuilder().where(AlarmDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(AlarmDao.Properties.AlarmType.eq(Integer.valueOf(alarmType)), new WhereCondition[0]).limit(limit).orderAsc(AlarmDao.Properties.ReminderTime);
        } else {
            qb = this.daoSession.getAlarmDao().queryBuilder().where(AlarmDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(AlarmDao.Properties.AlarmType.eq(Integer.valueOf(alarmType)), new WhereCondition[0]).limit(5).orderAsc(AlarmDao.Properties.ReminderTime);
        }

        return switchOffPastOneTimeAlarms(qb.build().list());
    }

    /** One-time alarms whose time has passed are switched off and saved; the list is returned. */
    private List<Alarm> switchOffPastOneTimeAlarms(List<Alarm> alarms) {
        // The list holds the same objects that get saved, so callers see status false on the
        // alarms changed here without reloading them.
        for (Alarm alarm : alarms) {
            // All three conditions must hold: a repeat string of seven zeros, the alarm switched
            // on, and isAlarmDue reporting that the next ring time has passed. Alarms with any
            // other repeat string are left alone.
            if (alarm.getRepeat().equals("0000000") && alarm.getStatus() && isAlarmDue(alarm)) {
                alarm.setStatus(false);
                // The update time is reset to the creation time before saving, so the stored row's
                // update time no longer records when this switch-off happened.
                alarm.setUpdateTime(alarm.getCreateTime());
                saveAlarm(alarm);
            }
        }
        return alarms;
    }

    /**
     * Treats getReminderTime() as seconds after midnight and getUpdateTime() as epoch
     * milliseconds. Returns true when the current clock is past the first ring time that follows
     * the last update.
     */
    public boolean isAlarmDue(Alarm alarm){
        long rTime = alarm.getReminderTime();
        Calendar calendar = Calendar.getInstance();
        calendar.get(11);
        calendar.get(12);
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE. After the calendar moves to the
        // update time, alarmSeconds holds that moment's seconds since midnight in the default time
        // zone, with seconds and milliseconds dropped.
        calendar.setTimeInMillis(alarm.getUpdateTime());
        long alarmSeconds = (calendar.get(11) * 3600) + (calendar.get(12) * 60);

        long newNextAlarmUpdateTime;

        // Next ring after the last update: later that day if the reminder time is still ahead, else the next day.
        if (alarmSeconds >= rTime) {
            // Example: an update at 09:00 gives alarmSeconds 32400. With rTime 28800 (08:00), the
            // next ring is update + 86400000 − 3600000 ms, which is 08:00 the next day. When
            // alarmSeconds equals rTime, this branch also applies and gives exactly one day later.
            newNextAlarmUpdateTime = alarm.getUpdateTime() + 86400000L - ((alarmSeconds - rTime) * 1000L);
        } else {
            // Example: an update at 07:30 gives alarmSeconds 27000. With rTime 28800, the next
            // ring is update + 1800000 ms, which is 08:00 the same day.
            newNextAlarmUpdateTime = alarm.getUpdateTime() + ((rTime - alarmSeconds) * 1000L);
        }
        // The comparison is strict: at the exact millisecond of the ring, the alarm does not yet
        // count as due.
        return System.currentTimeMillis() > newNextAlarmUpdateTime;
    }

    /**
     * Copies the id of the goal that getCurrentGoal returns onto the passed object, so
     * insertOrReplace overwrites that row rather than adding a second goal. The caller's object is
     * modified in place.
     */
    public void saveGoal(Goal goal) {
        Goal originalGoal = getCurrentGoal();
        if (originalGoal != null) {
            goal.setGoalId(originalGoal.getGoalId());
        }
        daoSession.getGoalDao().insertOrReplace(goal);
    }

    /**
     * Keyed on user id plus exact start and end time. A new sport is inserted only when both its
     * user id and device id are non-null and non-blank; both timestamps are then set to now and
     * the generated key is returned. Otherwise, the id of the matching stored sport is returned.
     */
    public Long saveSport(Sport sport) {
        Sport existing = findSport(sport.getUserId(), sport.getStartTime(), sport.getEndTime());
        String userId = sport.getUserId();
        String deviceId = sport.getDeviceId();
        if (existing == null && deviceId != null && userId != null && !CommonUtil.isBlank(deviceId) && !CommonUtil.isBlank(userId)) {
            long now = Calendar.getInstance().getTimeInMillis();
            sport.setUserId(userId);
            sport.setDeviceId(deviceId);
            sport.setUpdateTime(now);
            sport.setCreateTime(now);
            // Clearing the id makes insert generate a fresh key, even if the caller passed an
            // object that was loaded from another row.
            sport.setId((Long) null);
            return this.daoSession.getSportDao().insert(sport);
        }
        return existing.getId();
    }

    /**
     * Matches on user_id through a raw SQL fragment. String.valueOf turns a null user id into the
     * text "null", so such a call matches only rows that store that text. unique() returns null
     * when nothing matches.
     */
    public Sport findSport(String userId, long startTime, long endTime) {
        return daoSession.getSportDao().queryBuilder().where(new WhereCondition.StringCondition(" user_id = ?", String.valueOf(userId)), new WhereCondition[0]).where(SportDao.Properties.StartTime.eq(Long.valueOf(startTime)), new WhereCondition[0]).where(SportDao.Properties.EndTime.eq(Long.valueOf(endTime)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Loads the row by primary key first, so an unknown id does nothing instead of reaching
     * delete.
     */
    public void  deleteSport(long id) {
        Sport sport = daoSession.getSportDao().queryBuilder().where(SportDao.Properties.Id.eq(Long.valueOf(id)), new WhereCondition[0]).limit(1).build().unique();
        if (sport != null) {
            daoSession.getSportDao().delete(sport);
        }
    }

    /**
     * greenDAO update locates the row by its key, so an object without an id is ignored rather
     * than written.
     */
    public void updateSport(Sport sport) {
        if (sport.getId() != null) {
            daoSession.getSportDao().update(sport);
        }
    }

    /**
     * The text "GROUP BY start_time" sits inside the where fragment, so sports sharing a start
     * time come back as a single row. The list is ordered newest start first.
     */
    public List<Sport> getSportsByUser(String userId) {
        return daoSession.getSportDao().queryBuilder().orderDesc(SportDao.Properties.StartTime).where(new WhereCondition.StringCondition(" user_id = ? GROUP BY start_time", String.valueOf(userId)), new WhereCondition[0]).build().list();
    }

    /**
     * Matches the date string exactly and the user id, newest start first.
     */
    public List<Sport> getSportsByDate(String userId, String deviceId, String initialDate) {
        return daoSession.getSportDao().queryBuilder().where(SportDao.Properties.Date.eq(initialDate), new WhereCondition[0]).where(SportDao.Properties.UserId.eq(userId), new WhereCondition[0]).orderDesc(SportDao.Properties.StartTime).build().list();

    }

    /**
     * Returns null when no sport has this primary key.
     */
    public Sport getSportById(long id) {
        return daoSession.getSportDao().queryBuilder().where(SportDao.Properties.Id.eq(Long.valueOf(id)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Keyed on daily id plus start and end minute. A new segment is inserted with fresh timestamps
     * and a generated key. An existing segment gets only its step, calorie and distance counts
     * refreshed; its timestamps stay as they were.
     */
    public void saveDailyStepsSegment(DailyStepsSegment dailyStepsSegment) {
        DailyStepsSegment existingSegment = findDailyStepsSegment(dailyStepsSegment.getDailyId(), dailyStepsSegment.getStartTime(), dailyStepsSegment.getEndTime());
        if (existingSegment == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            dailyStepsSegment.setUpdateTime(now);
            dailyStepsSegment.setCreateTime(now);
            dailyStepsSegment.setId((Long) null);
            this.daoSession.getDailyStepsSegmentDao().insert(dailyStepsSegment);
            return;
        }
        // Only write back when a value changed.
        boolean isChanged = false;
        // Each count is compared on its own, so a single changed field is enough to trigger the
        // one update below.
        if (existingSegment.getStepsCount() != dailyStepsSegment.getStepsCount()) {
            existingSegment.setStepsCount(dailyStepsSegment.getStepsCount());
            isChanged = true;
        }
        if (existingSegment.getCalorieCount() != dailyStepsSegment.getCalorieCount()) {
            existingSegment.setCalorieCount(dailyStepsSegment.getCalorieCount());
            isChanged = true;
        }
        if (existingSegment.getDistanceCount() != dailyStepsSegment.getDistanceCount()) {
            existingSegment.setDistanceCount(dailyStepsSegment.getDistanceCount());
            isChanged = true;
        }
        if (isChanged) {
            this.daoSession.getDailyStepsSegmentDao().update(existingSegment);
        }

    }

    /**
     * Keeps one row per user and date. On a match, the four totals and the update time are copied
     * onto the stored row, which keeps its create time, and its id is returned; the caller's
     * object is not changed. Otherwise, the caller's object is inserted and the new key is
     * returned.
     */
    public long saveDailySteps(DailyStepRecord dailySteps) {
        long id;
        // findDailySteps returns the most recently updated row when several share the date, so
        // only that row is refreshed.
        DailyStepRecord existingRecord = findDailySteps(dailySteps.getUserId(), dailySteps.getDate());
        long now = Calendar.getInstance().getTimeInMillis();
        if (existingRecord != null) {
            existingRecord.setTotalSteps(dailySteps.getTotalSteps());
            existingRecord.setTotalCalorie(dailySteps.getTotalCalorie());
            existingRecord.setTotalDistance(dailySteps.getTotalDistance());
            existingRecord.setTotalActiveTime(dailySteps.getTotalActiveTime());
            existingRecord.setUpdateTime(now);
            this.daoSession.getDailyStepsDao().update(existingRecord);
            id = existingRecord.getId().longValue();
        } else {
            dailySteps.setUpdateTime(now);
            dailySteps.setCreateTime(now);
            id = this.daoSession.getDailyStepsDao().insert(dailySteps);
        }
        return id;
    }

    /**
     * Writes the object as it is, found by its key, and returns that key. getId() is unboxed, so
     * the object must already carry an id.
     */
    public long updateDailySteps(DailyStepRecord dailySteps) {
        this.daoSession.getDailyStepsDao().update(dailySteps);
        return dailySteps.getId();
    }

    /**
     * Returns null when no segment of that daily record has exactly this start and end minute.
     */
    public DailyStepsSegment findDailyStepsSegment(long dailyId, int startTime, int endTime) {
        return this.daoSession.getDailyStepsSegmentDao().queryBuilder().where(DailyStepsSegmentDao.Properties.DailyId.eq(Long.valueOf(dailyId)), new WhereCondition[0]).where(DailyStepsSegmentDao.Properties.StartTime.eq(Integer.valueOf(startTime)), new WhereCondition[0]).where(DailyStepsSegmentDao.Properties.EndTime.eq(Integer.valueOf(endTime)), new WhereCondition[0]).limit(1).build().unique();
    }

    public DailyStepRecord findDailySteps(String userId, String date) {
        return this.daoSession.getDailyStepsDao().queryBuilder().where(DailyStepsDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(DailyStepsDao.Properties.Date.eq(date), new WhereCondition[0]).orderDesc(DailyStepsDao.Properties.UpdateTime).limit(1).build().unique();
    }

    /**
     * The rows come back unordered; getHourlyTotals adds each segment into its hours
     * independently, so order does not matter there.
     */
    public List<DailyStepsSegment> getDailyStepsSegments(long dailyId) {
        return this.daoSession.getDailyStepsSegmentDao().queryBuilder().where(DailyStepsSegmentDao.Properties.DailyId.eq(Long.valueOf(dailyId)), new WhereCondition[0]).list();
    }

    /**
     * Deletes only the daily row itself; segment rows carrying its id are handled by
     * deleteDailyStepsSegments.
     */
    public void deleteDailySteps(DailyStepRecord dailySteps) {
        this.daoSession.getDailyStepsDao().delete(dailySteps);
    }

    /**
     * Returns at most 200 daily rows, most recently updated first.
     */
    public List<DailyStepRecord> getDailySteps(String userId) {
        return this.daoSession.getDailyStepsDao().queryBuilder().where(DailyStepsDao.Properties.UserId.eq(userId), new WhereCondition[0]).orderDesc(DailyStepsDao.Properties.UpdateTime).limit(200).build().list();
    }

    /**
     * Returns rows whose upload id is 0, at most 30, most recently updated first.
     */
    public List<DailyStepRecord> getNotUploadedDailySteps(String userId) {
        return this.daoSession.getDailyStepsDao().queryBuilder().where(DailyStepsDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(DailyStepsDao.Properties.UploadId.eq(Integer.valueOf(0)), new WhereCondition[0]).orderDesc(DailyStepsDao.Properties.UpdateTime).limit(30).build().list();
    }

    /**
     * Sums the four counters over every segment of one daily id with raw SQL. An aggregate without
     * GROUP BY yields exactly one row, so the loop fills the map once. TOTAL_CAL is a Float there
     * but an Integer in the fallback, so readers should treat the values as Number. Example:
     * segments with 100 and 250 steps give TOTAL_STEPS 350.
     */
    public HashMap getDailyTotals(String dailyId) {
        HashMap result = new HashMap();
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select sum(active_time),sum(steps_count),sum(calorie_count),sum(distance_count) from ht_daily_segment where daily_id = ? ", new String[]{dailyId});
        while (cursor.moveToNext()) {
            result.put("TOTAL_SPORT_TIME", Integer.valueOf(cursor.getInt(0)));
            result.put("TOTAL_STEPS", Integer.valueOf(cursor.getInt(1)));
            result.put("TOTAL_CAL", Float.valueOf(cursor.getFloat(2)));
            result.put("TOTAL_DISTANCE", Integer.valueOf(cursor.getInt(3)));
        }
        cursor.close();
        // Reached only when the cursor returned no row at all.
        if (result.size() == 0) {
            result.put("TOTAL_SPORT_TIME", Integer.valueOf(0));
            result.put("TOTAL_STEPS", Integer.valueOf(0));
            result.put("TOTAL_CAL", Integer.valueOf(0));
            result.put("TOTAL_DISTANCE", Integer.valueOf(0));
        }
        return result;
    }

    /**
     * Returns every segment of one sport, in no set order.
     */
    public List<SportSegment> getSportSegments(long sportId) {
        return this.daoSession.getSportSegmentDao().queryBuilder().where(SportSegmentDao.Properties.SportId.eq(Long.valueOf(sportId)), new WhereCondition[0]).build().list();
    }

    /**
     * A segment without a sleep id is dropped. Otherwise, it is inserted only when no segment with
     * the same sleep id, start and end exists; an existing match is left untouched even if its
     * other fields differ.
     */
    public void saveSleepSegment(SleepSegment sleepSegment) {
        if (sleepSegment.getSleepId() == null) {
            return;
        }

        SleepSegment existingSegment = findSleepSegment(sleepSegment.getSleepId(), sleepSegment.getStartTime(), sleepSegment.getEndTime());
        if (existingSegment == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            sleepSegment.setUpdateTime(now);
            sleepSegment.setCreateTime(now);
            sleepSegment.setSleepSegId((Long) null);
            this.daoSession.getSleepSegmentDao().insert(sleepSegment);
        }
    }

    public SleepSegment findSleepSegment(Long sleepId, int startTime, int endTime) {
        return (SleepSegment) this.daoSession.getSleepSegmentDao().queryBuilder().where(SleepSegmentDao.Properties.SleepId.eq(sleepId), new WhereCondition[0]).where(SleepSegmentDao.Properties.StartTime.eq(Integer.valueOf(startTime)), new WhereCondition[0]).where(SleepSegmentDao.Properties.EndTime.eq(Integer.valueOf(endTime)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Keyed on sport id plus delta timestamp. On a match, the incoming object takes the stored
     * row's sport id and key, and update then replaces every column of that row, create and update
     * times included, with the incoming values.
     */
    public void saveSportSegment(SportSegment sportSegment) {
        SportSegment existingSegment = findSportSegment(sportSegment.getSportId(), sportSegment.getDeltaTimestamp());
        if (existingSegment == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            sportSegment.setUpdateTime(now);
            sportSegment.setCreateTime(now);
            sportSegment.setSportSegId((Long) null);
            this.daoSession.getSportSegmentDao().insert(sportSegment);
            return;
        }
        sportSegment.setSportId(existingSegment.getSportId());
        sportSegment.setSportSegId(existingSegment.getSportSegId());
        this.daoSession.getSportSegmentDao().update(sportSegment);

    }

    /**
     * Returns null when the sport has no segment at exactly this delta timestamp.
     */
    public SportSegment findSportSegment(long sportId, long time) {
        return this.daoSession.getSportSegmentDao().queryBuilder().where(SportSegmentDao.Properties.SportId.eq(Long.valueOf(sportId)), new WhereCondition[0]).where(SportSegmentDao.Properties.DeltaTimestamp.eq(Long.valueOf(time)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Reads the selected member id from preferences. Most per-user queries in this class go
     * through this method, so changing CURRENT_MEMBER_USER_ID changes whose data they see. Returns
     * the empty string when both preferences are blank.
     */
    public String getCurrentUserId() {
        String userId = PrefsUtils.getString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", "");
        // Falls back to the logged-in user when no member is selected.
        if (CommonUtil.isBlank(userId)) {
            return getStoredUserId();
        }
        return userId;
    }

    /**
     * Scoped to getMainUser, which ignores any selected member, so rows stored under member user
     * ids are kept. Each statement runs on its own with no enclosing transaction, so a failure
     * midway leaves the earlier tables already cleared.
     */
    public void deleteCurrentUserData() {
        UserInfo user = getMainUser();
        if (user != null) {
            this.daoSession.getDatabase().execSQL("delete from ht_user where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_achieve where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_alarm where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_blood where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_daily where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_device where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_game_score where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_goal where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_heart_rate where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_notice where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_sleep where user_id=?", new Object[]{user.getUserId()});
            this.daoSession.getDatabase().execSQL("delete from ht_sport where user_id=?", new Object[]{user.getUserId()});
        }
    }

    /**
     * Builds a 24-slot list, one slot per hour of the day, for one daily record. typeOfDaily picks
     * steps (0), calories (1) or distance (any other value). Segment start and end are minutes of
     * the day, and each segment is spread over the hours it covers in proportion to the minutes in
     * each hour.
     */
    public List<Float> getHourlyTotals(long dailyId, int typeOfDaily) {
        float value;
        float min;
        List<DailyStepsSegment> segments = getDailyStepsSegments(dailyId);
        List<Float> data = new ArrayList();
        // All 24 slots start at 0, so hours without segments still appear in the result.
        for (int i = 0; i < 24; i++) {
            data.add(Float.valueOf(0.0f));
        }
        if (segments != null && segments.size() != 0) {
            for (DailyStepsSegment seg : segments) {
                int start = seg.getStartTime();
                int end2 = seg.getEndTime();
                float total;
                if (typeOfDaily == 0) {
                    total = (float) seg.getStepsCount();
                } else if (typeOfDaily == 1) {
                    total = seg.getCalorieCount();
                } else {
                    total = (float) seg.getDistanceCount();
                }
                int startHour = start / 60;
                int endHour = end2 / 60;
                // A segment whose start or end is minute 1440 or later is skipped entirely, which
                // also keeps every hour index within 0..23.
                if (start < 1440 && end2 < 1440) {
                    // A zero-length segment puts its whole total into its start hour; this also
                    // avoids the division by zero below.
                    if (seg.getEndTime() == seg.getStartTime()) {
                        value = data.get(startHour).floatValue() + total;
                        data.set(startHour, Float.valueOf(value));
                    } else {
                        // Spread the total evenly over the segment's minutes and add each hour's share.
                        float ratePerMinute = (1.0f * total) / ((float) (seg.getEndTime() - seg.getStartTime()));
                        // Example: start 50, end 130 and 80 steps give a rate of 1 per minute.
                        // Hour 0 gets 60 − 50 = 10, hour 1 gets 60, and hour 2 gets 130 − 120 =
                        // 10, totalling 80.
                        int hour = startHour;
                        while (hour <= endHour) {
                            value = data.get(hour).floatValue();
                            if (hour == startHour) {
                                // When start and end fall in the same hour, the whole total goes
                                // to that hour without using the rate.
                                if (hour == endHour) {
                                    min = total;
                                } else {
                                    min = ((float) (((hour + 1) * 60) - start)) * ratePerMinute;
                                }
                            } else if (hour == endHour) {
                                min = ((float) (end2 - (endHour * 60))) * ratePerMinute;
                            } else {
                                min = ratePerMinute * 60.0f;
                            }
                            data.set(hour, Float.valueOf(value + min));
                            hour++;
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Returns the highest single-day steps, calories and distance across all the current user's
     * daily rows. HIGH_CAL is a Float from the cursor but an Integer in the fallback, as in
     * getDailyTotals.
     */
    public HashMap getHighestValues() {
        String userId = getCurrentUserId();
        HashMap result = new HashMap();
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select Max(total_steps),Max(total_calorie),Max(total_distance) from ht_daily where user_id = ?", new String[]{userId});
        while (cursor.moveToNext()) {
            result.put("HIGH_STEPS", Integer.valueOf(cursor.getInt(0)));
            result.put("HIGH_CAL", Float.valueOf(cursor.getFloat(1)));
            result.put("HIGH_DISTANCE", Integer.valueOf(cursor.getInt(2)));
        }
        cursor.close();
        if (result.size() == 0) {
            result.put("HIGH_STEPS", Integer.valueOf(0));
            result.put("HIGH_CAL", Integer.valueOf(0));
            result.put("HIGH_DISTANCE", Integer.valueOf(0));
        }
        return result;
    }

    /**
     * type is a column index into the select: 0 is total_steps, 1 is total_calorie and 2 is
     * total_distance. Days whose chosen value is 0 are neither summed nor counted, so they do not
     * pull the average down.
     */
    public float averageOfDays(List<String> dates, int type) {
        String userId = getCurrentUserId();
        float result = 0.0f;
        String sql = "select total_steps,total_calorie,total_distance from ht_daily where (";
        List<String> args = new ArrayList<>();
        // Adds one placeholder per date inside an OR group, then the user condition after the last
        // date. Example: three dates give "(date=? or date=? or date=?) and  user_id = ?" with
        // arguments date1, date2, date3 and userId.
        for (int i = 0; i < dates.size(); i++) {
            if (i == dates.size() - 1) {
                sql = sql + "date=?) and  user_id = ?";
                args.add(dates.get(i));
                args.add(userId);
            } else {
                sql = sql + "date=? or ";
                args.add(dates.get(i));
            }
        }
        Cursor cursor = this.daoSession.getDatabase().rawQuery(sql, args.toArray(new String[0]));
        int days = 0;
        while (cursor.moveToNext()) {
            if (cursor.getInt(type) != 0) {
                days++;
                result += (float) cursor.getInt(type);
            }
        }
        cursor.close();
        if (days == 0) {
            return 0.0f;
        }
        // Example: values 1000, 0 and 3000 give days = 2 and a result of 2000.
        return result / ((float) days);
    }

    /**
     * Builds the query the same way as averageOfDays but returns the plain total of the non-zero
     * values. days only decides whether 0 is returned when nothing was found.
     */
    public float sumOfDays(List<String> dates, int type) {
        String userId = getCurrentUserId();
        float result = 0.0f;
        String sql = "select total_steps,total_calorie,total_distance from ht_daily where (";
        List<String> args = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            if (i == dates.size() - 1) {
                sql = sql + "date=?) and  user_id = ?";
                args.add(dates.get(i));
                args.add(userId);
            } else {
                sql = sql + "date=? or ";
                args.add(dates.get(i));
            }
        }
        Cursor cursor = this.daoSession.getDatabase().rawQuery(sql, args.toArray(new String[0]));
        int days = 0;
        while (cursor.moveToNext()) {
            if (cursor.getInt(type) != 0) {
                days++;
                result += (float) cursor.getInt(type);
            }
        }
        cursor.close();
        if (days == 0) {
            return 0.0f;
        }
        return result;
    }

    /**
     * Returns the current user's first bound device. A bound row whose device id and device name
     * are both blank counts as no device: it is deleted and null is returned.
     */
    public DeviceInfo getActiveDevice() {
        // Synchronizes on the interned literal "DATA_LOCK", the same object replaceDevice locks,
        // so this delete and replaceDevice's delete-and-insert run one at a time.
        synchronized ("DATA_LOCK") {
            String userId = getCurrentUserId();
            if (!CommonUtil.isBlank(userId)) {
                DeviceInfo boundDevice = findBoundDevice(userId);
                if (boundDevice != null && CommonUtil.isBlank(boundDevice.getDeviceId()) && CommonUtil.isBlank(boundDevice.getDeviceName())) {
                    // The flag is set only on the in-memory object, which is discarded after the
                    // delete.
                    boundDevice.setBindStatus(false);
                    this.daoSession.getDeviceDao().delete(boundDevice);
                    return null;
                }
                return boundDevice;
            }
            return null;
        }
    }

    /**
     * Returns the empty string rather than null when getActiveDevice finds no usable bound device.
     */
    public String getCurrentDeviceId() {
        DeviceInfo boundDevice = getActiveDevice();
        if (boundDevice != null) {
            return boundDevice.getDeviceId();
        }
        return "";
    }

    /**
     * Scoped to getCurrentUser(), whose getUserId() is called directly, so a user row for the
     * current user id must exist.
     */
    public DeviceConfig getDeviceConfig(String deviceId) {
        UserInfo user = getCurrentUser();
        return this.daoSession.getDeviceConfigDao().queryBuilder().where(DeviceConfigDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).where(DeviceConfigDao.Properties.UserId.eq(user.getUserId()), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Returns the row id from insertOrReplace, or 0 for a null config.
     */
    public long saveDeviceConfig(DeviceConfig config) {
        if (config != null) {
            return this.daoSession.getDeviceConfigDao().insertOrReplace(config);
        }
        return 0;
    }

    /**
     * Returns the row id from insertOrReplace, or 0 for a null user.
     */
    public long saveUser(UserInfo user) {
        if (user != null) {
            return this.daoSession.getUserDao().insertOrReplace(user);
        }
        return 0;
    }

    public void deleteUser(UserInfo user) {
        this.daoSession.getUserDao().delete(user);
    }

    /**
     * Deletes every notice of the given type for all users, one row at a time.
     */
    public void deleteNotices(int type) {
        for (Notice notice : this.daoSession.getNoticeDao().queryBuilder().where(NoticeDao.Properties.Type.eq(Integer.valueOf(type)), new WhereCondition[0]).build().list()) {
            this.daoSession.getNoticeDao().delete(notice);
        }
    }

    /**
     * Each bound device is marked unbound and rewritten through replaceDevice, so it also receives
     * a new DId from nextDeviceId.
     */
    public void unbindAllDevices(String userId) {
        List<DeviceInfo> deviceInfos = this.daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(DeviceDao.Properties.BindStatus.eq(Boolean.valueOf(true)), new WhereCondition[0]).build().list();
        if (deviceInfos != null && deviceInfos.size() > 0) {
            for (DeviceInfo deviceBean : deviceInfos) {
                deviceBean.setBindStatus(false);
                replaceDevice(deviceBean);
            }
        }
    }

    public void saveNotice(Notice notice) {
        this.daoSession.getNoticeDao().insertOrReplace(notice);
    }

    /** The user's notices, newest first. */
    public List<Notice> getNotices(String userId) {
        return this.daoSession.getNoticeDao().queryBuilder().where(NoticeDao.Properties.UserId.eq(userId), new WhereCondition[0])
                .orderDesc(NoticeDao.Properties.CreateTime).build().list();
    }

    /**
     * Returns the first bound device row for the user. No order is set, so with several bound rows
     * the one returned depends on database order.
     */
    public DeviceInfo findBoundDevice(String userId) {
        return this.daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(DeviceDao.Properties.BindStatus.eq(Boolean.valueOf(true)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Inserts only when no row has the same date, user, device and seq, so resending the same
     * minute record leaves the stored row as it was.
     */
    public void saveMinData(MinData minData) {
        if (findMinData(minData.getDate(), minData.getUserId(), minData.getDeviceId(), minData.getSeq()) == null) {
            this.daoSession.getHealthMinDataBeanDao().insert(minData);
        }
    }

    public List<MinData> queryMinData(String date, String userId, String deviceId) {
        List<MinData> list = this.daoSession.getHealthMinDataBeanDao().queryBuilder().where(HealthMinDataBeanDao.Properties.Date.eq(date), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.UserId.eq(getCurrentUserId()), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).orderDesc(HealthMinDataBeanDao.Properties.MinOfDay).build().list();
        return null;
    }

    /**
     * Returns null when no minute row matches all four keys.
     */
    public MinData findMinData(String date, String userId, String deviceId, int seq) {
        return (MinData) this.daoSession.getHealthMinDataBeanDao().queryBuilder().where(HealthMinDataBeanDao.Properties.Date.eq(date), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.Seq.eq(Integer.valueOf(seq)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Returns the current user's minute rows for one date and device, latest minute of the day
     * first.
     */
    public List<MinData> getMinData(String date, String deviceId) {
        return this.daoSession.getHealthMinDataBeanDao().queryBuilder().where(HealthMinDataBeanDao.Properties.Date.eq(date), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.UserId.eq(getCurrentUserId()), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).orderDesc(HealthMinDataBeanDao.Properties.MinOfDay).build().list();
    }

    /**
     * Returns the row with the highest MinOfDay for that date, user and device, or null if there
     * is none.
     */
    public MinData getLatestMinData(String date, String userId, String deviceId) {
        return this.daoSession.getHealthMinDataBeanDao().queryBuilder().where(HealthMinDataBeanDao.Properties.Date.eq(date), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).orderDesc(HealthMinDataBeanDao.Properties.MinOfDay).limit(1).build().unique();
    }

    /**
     * The two whereOr calls form (date = startDate or date = endDate) and (seq = startSeq or seq =
     * endSeq). The result holds rows at exactly those two sequence numbers on either date, not the
     * rows between them. Example: seqs 3 and 7 return only rows whose seq is 3 or 7.
     */
    public List<MinData> getMinDataBySeq(String startDate, String endDate, String deviceId, int startSeq, int endSeq) {
        return this.daoSession.getHealthMinDataBeanDao().queryBuilder().whereOr(HealthMinDataBeanDao.Properties.Date.eq(startDate), HealthMinDataBeanDao.Properties.Date.eq(endDate), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.UserId.eq(getCurrentUserId()), new WhereCondition[0]).where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).whereOr(HealthMinDataBeanDao.Properties.Seq.eq(Integer.valueOf(startSeq)), HealthMinDataBeanDao.Properties.Seq.eq(Integer.valueOf(endSeq)), new WhereCondition[0]).orderDesc(HealthMinDataBeanDao.Properties.MinOfDay).build().list();
    }

    /**
     * Returns at most 200 sleep rows for the user, with no ordering.
     */
    public List<Sleep> getSleeps(String userId) {
        return this.daoSession.getSleepDao().queryBuilder().where(SleepDao.Properties.UserId.eq(userId), new WhereCondition[0]).limit(200).build().list();
    }

    /**
     * Keeps one row per user and date. A new sleep is inserted with fresh timestamps and a
     * generated key, which is returned. On a match, the incoming object takes the stored key and
     * replaces the whole row, timestamps included, with its own values. A stored match without a
     * key returns 0 and writes nothing.
     */
    public long saveSleep(Sleep sleep) {
        Sleep existing = findSleep(sleep.getUserId(), sleep.getDate());
        if (existing == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            sleep.setUpdateTime(now);
            sleep.setCreateTime(now);
            sleep.setSleepId((Long) null);
            return this.daoSession.getSleepDao().insert(sleep);
        } else if (existing.getSleepId() == null) {
            return 0;
        } else {
            sleep.setSleepId(existing.getSleepId());
            this.daoSession.getSleepDao().update(sleep);
            return existing.getSleepId().longValue();
        }
    }

    /**
     * getSleepId() is unboxed on return, so the object must already carry a key.
     */
    public long updateSleep(Sleep sleep) {
        this.daoSession.getSleepDao().update(sleep);
        return sleep.getSleepId();
    }

    public void deleteSleep(Sleep sleepInfo) {
        this.daoSession.getSleepDao().delete(sleepInfo);
    }

    /**
     * Runs the same lookup as findSleep, using the current user id.
     */
    public Sleep getSleepOfDate(String date) {
        String userId = getCurrentUserId();
        return (Sleep) this.daoSession.getSleepDao().queryBuilder().where(SleepDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(SleepDao.Properties.Date.eq(date), new WhereCondition[0]).limit(1).build().unique();
    }

    public Sleep findSleep(String userId, String date) {
        return (Sleep) this.daoSession.getSleepDao().queryBuilder().where(SleepDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(SleepDao.Properties.Date.eq(date), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Returns the distinct dates with a positive total_time for the current user; getCurrentUser()
     * is dereferenced, so that user must exist.
     */
    public List<String> getSleepDates() {
        UserInfo user = getCurrentUser();
        List<String> result = new ArrayList();
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select date from ht_sleep where user_id=? and total_time>0 group by date", new String[]{user.getUserId()});
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Inserts only when no row has the same date, user, device and index; an existing point is
     * kept unchanged.
     */
    public void saveGpsData(GpsData gpsData) {
        if (findGpsData(gpsData.getDate(), gpsData.getUserId(), gpsData.getDeviceId(), gpsData.getIndex()) == null) {
            this.daoSession.getHealthGpsDataBeanDao().insert(gpsData);
        }
    }

    public GpsData findGpsData(String date, String userId, String deviceId, int index) {
        return (GpsData) this.daoSession.getHealthGpsDataBeanDao().queryBuilder().where(HealthGpsDataBeanDao.Properties.Date.eq(date), new WhereCondition[0]).where(HealthGpsDataBeanDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(HealthGpsDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).where(HealthGpsDataBeanDao.Properties.Index.eq(Integer.valueOf(index)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Selects rows where Time is at most minMinOfDay or Date is at least seconds, for the current
     * user and device, highest index first.
     */
    public List<GpsData> getGpsData(long seconds, long minMinOfDay, String deviceId) {
        return this.daoSession.getHealthGpsDataBeanDao().queryBuilder().whereOr(HealthGpsDataBeanDao.Properties.Time.le(Long.valueOf(minMinOfDay)), HealthGpsDataBeanDao.Properties.Date.ge(Long.valueOf(seconds)), new WhereCondition[0]).where(HealthGpsDataBeanDao.Properties.UserId.eq(getCurrentUserId()), new WhereCondition[0]).where(HealthGpsDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).orderDesc(HealthGpsDataBeanDao.Properties.Index).build().list();
    }

    /**
     * Uses the same two-value OR pattern as getMinDataBySeq, applied to Index: rows on either date
     * whose index equals startSeq or endSeq.
     */
    public List<GpsData> getGpsDataByDates(String startDate, String endDate, String deviceId, int startSeq, int endSeq) {
        return this.daoSession.getHealthGpsDataBeanDao().queryBuilder().whereOr(HealthGpsDataBeanDao.Properties.Date.eq(startDate), HealthGpsDataBeanDao.Properties.Date.eq(endDate), new WhereCondition[0]).where(HealthGpsDataBeanDao.Properties.UserId.eq(getCurrentUserId()), new WhereCondition[0]).where(HealthGpsDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).whereOr(HealthGpsDataBeanDao.Properties.Index.eq(Integer.valueOf(startSeq)), HealthGpsDataBeanDao.Properties.Index.eq(Integer.valueOf(endSeq)), new WhereCondition[0]).orderDesc(HealthGpsDataBeanDao.Properties.Index).build().list();
    }

    /**
     * Deduplicates on date, uid, device and seq; an existing row is left as it was.
     */
    public void saveRriData(RriData rriData) {
        if (findRriData(rriData.getDate(), rriData.getUid(), rriData.getDeviceId(), rriData.getSeq()) == null) {
            this.daoSession.getHealthRriDataBeanDao().insert(rriData);
        }
    }

    public RriData findRriData(String date, String uid, String deviceId, int seq) {
        return (RriData) this.daoSession.getHealthRriDataBeanDao().queryBuilder().where(HealthRriDataBeanDao.Properties.Date.eq(date), new WhereCondition[0]).where(HealthRriDataBeanDao.Properties.Uid.eq(uid), new WhereCondition[0]).where(HealthRriDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).where(HealthRriDataBeanDao.Properties.Seq.eq(Integer.valueOf(seq)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Matches Uid against getCurrentUserId() and uses the same two-value OR pattern as
     * getMinDataBySeq, newest timestamp first.
     */
    public List<RriData> getRriData(String startDate, String endDate, String deviceId, int startSeq, int endSeq) {
        return this.daoSession.getHealthRriDataBeanDao().queryBuilder().whereOr(HealthRriDataBeanDao.Properties.Date.eq(startDate), HealthRriDataBeanDao.Properties.Date.eq(endDate), new WhereCondition[0]).where(HealthRriDataBeanDao.Properties.Uid.eq(getCurrentUserId()), new WhereCondition[0]).where(HealthRriDataBeanDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).whereOr(HealthRriDataBeanDao.Properties.Seq.eq(Integer.valueOf(startSeq)), HealthRriDataBeanDao.Properties.Seq.eq(Integer.valueOf(endSeq)), new WhereCondition[0]).orderDesc(HealthRriDataBeanDao.Properties.TimeStamp).build().list();
    }

    /**
     * Returns the row with the newest TimeStamp for that date, uid and device, or null if there is
     * none.
     */
    public RriData getLatestRri(String currentDate, String currentUserId, String currentDeviceId) {
        return (RriData) this.daoSession.getHealthRriDataBeanDao().queryBuilder().where(HealthRriDataBeanDao.Properties.Date.eq(currentDate), new WhereCondition[0]).where(HealthRriDataBeanDao.Properties.Uid.eq(currentUserId), new WhereCondition[0]).where(HealthRriDataBeanDao.Properties.DeviceId.eq(currentDeviceId), new WhereCondition[0]).orderDesc(HealthRriDataBeanDao.Properties.TimeStamp).limit(1).build().unique();
    }

    /**
     * strftime('%Y-%m-%d', date) reduces each stored date to its day, and grouping on that yields
     * one entry per day that has a positive heart rate.
     */
    public List<String> getHeartRateDates() {
        UserInfo user = getCurrentUser();
        List<String> result = new ArrayList();
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select strftime('%Y-%m-%d',date) from ht_heart_rate where user_id=? and heartrate>0 group by strftime('%Y-%m-%d',date)", new String[]{user.getUserId()});
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Loads by primary key and returns null when the current user id has no user row, including
     * when that id is the empty string.
     */
    public UserInfo getCurrentUser() {
        return loadUser(getCurrentUserId());
    }

    /**
     * Returns the latest-updated goal of type 1 for the current user. When none is stored, a
     * default Goal with fixed values is built and returned without being saved.
     */
    public Goal getCurrentGoal() {
        String userId = getCurrentUserId();
        Query<Goal> query =
                daoSession.getGoalDao().queryBuilder().where(GoalDao.Properties.GoalType.eq(1)).where(GoalDao.Properties.UserId.eq(userId)).limit(1).orderDesc(GoalDao.Properties.UpdateTime).build();
        // unique() runs the query; it runs a second time below to return the row that was found.
        if (query.unique() == null) {
            Goal goal =
                    new Goal(getInstance().getCurrentUserId(),null, 1, 8000, 1260, 540, 0, 0, 0.0F, 0, 500000, 250000, 480);
            return goal;
        } else {
            Goal goal = (Goal) query.unique();
            return goal;
        }
    }

    /**
     * Returns at most 1000 readings for the user, oldest first.
     */
    public List<HeartRate> getHeartRates(String userId) {
        return this.daoSession.getHeartRateDao().queryBuilder().where(HeartRateDao.Properties.UserId.eq(userId), new WhereCondition[0]).orderAsc(HeartRateDao.Properties.CreateTime).limit(1000).build().list();
    }

    public void updateHeartRate(HeartRate heartRate) {
        this.daoSession.getHeartRateDao().update(heartRate);
    }

    /**
     * Inserts only when findHeartRate finds no non-dynamic reading for the same user, device and
     * date string; a matching reading is left unchanged.
     */
    public void saveHeartRate(HeartRate heartRate) {
        HeartRate existing = findHeartRate(heartRate);
        if (existing == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            heartRate.setUpdateTime(now);
            heartRate.setCreateTime(now);
            heartRate.setHeartRateId((Long) null);
            this.daoSession.getHeartRateDao().insert(heartRate);
        }

    }

    /**
     * Inserts only when findStress finds no non-dynamic stress row with the same user, device and
     * date string.
     */
    public void saveStress(Stress stress) {
        Stress existing = findStress(stress);
        if (existing == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            stress.setUpdateTime(now);
            stress.setCreateTime(now);
            stress.setStressId((Long) null);
            this.daoSession.getStressDao().insert(stress);
        }
    }

    /**
     * Skips the write when a score with the same date, user, device, create time and score already
     * exists, so a re-delivered score is stored once.
     */
    public void saveGameScore(GameScore gameScore) {
        if (findGameScore(gameScore) == null) {
            this.daoSession.getGameScoreDao().insertOrReplace(gameScore);
        }
    }

    public GameScore getGameScoreById(long id) {
        return (GameScore) this.daoSession.getGameScoreDao().queryBuilder().where(GameScoreDao.Properties.Id.eq(Long.valueOf(id)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * "" + value turns a null date, user or device into the text "null", so nulls match only rows
     * that store that text. Only non-dynamic rows are considered, whatever the incoming object's
     * own flag says.
     */
    public Stress findStress(Stress stress) {
        String date = "" + stress.getDate();
        String userId = "" + stress.getUserId();
        return (Stress) this.daoSession.getStressDao().queryBuilder().where(StressDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(StressDao.Properties.DeviceId.eq("" + stress.getDeviceId()), new WhereCondition[0]).where(StressDao.Properties.Date.eq(date), new WhereCondition[0]).where(StressDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Uses the same key and null handling as findStress, applied to heart-rate rows.
     */
    public HeartRate findHeartRate(HeartRate heartRate) {
        String date = "" + heartRate.getDate();
        return (HeartRate) this.daoSession.getHeartRateDao().queryBuilder().where(HeartRateDao.Properties.UserId.eq("" + heartRate.getUserId()), new WhereCondition[0]).where(HeartRateDao.Properties.DeviceId.eq("" + heartRate.getDeviceId()), new WhereCondition[0]).where(HeartRateDao.Properties.Date.eq(date), new WhereCondition[0]).where(HeartRateDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * Matches all five fields exactly; any difference, including create time, counts as a new
     * score.
     */
    public GameScore findGameScore(GameScore gameScore) {
        return (GameScore) this.daoSession.getGameScoreDao().queryBuilder().where(GameScoreDao.Properties.Date.eq(gameScore.getDate()), new WhereCondition[0]).where(GameScoreDao.Properties.UserId.eq(gameScore.getUserId()), new WhereCondition[0]).where(GameScoreDao.Properties.DeviceId.eq(gameScore.getDeviceId()), new WhereCondition[0]).where(GameScoreDao.Properties.CreateTime.eq(Long.valueOf(gameScore.getCreateTime())), new WhereCondition[0]).where(GameScoreDao.Properties.Score.eq(Integer.valueOf(gameScore.getScore())), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * The le comparison is on strings, so it works chronologically only for dates in the same
     * fixed-width "yyyy-MM-dd HH:mm:ss" format; rows dated after now are dropped. Among the
     * remaining non-dynamic readings, the most recently updated one is returned.
     */
    public HeartRate getLatestHeartRate(String deviceId) {
        String userId = getCurrentUserId();
        String nowDateTime = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        return (HeartRate) this.daoSession.getHeartRateDao().queryBuilder().where(HeartRateDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(HeartRateDao.Properties.Date.le(nowDateTime), new WhereCondition[0]).where(HeartRateDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).orderDesc(HeartRateDao.Properties.UpdateTime).limit(1).build().unique();
    }

    public Stress getLatestStress(String deviceId) {
        String userId = getCurrentUserId();
        String nowDateTime = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        return (Stress) this.daoSession.getStressDao().queryBuilder().where(StressDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(StressDao.Properties.Date.le(nowDateTime), new WhereCondition[0]).where(StressDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).orderDesc(StressDao.Properties.UpdateTime).limit(1).build().unique();
    }

    /**
     * Returns the earliest reading of the day by SecondsOfTime, with dates compared as strings
     * between "day 00:00:00" and "day 23:59:59". For today, the upper bound is pulled back to the
     * current time.
     */
    public HeartRate getHeartRateOfDay(String deviceId, String day) {
        String userId = getCurrentUserId();
        String from = day + " 00:00:00";
        String to = day + " 23:59:59";
        if (day.equals(DateUtil.getTodayString())) {

            to = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }
        return (HeartRate) this.daoSession.getHeartRateDao().queryBuilder().where(HeartRateDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(HeartRateDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).where(HeartRateDao.Properties.Date.ge(from), new WhereCondition[0]).where(HeartRateDao.Properties.Date.le(to), new WhereCondition[0]).where(HeartRateDao.Properties.HeartRate.ge(0), new WhereCondition[0]).orderAsc(HeartRateDao.Properties.SecondsOfTime).limit(1).build().unique();
    }

    /**
     * Works like getHeartRateOfDay, but the upper bound is always 23:59:59, even for today.
     */
    public Stress getStressOfDay(String deviceId, String day) {
        String userId = getCurrentUserId();
        String from = day + " 00:00:00";
        String to = day + " 23:59:59";

        return (Stress) this.daoSession.getStressDao().queryBuilder().where(StressDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(StressDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).where(StressDao.Properties.Date.ge(from), new WhereCondition[0]).where(StressDao.Properties.Date.le(to), new WhereCondition[0]).where(StressDao.Properties.Stress.ge(0), new WhereCondition[0]).orderAsc(StressDao.Properties.SecondsOfTime).limit(1).build().unique();
    }

    /**
     * Both bounds are inclusive string comparisons, so date and to must use the same format as the
     * stored dates; results are ordered oldest first.
     */
    public List<HeartRate> getHeartRateList(String deviceId, String date, String to) {
        String userId = getCurrentUserId();
        return this.daoSession.getHeartRateDao().queryBuilder().where(HeartRateDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(HeartRateDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).where(HeartRateDao.Properties.Date.ge(date), new WhereCondition[0]).where(HeartRateDao.Properties.Date.le(to), new WhereCondition[0]).where(HeartRateDao.Properties.HeartRate.ge(0), new WhereCondition[0]).orderAsc(HeartRateDao.Properties.Date).build().list();
    }

    /**
     * Uses the same inclusive string range and oldest-first order as getHeartRateList, applied to
     * stress rows with a value of at least 0.
     */
    public List<Stress> getStressList(String deviceId, String date, String to) {
        String userId = getCurrentUserId();
        return this.daoSession.getStressDao().queryBuilder().where(StressDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(StressDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).where(StressDao.Properties.Date.ge(date), new WhereCondition[0]).where(StressDao.Properties.Date.le(to), new WhereCondition[0]).where(StressDao.Properties.Stress.ge(0), new WhereCondition[0]).orderAsc(StressDao.Properties.Date).build().list();
    }

    /**
     * The rows are sorted by heart rate ascending, which is what lets the first, last and middle
     * elements serve as lowest, highest and median. Example: 60, 70, 80 and 90 give average 75
     * (integer division), highest 90, lowest 60, and the value at index 2, 80, as the median. With
     * no rows, all four stay 0.
     */
    public int[] getHeartRateStats(String date) {
        int[] stats = new int[4];
        String userId = getCurrentUserId();
        String from = date + " 00:00:00";
        String to = date + " 23:59:59";
        List<HeartRate> heartRates = this.daoSession.getHeartRateDao().queryBuilder().where(HeartRateDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(HeartRateDao.Properties.IsDynamic.eq(Boolean.valueOf(false)), new WhereCondition[0]).where(HeartRateDao.Properties.Date.ge(from), new WhereCondition[0]).where(HeartRateDao.Properties.Date.le(to), new WhereCondition[0]).where(HeartRateDao.Properties.HeartRate.ge(0), new WhereCondition[0]).orderAsc(HeartRateDao.Properties.HeartRate).build().list();
        int heartRate = 0;
        int total = 0;
        for (HeartRate heart : heartRates) {
            heartRate += heart.getHeartRate();
            total++;
        }
        // [0] average, [1] highest, [2] lowest, [3] median of the sorted values
        try {
            if (total > 0) {
                stats[0] = heartRate / total;
            } else {
                stats[0] = 0;
            }
            if (heartRates.size() > 0) {
                stats[2] = heartRates.get(0).getHeartRate();
                stats[1] = heartRates.get(heartRates.size() - 1).getHeartRate();
                stats[3] = heartRates.get(heartRates.size() / 2).getHeartRate();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return stats;
    }

    /**
     * Writes only when hasBlood finds no row with the same user, type and create time.
     */
    public void saveBlood(BloodPressure blood) {
        if (!hasBlood(blood)) {
            this.daoSession.getBloodDao().insertOrReplace(blood);
        }
    }

    /**
     * Matches on user, type and exact create time.
     */
    public boolean hasBlood(BloodPressure blood) {
        BloodPressure unique = this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(blood.getUserId()), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(Integer.valueOf(blood.getType())), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.eq(Long.valueOf(blood.getCreateTime())), new WhereCondition[0]).limit(1).build().unique();
        if (unique != null) {
            return true;
        }
        return false;
    }

    public void updateBlood(BloodPressure bloodPressureInfo) {
        this.daoSession.getBloodDao().update(bloodPressureInfo);
    }

    /**
     * Returns every reading of the user, newest first, across all types.
     */
    public List<BloodPressure> getBloodsOfUser(String userId) {
        return this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).build().list();
    }

    public BloodPressure getLatestBloodType2(String userId) {
        return (BloodPressure) this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(2), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).limit(1).build().unique();
    }

    /**
     * Returns the latest type-2 reading whose create time lies in [startTimestamp, endTimestamp],
     * both ends inclusive, for the current user.
     */
    public BloodPressure getBloodType2InRange(long startTimestamp, long endTimestamp) {
        String userId = getCurrentUserId();
        return (BloodPressure) this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.le(Long.valueOf(endTimestamp)), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.ge(Long.valueOf(startTimestamp)), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(2), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).limit(1).build().unique();
    }

    public BloodPressure getLatestBloodType3() {
        String userId = getCurrentUserId();
        return (BloodPressure) this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(3), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).limit(1).build().unique();
    }

    public BloodPressure getLatestBloodType1(String userId) {
        return (BloodPressure) this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(1), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).limit(1).build().unique();
    }

    /**
     * Gives the same result as getLatestBloodType2, using the current user id.
     */
    public BloodPressure getLatestBlood() {
        return (BloodPressure) this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(getCurrentUserId()), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(2), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).limit(1).build().unique();
    }

    /**
     * Returns the latest type-1 reading within the inclusive range, for the current user.
     */
    public BloodPressure getBloodType1InRange(long start, long end) {
        String userId = getCurrentUserId();
        return (BloodPressure) this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.le(Long.valueOf(end)), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.ge(Long.valueOf(start)), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(1), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).limit(1).build().unique();
    }

    public BloodPressure getBloodType3InRange(long start, long end) {
        String userId = getCurrentUserId();
        return (BloodPressure) this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.le(Long.valueOf(end)), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.ge(Long.valueOf(start)), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(3), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).limit(1).build().unique();
    }

    /**
     * Returns all type-2 readings in the inclusive range, newest first.
     */
    public List<BloodPressure> getBloodType2List(long start, long end) {
        String userId = getCurrentUserId();
        return this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.le(Long.valueOf(end)), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.ge(Long.valueOf(start)), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(2), new WhereCondition[0]).orderDesc(BloodDao.Properties.CreateTime).build().list();
    }

    /**
     * Returns all type-1 readings in the inclusive range, oldest first, unlike the type-2 list.
     */
    public List<BloodPressure> getBloodType1List(long start, long end) {
        String userId = getCurrentUserId();
        return this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.le(Long.valueOf(end)), new WhereCondition[0]).where(BloodDao.Properties.CreateTime.ge(Long.valueOf(start)), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(1), new WhereCondition[0]).orderAsc(BloodDao.Properties.CreateTime).build().list();
    }

    public void updateGameScore(GameScore gameScore) {
        this.daoSession.getGameScoreDao().update(gameScore);
    }

    public List<ScoreRecord> getGameScoreRecords() {
        List<ScoreRecord> records = new ArrayList();
        UserInfo user = getCurrentUser();
        // Groups the user's scores by date and type and takes max(score) for each group. In
        // SQLite, the bare columns upload_id and game_id are then taken from the row that holds
        // that max.
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select max(score),date,type,user_id,upload_id,game_id from ht_game_score where user_id=? group by date,type", new String[]{user.getUserId()});
        while (cursor.moveToNext()) {
            // Only scores not uploaded yet, from the last 30 days.
            if (cursor.getLong(4) == 0) {
                int type = passThrough(cursor.getInt(2));
                ScoreRecord record = new ScoreRecord();
                record.setDate(cursor.getString(1));
                record.setScore(cursor.getInt(0));
                record.setWebId(user.getWebId());
                record.setType(type);
                record.setGameId(cursor.getLong(5));
                // 2592000000 ms is 30 days. The difference is taken as an absolute value, so dates
                // up to 30 days ahead also pass; zero scores are dropped.
                if (Math.abs(System.currentTimeMillis() - DateUtil.parseIsoDateMillis(record.getDate())) <= 2592000000L && record.getScore() != 0) {
                    records.add(record);
                }
            }
        }
        cursor.close();
        return records;
    }

    /**
     * No date condition is applied, so this returns the highest score of that type ever stored for
     * the current user, or 0 when there is none. type is an int concatenated into the SQL.
     */
    public int getMaxScoreOfTypeToday(int type) {
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select max(score) from ht_game_score where user_id=? and type=" + type, new String[]{getCurrentUser().getUserId()});
        int max = 0;
        while (cursor.moveToNext()) {
            max = cursor.getInt(0);
        }
        cursor.close();
        return max;
    }

    /**
     * Returns its argument unchanged.
     */
    public int passThrough(int type) {
        return type;
    }

    /**
     * Limited to the week containing today, as returned by DateUtil.getWeekDates. start is the
     * first day's midnight in ms; end is the last day's midnight plus 86400000 − 1, its final
     * millisecond. Both comparisons are strict, so scores created at exactly those instants are
     * excluded.
     */
    public int getMaxScoreOfType(int type) {
        int max = 0;
        List<String> days = DateUtil.getWeekDates(DateUtil.getTodayString(), "yyyy-MM-dd");
        long startTime = DateUtil.parseIsoDateMillis((String) days.get(0));
        long endTime = (DateUtil.parseIsoDateMillis((String) days.get(days.size() - 1)) + 86400000L) - 1L;
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select max(score) from ht_game_score where user_id=? and type=" + type + " and create_time>" + startTime + " and create_time<" + endTime, new String[]{getCurrentUser().getUserId()});
        while (cursor.moveToNext()) {
            max = cursor.getInt(0);
        }
        cursor.close();
        return max;
    }

    /**
     * Returns one entry per date that has a reading of the given type for the current user.
     */
    public List<String> getBloodDatesOfType(int type) {
        UserInfo user = getCurrentUser();
        List<String> result = new ArrayList();
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select date from ht_blood where user_id=? and type=" + type + " group by date", new String[]{user.getUserId()});
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the current user's type-3 readings on one exact date string, oldest first.
     */
    public List<BloodPressure> getBloodType3OnDate(String date) {
        String userId = getCurrentUserId();
        return this.daoSession.getBloodDao().queryBuilder().where(BloodDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(BloodDao.Properties.Type.eq(3), new WhereCondition[0]).where(BloodDao.Properties.Date.eq(date), new WhereCondition[0]).orderAsc(BloodDao.Properties.CreateTime).build().list();
    }

    /**
     * Returns the empty string when no user row has this id.
     */
    public String getWebIdOfUser(String userId) {
        UserInfo userInfo = loadUser(userId);
        if (userInfo != null) {
            return userInfo.getWebId();
        }
        return "";
    }

    /**
     * Returns every segment of one sleep record, in no set order.
     */
    public List<SleepSegment> getSleepSegments(Long sleepID) {
        return this.daoSession.getSleepSegmentDao().queryBuilder().where(SleepSegmentDao.Properties.SleepId.eq(sleepID), new WhereCondition[0]).build().list();
    }

    /**
     * Removes every segment row of one daily record in a single statement; the id is a long
     * concatenated into the SQL.
     */
    public void deleteDailyStepsSegments(long dailyStepsId) {
        this.daoSession.getDatabase().execSQL("delete from ht_daily_segment where daily_id =" + dailyStepsId);
    }

    /**
     * Removes every segment row of one sleep record in a single statement.
     */
    public void deleteSleepSegments(long sleepId) {
        this.daoSession.getDatabase().execSQL("delete from ht_sleep_segment where sleep_id =" + sleepId);
    }

    /**
     * Unlike the other date lists, returns an empty list when there is no current user row.
     */
    public List<String> getDatesWithSteps() {
        UserInfo user = getCurrentUser();
        List<String> result = new ArrayList();
        if (user == null) {
            return result;
        }
        Cursor cursor = this.daoSession.getDatabase().rawQuery("select date from ht_daily where user_id=? and total_steps>0 group by date", new String[]{user.getUserId()});
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns true when at least one segment of the sport has a non-zero latitude or longitude;
     * the whereOr joins those two conditions and is ANDed with the sport id.
     */
    public boolean hasSportLocation(long sportId) {
        return this.daoSession.getSportSegmentDao().queryBuilder().where(SportSegmentDao.Properties.SportId.eq(Long.valueOf(sportId)), new WhereCondition[0]).whereOr(SportSegmentDao.Properties.Latitude.notEq(Integer.valueOf(0)), SportSegmentDao.Properties.Longitude.notEq(Integer.valueOf(0)), new WhereCondition[0]).limit(1).build().unique() != null;
    }

    /**
     * Matches the account string exactly and returns the first matching user, or null.
     */
    public UserInfo findUserByAccount(String tourist_user_number) {
        return (UserInfo) this.daoSession.getUserDao().queryBuilder().where(UserDao.Properties.Account.eq(tourist_user_number), new WhereCondition[0]).limit(1).build().unique();
    }

    public UserInfo loadUser(String userId) {
        return (UserInfo) this.daoSession.getUserDao().load(userId);
    }

    /**
     * nextDeviceId relies on this ascending DId order to read the highest id from the last
     * element.
     */
    public List<DeviceInfo> getAllDevices() {
        return this.daoSession.getDeviceDao().queryBuilder().orderAsc(DeviceDao.Properties.DId).build().list();
    }

    /**
     * Collects the user's own bound device first, then one bound device per member user. Users
     * without a bound device add nothing, and an unknown userId gives an empty list.
     */
    public List<DeviceInfo> getDevicesOfUserAndMembers(String userId) {
        List<DeviceInfo> deviceBeans = new ArrayList();
        UserInfo userInfo = loadUser(userId);
        if (userInfo != null) {
            DeviceInfo deviceBean = findBoundDevice(userInfo.getUserId());
            if (deviceBean != null) {
                deviceBeans.add(deviceBean);
            }
            for (UserInfo user : (List<UserInfo>) getMemberUsers(userId)) {
                DeviceInfo deviceBean2 = getInstance().findBoundDevice(user.getUserId());
                if (deviceBean2 != null) {
                    deviceBeans.add(deviceBean2);
                }
            }
        }
        return deviceBeans;
    }

    /**
     * Returns the users whose MemberId equals the given id, as a raw List of UserInfo.
     */
    public List getMemberUsers(String userId) {
        return this.daoSession.getUserDao().queryBuilder().where(UserDao.Properties.MemberId.eq(userId), new WhereCondition[0]).build().list();
    }

    /**
     * Deletes every row with this device id and user id, then inserts the object under a newly
     * computed DId. That id is computed after the deletes, so if the deleted row held the highest
     * DId, the value is reused: with rows 0, 1 and 2, replacing row 2 yields DId 2 again. Blank
     * ids make getDevices return null, and then only the insert runs.
     */
    public void replaceDevice(DeviceInfo deviceInfo) {
        synchronized ("DATA_LOCK") {
            List<DeviceInfo> existingDevices = getDevices(deviceInfo.getDeviceId(), deviceInfo.getUserId());
            if (existingDevices != null) {
                for (DeviceInfo existingDevice : existingDevices) {
                    this.daoSession.getDeviceDao().delete(existingDevice);
                }
            }
            deviceInfo.setDId(Long.valueOf(nextDeviceId()));
            this.daoSession.getDeviceDao().insertOrReplace(deviceInfo);
        }
    }

    /**
     * Locks "Lock_device" and, through replaceDevice, "DATA_LOCK" as well. A new device needs
     * non-blank user and device ids or it is dropped; an existing one is replaced entirely by the
     * incoming object.
     */
    public void saveDevice(DeviceInfo deviceInfo) {
        synchronized ("Lock_device") {
            if (findDevice(deviceInfo.getDeviceId(), deviceInfo.getUserId()) == null) {
                if (CommonUtil.isBlank(deviceInfo.getUserId()) || CommonUtil.isBlank(deviceInfo.getDeviceId())) {
                    return;
                }
                deviceInfo.setDId(Long.valueOf(nextDeviceId()));
                this.daoSession.getDeviceDao().insertOrReplace(deviceInfo);
            } else {
                replaceDevice(deviceInfo);
            }
        }
    }

    /**
     * Returns null, not an empty list, when either id is blank.
     */
    public List<DeviceInfo> getDevices(String deviceId, String userId) {
        if (CommonUtil.isBlank(deviceId) || CommonUtil.isBlank(userId)) {
            return null;
        }
        return this.daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(DeviceDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).build().list();
    }

    /**
     * Returns at most 200 of the user's device rows, most recently updated first.
     */
    public List<DeviceInfo> getDevicesByUser(String userId) {
        return this.daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId), new WhereCondition[0]).orderDesc(DeviceDao.Properties.UpdateTime).limit(200).build().list();
    }

    // One more than the highest local device row id, or 0 when there is none.
    public long nextDeviceId() {
        List<DeviceInfo> list = getAllDevices();
        long seq = 0;
        if (list != null && list.size() > 0) {
            // Example: DIds 0, 1 and 4 give 5; a null DId on the last row counts as 0 and gives 1.
            Long did = ((DeviceInfo) list.get(list.size() - 1)).getDId();
            if (did == null) {
                did = Long.valueOf(0);
            }
            seq = did.longValue() + 1;
        }
        return seq;
    }

    /**
     * Returns null when either id is blank, without querying.
     */
    public DeviceInfo findDevice(String deviceId, String userId) {
        if (CommonUtil.isBlank(deviceId) || CommonUtil.isBlank(userId)) {
            return null;
        }
        return this.daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId), new WhereCondition[0]).where(DeviceDao.Properties.DeviceId.eq(deviceId), new WhereCondition[0]).limit(1).build().unique();
    }

    /**
     * A blank stored value comes back as the empty string.
     */
    public String getStoredUserId() {
        String userId = PrefsUtils.getString(HitFitApplication.getInstance(), "CURRENT_USER_ID", "");
        if (!CommonUtil.isBlank(userId)) {
            return userId;
        }
        return "";
    }

    /**
     * Scans every user row and returns the first whose account contains "tourist:" or whose id
     * equals PrefKeys.tourist, or null when none matches. && binds tighter than ||, so the id test
     * applies even when the account is blank.
     */
    public UserInfo findTouristUser() {
        Query<UserInfo> query = this.daoSession.getUserDao().queryBuilder().build();
        if (query.list() != null) {
            for (UserInfo userInfo : query.list()) {
                if (!CommonUtil.isBlank(userInfo.getAccount()) && userInfo.getAccount().contains("tourist:")
                        || userInfo.getUserId().equals(PrefKeys.tourist)) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    /**
     * Reads CURRENT_USER_ID directly, ignoring any selected member, and falls back to the
     * PrefKeys.tourist id when it is blank. Returns null when that id has no user row.
     */
    public UserInfo getMainUser() {
        String currentUserId = PrefsUtils.getString(HitFitApplication.getInstance(), "CURRENT_USER_ID", "");
        if (CommonUtil.isBlank(currentUserId)) {
            currentUserId = PrefKeys.tourist;
        }
        Log.d("DataManager", "getMainUser: " + currentUserId);
        return loadUser(currentUserId);
    }

    /**
     * Called from the constructor; calling it again replaces daoSession with a new session.
     */
    public void initDatabase(Context context) {
        // Opens "dorlebex.db" for writing through the upgrade helper. One session serves every DAO
        // in this class.
        this.daoSession = new DaoMaster(new GreenDaoUpGradeHelper(context, "dorlebex.db", null).getWritableDb()).newSession();
    }
}
