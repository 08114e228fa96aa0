package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.DeviceConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_device_config" (DeviceConfig). */
public class DeviceConfigDao extends AbstractDao<DeviceConfig, String> {
    public static final String TABLENAME = "ht_device_config";

    public static class Properties {
        public static final Property DeviceId = new Property(0, String.class, "deviceId", true, "device_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceName = new Property(2, String.class, "deviceName", false, "device_name");
        public static final Property FirmwareVersion = new Property(3, String.class, "firmwareVersion", false, "firmware_version");
        public static final Property ProjectId = new Property(4, String.class, "projectId", false, "project_id");
        public static final Property SettingJson = new Property(5, String.class, "settingJson", false, "setting_json");
        public static final Property CreateTime = new Property(6, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(7, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(8, long.class, "uploadTime", false, "upload_time");
    }

    public DeviceConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_device_config\" (" +
                "\"device_id\" TEXT PRIMARY KEY NOT NULL," +
                "\"user_id\" TEXT," +
                "\"device_name\" TEXT," +
                "\"firmware_version\" TEXT," +
                "\"project_id\" TEXT," +
                "\"setting_json\" TEXT," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL," +
                "\"upload_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_device_config\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceConfig entity) {
        stmt.clearBindings();
        if (entity.getDeviceId() != null) stmt.bindString(1, entity.getDeviceId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getDeviceName() != null) stmt.bindString(3, entity.getDeviceName());
        if (entity.getFirmwareVersion() != null) stmt.bindString(4, entity.getFirmwareVersion());
        if (entity.getProjectId() != null) stmt.bindString(5, entity.getProjectId());
        if (entity.getSettingJson() != null) stmt.bindString(6, entity.getSettingJson());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceConfig entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceConfig readEntity(Cursor cursor, int offset) {
        DeviceConfig entity = new DeviceConfig();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceConfig entity, int offset) {
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFirmwareVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSettingJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceConfig entity, long rowId) {
        return entity.getDeviceId();
    }

    @Override
    public String getKey(DeviceConfig entity) {
        return entity != null ? entity.getDeviceId() : null;
    }

    @Override
    public boolean hasKey(DeviceConfig entity) {
        return entity.getDeviceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
