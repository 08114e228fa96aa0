package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.HeartRate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_heart_rate" (HeartRate). */
public class HeartRateDao extends AbstractDao<HeartRate, Long> {
    public static final String TABLENAME = "ht_heart_rate";

    public static class Properties {
        public static final Property HeartRateId = new Property(0, Long.class, "heartRateId", true, "heart_rate_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        public static final Property HeartRate = new Property(4, int.class, "heartRate", false, "heartrate");
        public static final Property SecondsOfTime = new Property(5, int.class, "secondsOfTime", false, "seconds_of_time");
        public static final Property IsDynamic = new Property(6, boolean.class, "isDynamic", false, "is_dynamic");
        public static final Property CreateTime = new Property(7, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(8, long.class, "updateTime", false, "update_time");
    }

    public HeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_heart_rate\" (" +
                "\"heart_rate_id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"device_id\" TEXT," +
                "\"date\" TEXT," +
                "\"heartrate\" INTEGER NOT NULL," +
                "\"seconds_of_time\" INTEGER NOT NULL," +
                "\"is_dynamic\" INTEGER NOT NULL," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_heart_rate\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRate entity) {
        stmt.clearBindings();
        if (entity.getHeartRateId() != null) stmt.bindLong(1, entity.getHeartRateId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getDeviceId() != null) stmt.bindString(3, entity.getDeviceId());
        if (entity.getDate() != null) stmt.bindString(4, entity.getDate());
        stmt.bindLong(5, entity.getHeartRate());
        stmt.bindLong(6, entity.getSecondsOfTime());
        stmt.bindLong(7, entity.getIsDynamic() ? 1L : 0L);
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRate entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartRate readEntity(Cursor cursor, int offset) {
        HeartRate entity = new HeartRate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartRate entity, int offset) {
        entity.setHeartRateId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeartRate(cursor.getInt(offset + 4));
        entity.setSecondsOfTime(cursor.getInt(offset + 5));
        entity.setIsDynamic(cursor.getShort(offset + 6) != 0);
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(HeartRate entity, long rowId) {
        entity.setHeartRateId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartRate entity) {
        return entity != null ? entity.getHeartRateId() : null;
    }

    @Override
    public boolean hasKey(HeartRate entity) {
        return entity.getHeartRateId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
