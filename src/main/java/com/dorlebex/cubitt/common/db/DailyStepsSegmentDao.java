package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.DailyStepsSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_daily_segment" (DailyStepsSegment). */
public class DailyStepsSegmentDao extends AbstractDao<DailyStepsSegment, Long> {
    public static final String TABLENAME = "ht_daily_segment";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property DailyId = new Property(1, long.class, "dailyId", false, "daily_id");
        public static final Property StartTime = new Property(2, int.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(3, int.class, "endTime", false, "end_time");
        public static final Property StepsCount = new Property(4, int.class, "stepsCount", false, "steps_count");
        public static final Property CalorieCount = new Property(5, float.class, "calorieCount", false, "calorie_count");
        public static final Property DistanceCount = new Property(6, int.class, "distanceCount", false, "distance_count");
        public static final Property ActiveTime = new Property(7, int.class, "activeTime", false, "active_time");
        public static final Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(9, long.class, "updateTime", false, "update_time");
    }

    public DailyStepsSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_daily_segment\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"daily_id\" INTEGER NOT NULL," +
                "\"start_time\" INTEGER NOT NULL," +
                "\"end_time\" INTEGER NOT NULL," +
                "\"steps_count\" INTEGER NOT NULL," +
                "\"calorie_count\" REAL NOT NULL," +
                "\"distance_count\" INTEGER NOT NULL," +
                "\"active_time\" INTEGER NOT NULL," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_daily_segment\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyStepsSegment entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getDailyId());
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getStepsCount());
        stmt.bindDouble(6, entity.getCalorieCount());
        stmt.bindLong(7, entity.getDistanceCount());
        stmt.bindLong(8, entity.getActiveTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyStepsSegment entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DailyStepsSegment readEntity(Cursor cursor, int offset) {
        DailyStepsSegment entity = new DailyStepsSegment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DailyStepsSegment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDailyId(cursor.getLong(offset + 1));
        entity.setStartTime(cursor.getInt(offset + 2));
        entity.setEndTime(cursor.getInt(offset + 3));
        entity.setStepsCount(cursor.getInt(offset + 4));
        entity.setCalorieCount(cursor.getFloat(offset + 5));
        entity.setDistanceCount(cursor.getInt(offset + 6));
        entity.setActiveTime(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(DailyStepsSegment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailyStepsSegment entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DailyStepsSegment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
