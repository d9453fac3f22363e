/*
 * GreenDAO mapping between FontInfo objects and the seven-column FONT table. It follows the same
 * pattern as the character DAO: createTable and dropTable manage the schema, bindValues fills a
 * statement in column order, and readKey and readEntity rebuild keys and entities from a cursor.
 * updateKeyAfterInsert stores the new row id in the entity, and attachEntity gives the entity its
 * DaoSession so its own delete, update and refresh calls reach this DAO.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FONT.
 */
public class FontInfoDao extends AbstractDao<FontInfo, Long> {
	
	public static final String TABLENAME = "FONT";

	private String oauth_consumer_key;
	private String openid;
	/**
	 * Handed to entities in attachEntity. It stays null if the one-argument constructor built the
	 * DAO.
	 */
	private DaoSession daoSession;

	public FontInfoDao(DaoConfig config) {
		super(config);
	}

    public FontInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Cursor offsets follow this order: 0 id, 1 font id, 2 name, 3 picture URL, 4 description,
        // 5 download state, 6 download URL.
        db.execSQL("CREATE TABLE " + constraint + "'FONT' (" + //
                "'_ID' INTEGER PRIMARY KEY ," + // 0: id
				"'FONT_ID' INTEGER ," + // 1: font_id
                "'NAME' TEXT ," + // 2: font_name
                "'PIC_URL' TEXT ," + // 3: font_pic_url
                "'DESCRIPTION' TEXT,"+ // 4: font_description
                "'DOWNLOAD_STATE' INTEGER,"+ // 5: download_state
                "'DOWNLOAD_URL' TEXT);"); // 6: download_url

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FONT'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FontInfo entity) {
        // Clears the previous entity's values from the reused statement.
        stmt.clearBindings();
 
        // The id is always bound here, so an id of 0 is written as key 0 rather than left for
        // SQLite to assign.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFont_id());
        stmt.bindString(3, entity.getFont_name());
        stmt.bindString(4, entity.getFont_pic_url());
        stmt.bindString(5, entity.getFont_description());
        stmt.bindLong(6, entity.getDownload_state());
        stmt.bindString(7, entity.getDownload_url());
        
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(FontInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FontInfo readEntity(Cursor cursor, int offset) {
        // Column offsets map to the FontInfo constructor's parameters in the same order.
        FontInfo entity = new FontInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // font_id
            cursor.getString(offset + 2), // font_name
            cursor.getString(offset + 3), // font_pic_url
            cursor.getString(offset + 4), // font_description
            cursor.getInt(offset + 5), // download_state
            cursor.getString(offset + 6) // download_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FontInfo entity, int offset) {
    	
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FontInfo entity, long rowId) {
        // The id SQLite assigned on insert becomes the entity's id, so later update and delete
        // calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FontInfo entity) {
        // A null entity has a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity FontInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches a column position from createTable, and the last argument names the
         * column for query conditions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_ID");
        public final static Property FontId = new Property(1, Long.class, "font_id", false, "FONT_ID");
        public final static Property Name = new Property(2, String.class, "font_name", false, "NAME");
        public final static Property PicUrl = new Property(3, String.class, "font_pic_url", false, "PIC_URL");
        public final static Property Description = new Property(4, String.class, "font_description", false, "DESCRIPTION");
        public final static Property Download_state = new Property(5, String.class, "download_state", false, "DOWNLOAD_STATE");
        public final static Property Download_Url = new Property(6, String.class, "download_url", false, "DOWNLOAD_URL");
    };

}
