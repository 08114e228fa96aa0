package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.model.DeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_device" (DeviceInfo). */
public class DeviceDao extends AbstractDao<DeviceInfo, Long> {
    public static final String TABLENAME = "ht_device";

    public static class Properties {
        public static final Property DId = new Property(0, Long.class, "dId", true, "d_id");
        public static final Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public static final Property UserId = new Property(2, String.class, "userId", false, "user_id");
        public static final Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public static final Property Bluetooth = new Property(4, String.class, "bluetooth", false, "bluetooth");
        public static final Property FirmwareVersion = new Property(5, String.class, "firmwareVersion", false, "firmware_version");
        public static final Property BindStatus = new Property(6, boolean.class, "bindStatus", false, "bind_status");
        public static final Property ProjectId = new Property(7, Integer.class, "projectId", false, "project_id");
        public static final Property SettingJson = new Property(8, String.class, "settingJson", false, "setting_json");
        public static final Property CreateTime = new Property(9, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(10, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(11, long.class, "uploadTime", false, "upload_time");
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_device\" (" +
                "\"d_id\" INTEGER PRIMARY KEY," +
                "\"device_id\" TEXT," +
                "\"user_id\" TEXT," +
                "\"device_name\" TEXT," +
                "\"bluetooth\" TEXT," +
                "\"firmware_version\" TEXT," +
                "\"bind_status\" INTEGER NOT NULL," +
                "\"project_id\" INTEGER," +
                "\"setting_json\" TEXT," +
                "\"create_time\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER NOT NULL," +
                "\"upload_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_device\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        stmt.clearBindings();
        if (entity.getDId() != null) stmt.bindLong(1, entity.getDId());
        if (entity.getDeviceId() != null) stmt.bindString(2, entity.getDeviceId());
        if (entity.getUserId() != null) stmt.bindString(3, entity.getUserId());
        if (entity.getDeviceName() != null) stmt.bindString(4, entity.getDeviceName());
        if (entity.getBluetooth() != null) stmt.bindString(5, entity.getBluetooth());
        if (entity.getFirmwareVersion() != null) stmt.bindString(6, entity.getFirmwareVersion());
        stmt.bindLong(7, entity.getBindStatus() ? 1L : 0L);
        if (entity.getProjectId() != null) stmt.bindLong(8, entity.getProjectId());
        if (entity.getSettingJson() != null) stmt.bindString(9, entity.getSettingJson());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getUpdateTime());
        stmt.bindLong(12, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        DeviceInfo entity = new DeviceInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        entity.setDId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBluetooth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirmwareVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBindStatus(cursor.getShort(offset + 6) != 0);
        entity.setProjectId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSettingJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setUpdateTime(cursor.getLong(offset + 10));
        entity.setUploadTime(cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        entity.setDId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfo entity) {
        return entity != null ? entity.getDId() : null;
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        return entity.getDId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
