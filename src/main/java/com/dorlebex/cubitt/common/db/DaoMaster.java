package com.dorlebex.cubitt.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Schema of the local database: creates/drops all tables and opens sessions. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AlarmDao.createTable(db, ifNotExists);
        BloodDao.createTable(db, ifNotExists);
        CycleDao.createTable(db, ifNotExists);
        DailyStepsDao.createTable(db, ifNotExists);
        DailyStepsSegmentDao.createTable(db, ifNotExists);
        DeviceConfigDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        GameScoreDao.createTable(db, ifNotExists);
        GoalDao.createTable(db, ifNotExists);
        HealthGpsDataBeanDao.createTable(db, ifNotExists);
        HealthMinDataBeanDao.createTable(db, ifNotExists);
        HealthRriDataBeanDao.createTable(db, ifNotExists);
        HeartRateDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        SleepDao.createTable(db, ifNotExists);
        SleepSegmentDao.createTable(db, ifNotExists);
        SportDao.createTable(db, ifNotExists);
        SportSegmentDao.createTable(db, ifNotExists);
        StressDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ht_achieve\" (\"_id\" INTEGER PRIMARY KEY,\"user_id\" TEXT);");
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AlarmDao.dropTable(db, ifExists);
        BloodDao.dropTable(db, ifExists);
        CycleDao.dropTable(db, ifExists);
        DailyStepsDao.dropTable(db, ifExists);
        DailyStepsSegmentDao.dropTable(db, ifExists);
        DeviceConfigDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        GameScoreDao.dropTable(db, ifExists);
        GoalDao.dropTable(db, ifExists);
        HealthGpsDataBeanDao.dropTable(db, ifExists);
        HealthMinDataBeanDao.dropTable(db, ifExists);
        HealthRriDataBeanDao.dropTable(db, ifExists);
        HeartRateDao.dropTable(db, ifExists);
        NoticeDao.dropTable(db, ifExists);
        SleepDao.dropTable(db, ifExists);
        SleepSegmentDao.dropTable(db, ifExists);
        SportDao.dropTable(db, ifExists);
        SportSegmentDao.dropTable(db, ifExists);
        StressDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_achieve\"");
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlarmDao.class);
        registerDaoClass(BloodDao.class);
        registerDaoClass(CycleDao.class);
        registerDaoClass(DailyStepsDao.class);
        registerDaoClass(DailyStepsSegmentDao.class);
        registerDaoClass(DeviceConfigDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(GameScoreDao.class);
        registerDaoClass(GoalDao.class);
        registerDaoClass(HealthGpsDataBeanDao.class);
        registerDaoClass(HealthMinDataBeanDao.class);
        registerDaoClass(HealthRriDataBeanDao.class);
        registerDaoClass(HeartRateDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(SleepDao.class);
        registerDaoClass(SleepSegmentDao.class);
        registerDaoClass(SportDao.class);
        registerDaoClass(SportSegmentDao.class);
        registerDaoClass(StressDao.class);
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
