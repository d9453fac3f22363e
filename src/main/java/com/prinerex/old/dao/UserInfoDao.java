/*
 * Maps UserInfo objects to rows of INFO and back for greenDAO. createTable and dropTable manage
 * the table, and bindValues writes an entity into an insert or update statement. readKey and
 * readEntity build an entity from a cursor row, and updateKeyAfterInsert copies the new row id
 * into the entity. The order of Properties, statement indices, cursor offsets and constructor
 * arguments must all match, with each statement index equal to the property ordinal plus one.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps UserInfo objects to rows of INFO. Property ordinals are the cursor offsets.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "INFO";

    public static class Properties {
        /**
         * The only primary key property; its column _id is declared INTEGER PRIMARY KEY, so it
         * holds the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginName = new Property(1, String.class, "loginName", false, "LOGINNAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Openid = new Property(4, String.class, "openid", false, "OPENID");
        public final static Property PhotoUrl = new Property(5, String.class, "photo_url", false, "PHOTO_URL");
        public final static Property Token = new Property(6, String.class, "token", false, "TOKEN");
        public final static Property ThirdOpenId = new Property(7, String.class, "thirdOpenId", false, "THIRD_OPEN_ID");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
        public final static Property ThirdType = new Property(9, String.class, "thirdType", false, "THIRD_TYPE");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'INFO' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'LOGINNAME' TEXT," +
                "'NAME' TEXT," +
                "'PASSWORD' TEXT," +
                "'OPENID' TEXT," +
                "'PHOTO_URL' TEXT," +
                "'TOKEN' TEXT," +
                "'THIRD_OPEN_ID' TEXT," +
                "'PATH' TEXT," +
                "'THIRD_TYPE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO'");
    }

    /**
     * Leaves the parameter unbound on null; that yields SQL NULL only because bindValues cleared
     * all bindings first.
     */
    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Without this, a field that is null now would keep the value bound for the previous
        // entity that used the same statement.
        stmt.clearBindings();
        // A null id leaves _id as NULL, so SQLite assigns the next row id on insert.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        bindText(stmt, 2, entity.getLoginName());
        bindText(stmt, 3, entity.getName());
        bindText(stmt, 4, entity.getPassword());
        bindText(stmt, 5, entity.getOpenid());
        bindText(stmt, 6, entity.getPhoto_url());
        bindText(stmt, 7, entity.getToken());
        bindText(stmt, 8, entity.getThirdOpenId());
        bindText(stmt, 9, entity.getPath());
        bindText(stmt, 10, entity.getThirdType());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 0, the key is column
        // 0 and LOGINNAME is column 1.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected UserInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 9 in Properties order, turning SQL NULL into null;
        // for example, with offset 3, LOGINNAME comes from column 4 and THIRD_TYPE from column 12.
        return new UserInfo(readKey(cursor, offset), text(cursor, offset + 1), text(cursor, offset + 2),
                text(cursor, offset + 3), text(cursor, offset + 4), text(cursor, offset + 5), text(cursor, offset + 6),
                text(cursor, offset + 7), text(cursor, offset + 8), text(cursor, offset + 9));
    }

    @Override
    protected void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refreshes an object already held: reads a fresh one, then copies every field onto entity
        // so existing references see the row's values.
        UserInfo read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setLoginName(read.getLoginName());
        entity.setName(read.getName());
        entity.setPassword(read.getPassword());
        entity.setOpenid(read.getOpenid());
        entity.setPhoto_url(read.getPhoto_url());
        entity.setToken(read.getToken());
        entity.setThirdOpenId(read.getThirdOpenId());
        entity.setPath(read.getPath());
        entity.setThirdType(read.getThirdType());
    }

    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Works because _id is INTEGER PRIMARY KEY, which makes it equal to the row id the insert
        // returns.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UserInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True tells greenDAO this entity has setters, so it may update an object in place through
        // the three-argument readEntity.
        return true;
    }
}
