package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.SleepSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_sleep_segment" (SleepSegment). */
public class SleepSegmentDao extends AbstractDao<SleepSegment, Long> {
    public static final String TABLENAME = "ht_sleep_segment";

    public static class Properties {
        public static final Property SleepSegId = new Property(0, Long.class, "sleepSegId", true, "sleep_seg_id");
        public static final Property SleepId = new Property(1, Long.class, "sleepId", false, "sleep_id");
        public static final Property StartTime = new Property(2, int.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(3, int.class, "endTime", false, "end_time");
        public static final Property CreateTime = new Property(4, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(5, long.class, "updateTime", false, "update_time");
        public static final Property Stage = new Property(6, int.class, "stage", false, "stage");
    }

    public SleepSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sleep_segment\" (" +
                "\"sleep_seg_id\" INTEGER PRIMARY KEY," +
                "\"sleep_id\" INTEGER," +
                "\"start_time\" INTEGER NOT NULL," +
                "\"end_time\" INTEGER NOT NULL," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL," +
                "\"stage\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sleep_segment\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepSegment entity) {
        stmt.clearBindings();
        if (entity.getSleepSegId() != null) stmt.bindLong(1, entity.getSleepSegId());
        if (entity.getSleepId() != null) stmt.bindLong(2, entity.getSleepId());
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
        stmt.bindLong(7, entity.getStage());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepSegment entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepSegment readEntity(Cursor cursor, int offset) {
        SleepSegment entity = new SleepSegment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepSegment entity, int offset) {
        entity.setSleepSegId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleepId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartTime(cursor.getInt(offset + 2));
        entity.setEndTime(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setStage(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SleepSegment entity, long rowId) {
        entity.setSleepSegId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepSegment entity) {
        return entity != null ? entity.getSleepSegId() : null;
    }

    @Override
    public boolean hasKey(SleepSegment entity) {
        return entity.getSleepSegId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
