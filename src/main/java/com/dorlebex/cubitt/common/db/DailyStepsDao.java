package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.DailyStepRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_daily" (DailyStepRecord). */
public class DailyStepsDao extends AbstractDao<DailyStepRecord, Long> {
    public static final String TABLENAME = "ht_daily";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        public static final Property Year = new Property(4, int.class, "year", false, "year");
        public static final Property Month = new Property(5, int.class, "month", false, "month");
        public static final Property Day = new Property(6, int.class, "day", false, "day");
        public static final Property TotalSteps = new Property(7, int.class, "totalSteps", false, "total_steps");
        public static final Property TotalCalorie = new Property(8, float.class, "totalCalorie", false, "total_calorie");
        public static final Property TotalDistance = new Property(9, int.class, "totalDistance", false, "total_distance");
        public static final Property TotalActiveTime = new Property(10, int.class, "totalActiveTime", false, "total_active_time");
        public static final Property UploadId = new Property(11, long.class, "uploadId", false, "upload_id");
        public static final Property CreateTime = new Property(12, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(13, long.class, "updateTime", false, "update_time");
    }

    public DailyStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_daily\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"device_id\" TEXT," +
                "\"date\" TEXT," +
                "\"year\" INTEGER NOT NULL," +
                "\"month\" INTEGER NOT NULL," +
                "\"day\" INTEGER NOT NULL," +
                "\"total_steps\" INTEGER NOT NULL," +
                "\"total_calorie\" REAL NOT NULL," +
                "\"total_distance\" INTEGER NOT NULL," +
                "\"total_active_time\" INTEGER NOT NULL," +
                "\"upload_id\" INTEGER NOT NULL," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_daily\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyStepRecord entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getDeviceId() != null) stmt.bindString(3, entity.getDeviceId());
        if (entity.getDate() != null) stmt.bindString(4, entity.getDate());
        stmt.bindLong(5, entity.getYear());
        stmt.bindLong(6, entity.getMonth());
        stmt.bindLong(7, entity.getDay());
        stmt.bindLong(8, entity.getTotalSteps());
        stmt.bindDouble(9, entity.getTotalCalorie());
        stmt.bindLong(10, entity.getTotalDistance());
        stmt.bindLong(11, entity.getTotalActiveTime());
        stmt.bindLong(12, entity.getUploadId());
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyStepRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DailyStepRecord readEntity(Cursor cursor, int offset) {
        DailyStepRecord entity = new DailyStepRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DailyStepRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYear(cursor.getInt(offset + 4));
        entity.setMonth(cursor.getInt(offset + 5));
        entity.setDay(cursor.getInt(offset + 6));
        entity.setTotalSteps(cursor.getInt(offset + 7));
        entity.setTotalCalorie(cursor.getFloat(offset + 8));
        entity.setTotalDistance(cursor.getInt(offset + 9));
        entity.setTotalActiveTime(cursor.getInt(offset + 10));
        entity.setUploadId(cursor.getLong(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setUpdateTime(cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(DailyStepRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailyStepRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DailyStepRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
