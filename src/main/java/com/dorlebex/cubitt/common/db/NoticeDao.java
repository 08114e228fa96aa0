package com.dorlebex.cubitt.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.entity.Notice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ht_notice" (Notice). */
public class NoticeDao extends AbstractDao<Notice, Long> {
    public static final String TABLENAME = "ht_notice";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property Type = new Property(2, int.class, "type", false, "type");
        public static final Property Title = new Property(3, String.class, "title", false, "title");
        public static final Property Content = new Property(4, String.class, "content", false, "content");
        public static final Property Img = new Property(5, String.class, "img", false, "img");
        public static final Property Url = new Property(6, String.class, "url", false, "url");
        public static final Property Shop = new Property(7, String.class, "shop", false, "shop");
        public static final Property Page = new Property(8, String.class, "page", false, "page");
        public static final Property CreateTime = new Property(9, long.class, "createTime", false, "create_time");
    }

    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_notice\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_id\" TEXT," +
                "\"type\" INTEGER NOT NULL," +
                "\"title\" TEXT," +
                "\"content\" TEXT," +
                "\"img\" TEXT," +
                "\"url\" TEXT," +
                "\"shop\" TEXT," +
                "\"page\" TEXT," +
                "\"create_time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_notice\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notice entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        stmt.bindLong(3, entity.getType());
        if (entity.getTitle() != null) stmt.bindString(4, entity.getTitle());
        if (entity.getContent() != null) stmt.bindString(5, entity.getContent());
        if (entity.getImg() != null) stmt.bindString(6, entity.getImg());
        if (entity.getUrl() != null) stmt.bindString(7, entity.getUrl());
        if (entity.getShop() != null) stmt.bindString(8, entity.getShop());
        if (entity.getPage() != null) stmt.bindString(9, entity.getPage());
        stmt.bindLong(10, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notice entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        Notice entity = new Notice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShop(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(Notice entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notice entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Notice entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
