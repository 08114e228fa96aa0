package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.BloodPressure;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_blood" (BloodPressure). */
public class BloodDao extends AbstractDao<BloodPressure, Long> {
    public static final String TABLENAME = "ht_blood";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property Type = new Property(2, int.class, "type", false, "type");
        public static final Property Value = new Property(3, String.class, "value", false, "value");
        public static final Property Date = new Property(4, String.class, "date", false, "date");
        public static final Property CreateTime = new Property(5, long.class, "createTime", false, "create_time");
    }

    public BloodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_blood\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"type\" INTEGER NOT NULL," +
                "\"value\" TEXT," +
                "\"date\" TEXT," +
                "\"create_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_blood\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressure entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        stmt.bindLong(3, entity.getType());
        if (entity.getValue() != null) stmt.bindString(4, entity.getValue());
        if (entity.getDate() != null) stmt.bindString(5, entity.getDate());
        stmt.bindLong(6, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressure entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BloodPressure readEntity(Cursor cursor, int offset) {
        BloodPressure entity = new BloodPressure();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BloodPressure entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(BloodPressure entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BloodPressure entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BloodPressure entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
