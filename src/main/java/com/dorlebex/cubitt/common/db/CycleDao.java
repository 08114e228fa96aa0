package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.common.data.model.entity.CycleRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_cycle" (CycleRecord). */
public class CycleDao extends AbstractDao<CycleRecord, Long> {
    public static final String TABLENAME = "ht_cycle";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property CycleDays = new Property(1, int.class, "cycleDays", false, "cycle_days");
        public static final Property PeriodDays = new Property(2, int.class, "periodDays", false, "period_days");
        public static final Property ReminderEnabled = new Property(3, boolean.class, "reminderEnabled", false, "reminder_enabled");
        public static final Property LastPeriodDate = new Property(4, String.class, "lastPeriodDate", false, "last_period_date");
    }

    public CycleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_cycle\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"cycle_days\" INTEGER NOT NULL," +
                "\"period_days\" INTEGER NOT NULL," +
                "\"reminder_enabled\" INTEGER NOT NULL," +
                "\"last_period_date\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_cycle\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CycleRecord entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCycleDays());
        stmt.bindLong(3, entity.getPeriodDays());
        stmt.bindLong(4, entity.getReminderEnabled() ? 1L : 0L);
        if (entity.getLastPeriodDate() != null) stmt.bindString(5, entity.getLastPeriodDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CycleRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CycleRecord readEntity(Cursor cursor, int offset) {
        CycleRecord entity = new CycleRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CycleRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCycleDays(cursor.getInt(offset + 1));
        entity.setPeriodDays(cursor.getInt(offset + 2));
        entity.setReminderEnabled(cursor.getShort(offset + 3) != 0);
        entity.setLastPeriodDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CycleRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CycleRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CycleRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
