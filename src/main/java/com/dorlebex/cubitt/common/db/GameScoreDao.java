package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.GameScore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_game_score" (GameScore). */
public class GameScoreDao extends AbstractDao<GameScore, Long> {
    public static final String TABLENAME = "ht_game_score";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        public static final Property Type = new Property(4, int.class, "type", false, "type");
        public static final Property Score = new Property(5, int.class, "score", false, "score");
        public static final Property GameId = new Property(6, long.class, "gameId", false, "game_id");
        public static final Property UploadId = new Property(7, long.class, "uploadId", false, "upload_id");
        public static final Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
    }

    public GameScoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_game_score\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"device_id\" TEXT," +
                "\"date\" TEXT," +
                "\"type\" INTEGER NOT NULL," +
                "\"score\" INTEGER NOT NULL," +
                "\"game_id\" INTEGER NOT NULL," +
                "\"upload_id\" INTEGER NOT NULL," +
                "\"create_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_game_score\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameScore entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getDeviceId() != null) stmt.bindString(3, entity.getDeviceId());
        if (entity.getDate() != null) stmt.bindString(4, entity.getDate());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getScore());
        stmt.bindLong(7, entity.getGameId());
        stmt.bindLong(8, entity.getUploadId());
        stmt.bindLong(9, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameScore entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GameScore readEntity(Cursor cursor, int offset) {
        GameScore entity = new GameScore();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameScore entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setScore(cursor.getInt(offset + 5));
        entity.setGameId(cursor.getLong(offset + 6));
        entity.setUploadId(cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(GameScore entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameScore entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GameScore entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
