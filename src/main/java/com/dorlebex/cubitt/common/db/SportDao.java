package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.Sport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_sport" (Sport). */
public class SportDao extends AbstractDao<Sport, Long> {
    public static final String TABLENAME = "ht_sport";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        public static final Property SportName = new Property(4, String.class, "sportName", false, "sport_name");
        public static final Property SportDes = new Property(5, String.class, "sportDes", false, "sport_des");
        public static final Property SportType = new Property(6, int.class, "sportType", false, "sport_type");
        public static final Property SportTime = new Property(7, int.class, "sportTime", false, "sport_time");
        public static final Property StartTime = new Property(8, long.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(9, long.class, "endTime", false, "end_time");
        public static final Property TotalSteps = new Property(10, int.class, "totalSteps", false, "total_steps");
        public static final Property TotalCalorie = new Property(11, float.class, "totalCalorie", false, "total_calorie");
        public static final Property TotalDistance = new Property(12, float.class, "totalDistance", false, "total_distance");
        public static final Property CreateTime = new Property(13, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(14, long.class, "updateTime", false, "update_time");
    }

    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sport\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"device_id\" TEXT," +
                "\"date\" TEXT," +
                "\"sport_name\" TEXT," +
                "\"sport_des\" TEXT," +
                "\"sport_type\" INTEGER NOT NULL," +
                "\"sport_time\" INTEGER NOT NULL," +
                "\"start_time\" INTEGER NOT NULL," +
                "\"end_time\" INTEGER NOT NULL," +
                "\"total_steps\" INTEGER NOT NULL," +
                "\"total_calorie\" REAL NOT NULL," +
                "\"total_distance\" REAL NOT NULL," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sport\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sport entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getDeviceId() != null) stmt.bindString(3, entity.getDeviceId());
        if (entity.getDate() != null) stmt.bindString(4, entity.getDate());
        if (entity.getSportName() != null) stmt.bindString(5, entity.getSportName());
        if (entity.getSportDes() != null) stmt.bindString(6, entity.getSportDes());
        stmt.bindLong(7, entity.getSportType());
        stmt.bindLong(8, entity.getSportTime());
        stmt.bindLong(9, entity.getStartTime());
        stmt.bindLong(10, entity.getEndTime());
        stmt.bindLong(11, entity.getTotalSteps());
        stmt.bindDouble(12, entity.getTotalCalorie());
        stmt.bindDouble(13, entity.getTotalDistance());
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sport entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Sport readEntity(Cursor cursor, int offset) {
        Sport entity = new Sport();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Sport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSportName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSportDes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSportType(cursor.getInt(offset + 6));
        entity.setSportTime(cursor.getInt(offset + 7));
        entity.setStartTime(cursor.getLong(offset + 8));
        entity.setEndTime(cursor.getLong(offset + 9));
        entity.setTotalSteps(cursor.getInt(offset + 10));
        entity.setTotalCalorie(cursor.getFloat(offset + 11));
        entity.setTotalDistance(cursor.getFloat(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setUpdateTime(cursor.getLong(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Sport entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Sport entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Sport entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
