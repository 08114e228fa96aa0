package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.SportSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_sport_segment" (SportSegment). */
public class SportSegmentDao extends AbstractDao<SportSegment, Long> {
    public static final String TABLENAME = "ht_sport_segment";

    public static class Properties {
        public static final Property SportSegId = new Property(0, Long.class, "sportSegId", true, "sport_seg_id");
        public static final Property SportId = new Property(1, long.class, "sportId", false, "sport_id");
        public static final Property DeltaTimestamp = new Property(2, long.class, "deltaTimestamp", false, "delta_timestamp");
        public static final Property Latitude = new Property(3, double.class, "latitude", false, "latitude");
        public static final Property Longitude = new Property(4, double.class, "longitude", false, "longitude");
        public static final Property CreateTime = new Property(5, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(6, long.class, "updateTime", false, "update_time");
        public static final Property Altitude = new Property(7, float.class, "altitude", false, "altitude");
    }

    public SportSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sport_segment\" (" +
                "\"sport_seg_id\" INTEGER PRIMARY KEY," +
                "\"sport_id\" INTEGER NOT NULL," +
                "\"delta_timestamp\" INTEGER NOT NULL," +
                "\"latitude\" REAL NOT NULL," +
                "\"longitude\" REAL NOT NULL," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL," +
                "\"altitude\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sport_segment\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportSegment entity) {
        stmt.clearBindings();
        if (entity.getSportSegId() != null) stmt.bindLong(1, entity.getSportSegId());
        stmt.bindLong(2, entity.getSportId());
        stmt.bindLong(3, entity.getDeltaTimestamp());
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindDouble(8, entity.getAltitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportSegment entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportSegment readEntity(Cursor cursor, int offset) {
        SportSegment entity = new SportSegment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportSegment entity, int offset) {
        entity.setSportSegId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportId(cursor.getLong(offset + 1));
        entity.setDeltaTimestamp(cursor.getLong(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setAltitude(cursor.getFloat(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(SportSegment entity, long rowId) {
        entity.setSportSegId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportSegment entity) {
        return entity != null ? entity.getSportSegId() : null;
    }

    @Override
    public boolean hasKey(SportSegment entity) {
        return entity.getSportSegId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
