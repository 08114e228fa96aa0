package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.MinData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_min_data" (MinData). */
public class HealthMinDataBeanDao extends AbstractDao<MinData, Long> {
    public static final String TABLENAME = "ht_min_data";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        public static final Property Seq = new Property(4, int.class, "seq", false, "seq");
        public static final Property MinOfDay = new Property(5, int.class, "minOfDay", false, "min_of_day");
    }

    public HealthMinDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_min_data\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"device_id\" TEXT," +
                "\"date\" TEXT," +
                "\"seq\" INTEGER NOT NULL," +
                "\"min_of_day\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_min_data\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MinData entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getDeviceId() != null) stmt.bindString(3, entity.getDeviceId());
        if (entity.getDate() != null) stmt.bindString(4, entity.getDate());
        stmt.bindLong(5, entity.getSeq());
        stmt.bindLong(6, entity.getMinOfDay());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MinData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MinData readEntity(Cursor cursor, int offset) {
        MinData entity = new MinData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MinData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeq(cursor.getInt(offset + 4));
        entity.setMinOfDay(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(MinData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MinData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MinData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
