package com.dorlebex.cubitt.common.db;

import java.util.Map;

import app.common.data.model.entity.CycleRecord;
import app.data.entity.Alarm;
import app.data.entity.BloodPressure;
import app.data.entity.DailyStepRecord;
import app.data.entity.DailyStepsSegment;
import app.data.entity.DeviceConfig;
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
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** One open database with one DAO per table. */
public class DaoSession extends AbstractDaoSession {
    private final AlarmDao alarmDao;
    private final BloodDao bloodDao;
    private final CycleDao cycleDao;
    private final DailyStepsDao dailyStepsDao;
    private final DailyStepsSegmentDao dailyStepsSegmentDao;
    private final DeviceConfigDao deviceConfigDao;
    private final DeviceDao deviceDao;
    private final GameScoreDao gameScoreDao;
    private final GoalDao goalDao;
    private final HealthGpsDataBeanDao healthGpsDataBeanDao;
    private final HealthMinDataBeanDao healthMinDataBeanDao;
    private final HealthRriDataBeanDao healthRriDataBeanDao;
    private final HeartRateDao heartRateDao;
    private final NoticeDao noticeDao;
    private final SleepDao sleepDao;
    private final SleepSegmentDao sleepSegmentDao;
    private final SportDao sportDao;
    private final SportSegmentDao sportSegmentDao;
    private final StressDao stressDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        alarmDao = new AlarmDao(config(daoConfigMap, AlarmDao.class, type), this);
        registerDao(Alarm.class, alarmDao);
        bloodDao = new BloodDao(config(daoConfigMap, BloodDao.class, type), this);
        registerDao(BloodPressure.class, bloodDao);
        cycleDao = new CycleDao(config(daoConfigMap, CycleDao.class, type), this);
        registerDao(CycleRecord.class, cycleDao);
        dailyStepsDao = new DailyStepsDao(config(daoConfigMap, DailyStepsDao.class, type), this);
        registerDao(DailyStepRecord.class, dailyStepsDao);
        dailyStepsSegmentDao = new DailyStepsSegmentDao(config(daoConfigMap, DailyStepsSegmentDao.class, type), this);
        registerDao(DailyStepsSegment.class, dailyStepsSegmentDao);
        deviceConfigDao = new DeviceConfigDao(config(daoConfigMap, DeviceConfigDao.class, type), this);
        registerDao(DeviceConfig.class, deviceConfigDao);
        deviceDao = new DeviceDao(config(daoConfigMap, DeviceDao.class, type), this);
        registerDao(DeviceInfo.class, deviceDao);
        gameScoreDao = new GameScoreDao(config(daoConfigMap, GameScoreDao.class, type), this);
        registerDao(GameScore.class, gameScoreDao);
        goalDao = new GoalDao(config(daoConfigMap, GoalDao.class, type), this);
        registerDao(Goal.class, goalDao);
        healthGpsDataBeanDao = new HealthGpsDataBeanDao(config(daoConfigMap, HealthGpsDataBeanDao.class, type), this);
        registerDao(GpsData.class, healthGpsDataBeanDao);
        healthMinDataBeanDao = new HealthMinDataBeanDao(config(daoConfigMap, HealthMinDataBeanDao.class, type), this);
        registerDao(MinData.class, healthMinDataBeanDao);
        healthRriDataBeanDao = new HealthRriDataBeanDao(config(daoConfigMap, HealthRriDataBeanDao.class, type), this);
        registerDao(RriData.class, healthRriDataBeanDao);
        heartRateDao = new HeartRateDao(config(daoConfigMap, HeartRateDao.class, type), this);
        registerDao(HeartRate.class, heartRateDao);
        noticeDao = new NoticeDao(config(daoConfigMap, NoticeDao.class, type), this);
        registerDao(Notice.class, noticeDao);
        sleepDao = new SleepDao(config(daoConfigMap, SleepDao.class, type), this);
        registerDao(Sleep.class, sleepDao);
        sleepSegmentDao = new SleepSegmentDao(config(daoConfigMap, SleepSegmentDao.class, type), this);
        registerDao(SleepSegment.class, sleepSegmentDao);
        sportDao = new SportDao(config(daoConfigMap, SportDao.class, type), this);
        registerDao(Sport.class, sportDao);
        sportSegmentDao = new SportSegmentDao(config(daoConfigMap, SportSegmentDao.class, type), this);
        registerDao(SportSegment.class, sportSegmentDao);
        stressDao = new StressDao(config(daoConfigMap, StressDao.class, type), this);
        registerDao(Stress.class, stressDao);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        registerDao(UserInfo.class, userDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<?> daoClass, IdentityScopeType type) {
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    public BloodDao getBloodDao() {
        return bloodDao;
    }

    public CycleDao getCycleDao() {
        return cycleDao;
    }

    public DailyStepsDao getDailyStepsDao() {
        return dailyStepsDao;
    }

    public DailyStepsSegmentDao getDailyStepsSegmentDao() {
        return dailyStepsSegmentDao;
    }

    public DeviceConfigDao getDeviceConfigDao() {
        return deviceConfigDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public GameScoreDao getGameScoreDao() {
        return gameScoreDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public HealthGpsDataBeanDao getHealthGpsDataBeanDao() {
        return healthGpsDataBeanDao;
    }

    public HealthMinDataBeanDao getHealthMinDataBeanDao() {
        return healthMinDataBeanDao;
    }

    public HealthRriDataBeanDao getHealthRriDataBeanDao() {
        return healthRriDataBeanDao;
    }

    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public SleepSegmentDao getSleepSegmentDao() {
        return sleepSegmentDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public SportSegmentDao getSportSegmentDao() {
        return sportSegmentDao;
    }

    public StressDao getStressDao() {
        return stressDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
