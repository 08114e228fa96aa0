package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.Alarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_alarm" (Alarm). */
public class AlarmDao extends AbstractDao<Alarm, Long> {
    public static final String TABLENAME = "ht_alarm";

    public static class Properties {
        public static final Property AlarmId = new Property(0, Long.class, "alarmId", true, "alarm_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Title = new Property(3, String.class, "title", false, "title");
        public static final Property ReminderTime = new Property(4, Long.class, "reminderTime", false, "reminder_time");
        public static final Property AlarmType = new Property(5, int.class, "alarmType", false, "alarm_type");
        public static final Property Status = new Property(6, boolean.class, "status", false, "status");
        public static final Property Repeat = new Property(7, String.class, "repeat", false, "repeat");
        public static final Property Message = new Property(8, String.class, "message", false, "message");
        public static final Property Remark = new Property(9, String.class, "remark", false, "remark");
        public static final Property CreateTime = new Property(10, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(11, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(12, long.class, "uploadTime", false, "upload_time");
        public static final Property MessageType = new Property(13, int.class, "messageType", false, "message_type");
        public static final Property IconType = new Property(14, int.class, "iconType", false, "icon_type");
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_alarm\" (" +
                "\"alarm_id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"device_id\" TEXT," +
                "\"title\" TEXT," +
                "\"reminder_time\" INTEGER," +
                "\"alarm_type\" INTEGER NOT NULL," +
                "\"status\" INTEGER NOT NULL," +
                "\"repeat\" TEXT," +
                "\"message\" TEXT," +
                "\"remark\" TEXT," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL," +
                "\"upload_time\" INTEGER NOT NULL," +
                "\"message_type\" INTEGER NOT NULL," +
                "\"icon_type\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_alarm\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm entity) {
        stmt.clearBindings();
        if (entity.getAlarmId() != null) stmt.bindLong(1, entity.getAlarmId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getDeviceId() != null) stmt.bindString(3, entity.getDeviceId());
        if (entity.getTitle() != null) stmt.bindString(4, entity.getTitle());
        if (entity.getReminderTime() != null) stmt.bindLong(5, entity.getReminderTime());
        stmt.bindLong(6, entity.getAlarmType());
        stmt.bindLong(7, entity.getStatus() ? 1L : 0L);
        if (entity.getRepeat() != null) stmt.bindString(8, entity.getRepeat());
        if (entity.getMessage() != null) stmt.bindString(9, entity.getMessage());
        if (entity.getRemark() != null) stmt.bindString(10, entity.getRemark());
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getUploadTime());
        stmt.bindLong(14, entity.getMessageType());
        stmt.bindLong(15, entity.getIconType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        Alarm entity = new Alarm();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        entity.setAlarmId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReminderTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAlarmType(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getShort(offset + 6) != 0);
        entity.setRepeat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setUploadTime(cursor.getLong(offset + 12));
        entity.setMessageType(cursor.getInt(offset + 13));
        entity.setIconType(cursor.getInt(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        entity.setAlarmId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alarm entity) {
        return entity != null ? entity.getAlarmId() : null;
    }

    @Override
    public boolean hasKey(Alarm entity) {
        return entity.getAlarmId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
