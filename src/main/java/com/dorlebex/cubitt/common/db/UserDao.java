package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.model.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_user" (UserInfo). */
public class UserDao extends AbstractDao<UserInfo, String> {
    public static final String TABLENAME = "ht_user";

    public static class Properties {
        public static final Property UserId = new Property(0, String.class, "userId", true, "user_id");
        public static final Property WebId = new Property(1, String.class, "webId", false, "web_id");
        public static final Property Account = new Property(2, String.class, "account", false, "account");
        public static final Property Email = new Property(3, String.class, "email", false, "email");
        public static final Property FirstName = new Property(4, String.class, "firstName", false, "first_name");
        public static final Property LastName = new Property(5, String.class, "lastName", false, "last_name");
        public static final Property IconUrl = new Property(6, String.class, "iconUrl", false, "icon_url");
        public static final Property IconLocalUrl = new Property(7, String.class, "iconLocalUrl", false, "icon_local_url");
        public static final Property Birthday = new Property(8, java.util.Date.class, "birthday", false, "birthday");
        public static final Property Gender = new Property(9, boolean.class, "gender", false, "gender");
        public static final Property Height = new Property(10, float.class, "height", false, "height");
        public static final Property Weight = new Property(11, float.class, "weight", false, "weight");
        public static final Property MetricUnit = new Property(12, int.class, "metricUnit", false, "metric_unit");
        public static final Property TempUnit = new Property(13, int.class, "tempUnit", false, "temp_unit");
        public static final Property Progress = new Property(14, int.class, "progress", false, "progress");
        public static final Property ExerciseType = new Property(15, int.class, "exerciseType", false, "exercise_type");
        public static final Property MemberId = new Property(16, String.class, "memberId", false, "member_id");
        public static final Property Relation = new Property(17, String.class, "relation", false, "relation");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_user\" (" +
                "\"user_id\" TEXT PRIMARY KEY NOT NULL," +
                "\"web_id\" TEXT," +
                "\"account\" TEXT," +
                "\"email\" TEXT," +
                "\"first_name\" TEXT," +
                "\"last_name\" TEXT," +
                "\"icon_url\" TEXT," +
                "\"icon_local_url\" TEXT," +
                "\"birthday\" INTEGER," +
                "\"gender\" INTEGER NOT NULL," +
                "\"height\" REAL NOT NULL," +
                "\"weight\" REAL NOT NULL," +
                "\"metric_unit\" INTEGER NOT NULL," +
                "\"temp_unit\" INTEGER NOT NULL," +
                "\"progress\" INTEGER NOT NULL," +
                "\"exercise_type\" INTEGER NOT NULL," +
                "\"member_id\" TEXT," +
                "\"relation\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_user\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        if (entity.getUserId() != null) stmt.bindString(1, entity.getUserId());
        if (entity.getWebId() != null) stmt.bindString(2, entity.getWebId());
        if (entity.getAccount() != null) stmt.bindString(3, entity.getAccount());
        if (entity.getEmail() != null) stmt.bindString(4, entity.getEmail());
        if (entity.getFirstName() != null) stmt.bindString(5, entity.getFirstName());
        if (entity.getLastName() != null) stmt.bindString(6, entity.getLastName());
        if (entity.getIconUrl() != null) stmt.bindString(7, entity.getIconUrl());
        if (entity.getIconLocalUrl() != null) stmt.bindString(8, entity.getIconLocalUrl());
        if (entity.getBirthday() != null) stmt.bindLong(9, entity.getBirthday().getTime());
        stmt.bindLong(10, entity.getGender() ? 1L : 0L);
        stmt.bindDouble(11, entity.getHeight());
        stmt.bindDouble(12, entity.getWeight());
        stmt.bindLong(13, entity.getMetricUnit());
        stmt.bindLong(14, entity.getTempUnit());
        stmt.bindLong(15, entity.getProgress());
        stmt.bindLong(16, entity.getExerciseType());
        if (entity.getMemberId() != null) stmt.bindString(17, entity.getMemberId());
        if (entity.getRelation() != null) stmt.bindString(18, entity.getRelation());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWebId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconLocalUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setGender(cursor.getShort(offset + 9) != 0);
        entity.setHeight(cursor.getFloat(offset + 10));
        entity.setWeight(cursor.getFloat(offset + 11));
        entity.setMetricUnit(cursor.getInt(offset + 12));
        entity.setTempUnit(cursor.getInt(offset + 13));
        entity.setProgress(cursor.getInt(offset + 14));
        entity.setExerciseType(cursor.getInt(offset + 15));
        entity.setMemberId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRelation(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    public String getKey(UserInfo entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
