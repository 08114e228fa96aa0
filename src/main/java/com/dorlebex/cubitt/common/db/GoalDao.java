package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.Goal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_goal" (Goal). */
public class GoalDao extends AbstractDao<Goal, Long> {
    public static final String TABLENAME = "ht_goal";

    public static class Properties {
        public static final Property GoalId = new Property(0, Long.class, "goalId", true, "goal_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property GoalType = new Property(2, int.class, "goalType", false, "goal_type");
        public static final Property DayStep = new Property(3, int.class, "dayStep", false, "day_step");
        public static final Property SleepStart = new Property(4, int.class, "sleepStart", false, "sleep_start");
        public static final Property SleepEnd = new Property(5, int.class, "sleepEnd", false, "sleep_end");
        public static final Property UpdateTime = new Property(6, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(7, long.class, "uploadTime", false, "upload_time");
        public static final Property Weight = new Property(8, float.class, "weight", false, "weight");
        public static final Property DayActiveTime = new Property(9, int.class, "dayActiveTime", false, "day_active_time");
        public static final Property DayDistance = new Property(10, int.class, "dayDistance", false, "day_distance");
        public static final Property DayKcals = new Property(11, int.class, "dayKcals", false, "day_kcals");
        public static final Property DaySleep = new Property(12, int.class, "daySleep", false, "day_sleep");
    }

    public GoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_goal\" (" +
                "\"goal_id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"goal_type\" INTEGER NOT NULL," +
                "\"day_step\" INTEGER NOT NULL," +
                "\"sleep_start\" INTEGER NOT NULL," +
                "\"sleep_end\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL," +
                "\"upload_time\" INTEGER NOT NULL," +
                "\"weight\" REAL NOT NULL," +
                "\"day_active_time\" INTEGER NOT NULL," +
                "\"day_distance\" INTEGER NOT NULL," +
                "\"day_kcals\" INTEGER NOT NULL," +
                "\"day_sleep\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_goal\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Goal entity) {
        stmt.clearBindings();
        if (entity.getGoalId() != null) stmt.bindLong(1, entity.getGoalId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        stmt.bindLong(3, entity.getGoalType());
        stmt.bindLong(4, entity.getDayStep());
        stmt.bindLong(5, entity.getSleepStart());
        stmt.bindLong(6, entity.getSleepEnd());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUploadTime());
        stmt.bindDouble(9, entity.getWeight());
        stmt.bindLong(10, entity.getDayActiveTime());
        stmt.bindLong(11, entity.getDayDistance());
        stmt.bindLong(12, entity.getDayKcals());
        stmt.bindLong(13, entity.getDaySleep());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Goal entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Goal readEntity(Cursor cursor, int offset) {
        Goal entity = new Goal();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Goal entity, int offset) {
        entity.setGoalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoalType(cursor.getInt(offset + 2));
        entity.setDayStep(cursor.getInt(offset + 3));
        entity.setSleepStart(cursor.getInt(offset + 4));
        entity.setSleepEnd(cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setUploadTime(cursor.getLong(offset + 7));
        entity.setWeight(cursor.getFloat(offset + 8));
        entity.setDayActiveTime(cursor.getInt(offset + 9));
        entity.setDayDistance(cursor.getInt(offset + 10));
        entity.setDayKcals(cursor.getInt(offset + 11));
        entity.setDaySleep(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(Goal entity, long rowId) {
        entity.setGoalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Goal entity) {
        return entity != null ? entity.getGoalId() : null;
    }

    @Override
    public boolean hasKey(Goal entity) {
        return entity.getGoalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
