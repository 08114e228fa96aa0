package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.Sleep;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_sleep" (Sleep). */
public class SleepDao extends AbstractDao<Sleep, Long> {
    public static final String TABLENAME = "ht_sleep";

    public static class Properties {
        public static final Property SleepId = new Property(0, Long.class, "sleepId", true, "sleep_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property StartTime = new Property(3, int.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(4, int.class, "endTime", false, "end_time");
        public static final Property TotalTime = new Property(5, int.class, "totalTime", false, "total_time");
        public static final Property DeepSleepTime = new Property(6, int.class, "deepSleepTime", false, "deep_sleep_time");
        public static final Property LightSleepTime = new Property(7, int.class, "lightSleepTime", false, "light_sleep_time");
        public static final Property AwakeSleepTime = new Property(8, int.class, "awakeSleepTime", false, "awake_sleep_time");
        public static final Property Date = new Property(9, String.class, "date", false, "date");
        public static final Property Year = new Property(10, int.class, "year", false, "year");
        public static final Property Month = new Property(11, int.class, "month", false, "month");
        public static final Property Day = new Property(12, int.class, "day", false, "day");
        public static final Property BedtimeState = new Property(13, int.class, "bedtimeState", false, "bedtime_state");
        public static final Property WakeUpState = new Property(14, int.class, "wakeUpState", false, "wake_up_state");
        public static final Property CreateTime = new Property(15, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(16, long.class, "updateTime", false, "update_time");
    }

    public SleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sleep\" (" +
                "\"sleep_id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"device_id\" TEXT," +
                "\"start_time\" INTEGER NOT NULL," +
                "\"end_time\" INTEGER NOT NULL," +
                "\"total_time\" INTEGER NOT NULL," +
                "\"deep_sleep_time\" INTEGER NOT NULL," +
                "\"light_sleep_time\" INTEGER NOT NULL," +
                "\"awake_sleep_time\" INTEGER NOT NULL," +
                "\"date\" TEXT," +
                "\"year\" INTEGER NOT NULL," +
                "\"month\" INTEGER NOT NULL," +
                "\"day\" INTEGER NOT NULL," +
                "\"bedtime_state\" INTEGER NOT NULL," +
                "\"wake_up_state\" INTEGER NOT NULL," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sleep\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sleep entity) {
        stmt.clearBindings();
        if (entity.getSleepId() != null) stmt.bindLong(1, entity.getSleepId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getDeviceId() != null) stmt.bindString(3, entity.getDeviceId());
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getTotalTime());
        stmt.bindLong(7, entity.getDeepSleepTime());
        stmt.bindLong(8, entity.getLightSleepTime());
        stmt.bindLong(9, entity.getAwakeSleepTime());
        if (entity.getDate() != null) stmt.bindString(10, entity.getDate());
        stmt.bindLong(11, entity.getYear());
        stmt.bindLong(12, entity.getMonth());
        stmt.bindLong(13, entity.getDay());
        stmt.bindLong(14, entity.getBedtimeState());
        stmt.bindLong(15, entity.getWakeUpState());
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sleep entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Sleep readEntity(Cursor cursor, int offset) {
        Sleep entity = new Sleep();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Sleep entity, int offset) {
        entity.setSleepId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.getInt(offset + 3));
        entity.setEndTime(cursor.getInt(offset + 4));
        entity.setTotalTime(cursor.getInt(offset + 5));
        entity.setDeepSleepTime(cursor.getInt(offset + 6));
        entity.setLightSleepTime(cursor.getInt(offset + 7));
        entity.setAwakeSleepTime(cursor.getInt(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYear(cursor.getInt(offset + 10));
        entity.setMonth(cursor.getInt(offset + 11));
        entity.setDay(cursor.getInt(offset + 12));
        entity.setBedtimeState(cursor.getInt(offset + 13));
        entity.setWakeUpState(cursor.getInt(offset + 14));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setUpdateTime(cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(Sleep entity, long rowId) {
        entity.setSleepId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Sleep entity) {
        return entity != null ? entity.getSleepId() : null;
    }

    @Override
    public boolean hasKey(Sleep entity) {
        return entity.getSleepId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
