/*
 * Maps TFontsInfo objects to rows of the SQLite table T_FONTS through greenDAO's AbstractDao,
 * using the entity id as a Long key. Four places follow the same column order, 0 to 15: the
 * Properties ordinals, the column list in createTable, the bind indexes in bindValues and the
 * cursor offsets in both readEntity methods. Adding or moving a column therefore means changing
 * all four together. On writes the base class calls bindValues and, after an insert,
 * updateKeyAfterInsert. On reads it calls readKey and readEntity with the offset where this
 * table's columns begin in the cursor.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class TFontsInfoDao extends AbstractDao<TFontsInfo, Long> {

    /**
     * createTable and dropTable spell 'T_FONTS' literally instead of using this constant, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "T_FONTS";

    /**
     * Properties of entity TFontsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs an ordinal with a field name and a column name. The ordinal equals
         * the cursor offset used in readEntity and is one less than the bind index in bindValues;
         * for example, FontName is ordinal 2, read at offset+2 and bound at index 3.
         */
        public final static Property Id = new Property(0, Integer.class, "id", true, "_ID");
        public final static Property FontId = new Property(1, Integer.class, "font_id", false, "FONT_ID");
        public final static Property FontName = new Property(2, String.class, "s_font_name", false, "FONT_NAME");
        public final static Property FontType = new Property(3, String.class, "s_font_type", false, "FONT_TYPE");
        public final static Property FontFile = new Property(4, String.class, "s_font_file", false, "FONT_FILE");
        public final static Property FontPicUrl = new Property(5, String.class, "s_font_pic_url", false, "FONT_PIC_URL");
        public final static Property FontDescription = new Property(6, String.class, "s_font_description", false, "FONT_DESCRIPTION");
        public final static Property BrushType = new Property(7, Integer.class, "n_brush_type", false, "BRUSH_TYPE");
        public final static Property BrushWidth = new Property(8, Integer.class, "r_brush_width", false, "BRUSH_WIDTH");
        public final static Property BrushColor = new Property(9, Integer.class, "s_brush_color", false, "BRUSH_COLOR");
        public final static Property UserId = new Property(10, Long.class, "n_user_id", false, "USER_ID");
        public final static Property UploadTime = new Property(11, java.util.Date.class, "uploadtime", false, "UPLOAD_TIME");
        public final static Property SubjectId = new Property(12, Integer.class, "n_subject_id", false, "SUBJECT_ID");
        public final static Property LayoutType = new Property(13, Integer.class, "n_layout_type", false, "LAYOUT_TYPE");
        public final static Property Download_state = new Property(14, String.class, "download_state", false, "DOWNLOAD_STATE");
        public final static Property Download_Url = new Property(15, String.class, "download_url", false, "DOWNLOAD_URL");
    };

    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so daoSession stays null.
     */
    public TFontsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TFontsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds even when T_FONTS already exists, so it
        // can run on every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'T_FONTS' (" + //
                "'_ID' INTEGER PRIMARY KEY ," + // 0: id
                "'FONT_ID' INTEGER ," + // 1: font_id
                "'FONT_NAME' TEXT ," + // 2: s_font_name
                "'FONT_TYPE' TEXT ," + // 3: s_font_type
                "'FONT_FILE' TEXT ," + // 4: s_font_file
                "'FONT_PIC_URL' TEXT ," + // 5: s_font_pic_url
                "'FONT_DESCRIPTION' TEXT ," + // 6: s_font_description
                "'BRUSH_TYPE' INTEGER," + // 7: n_brush_type
                "'BRUSH_WIDTH' REAL," + // 8: r_brush_width
                "'BRUSH_COLOR' TEXT," + // 9: s_brush_color
                "'USER_ID' INTEGER ," + // 10: n_user_id
                "'UPLOAD_TIME' INTEGER ," + // 11: uploadtime
                "'SUBJECT_ID' INTEGER," + // 12: n_subject_id
                "'LAYOUT_TYPE' INTEGER," + // 13: n_layout_type
                "'DOWNLOAD_STATE' INTEGER," + // 14: download_state
                "'DOWNLOAD_URL' TEXT);"); // 15: download_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'T_FONTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TFontsInfo entity) {
        // Clears earlier bindings so that no value from a previous use of the statement carries
        // over into this row.
        stmt.clearBindings();

        // Every column, the key at index 1 included, is bound with no null check. An explicit id
        // is therefore written as the row's _ID instead of SQLite choosing one.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFont_id());
        stmt.bindString(3, entity.getS_font_name());

        stmt.bindString(4, entity.getS_font_type());

        stmt.bindString(5, entity.getS_font_file());
 
        stmt.bindString(6, entity.getS_font_pic_url());
 
        stmt.bindString(7, entity.getS_font_description());

        stmt.bindLong(8, entity.getN_brush_type());
  
        stmt.bindLong(9, entity.getR_brush_width());

		stmt.bindString(10, entity.getS_brush_color());
 
        stmt.bindLong(11, entity.getN_user_id());
 
        // Stores the upload time as milliseconds since the epoch; readEntity rebuilds the Date
        // from that long, so 1000 becomes one second past the epoch.
        stmt.bindLong(12, entity.getUploadtime().getTime());
  
        stmt.bindLong(13, entity.getN_subject_id());  

        stmt.bindLong(14, entity.getN_layout_type());
        
        stmt.bindLong(15, entity.getDownload_state());
        
        stmt.bindString(16, entity.getDownload_url());
        
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(TFontsInfo entity) {
        // Boxes the id into the Long key type the DAO is declared with; a null entity gives a null
        // key.
        return entity != null ? Long.valueOf(entity.getId()) : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class pass the new row id to updateKeyAfterInsert after an
        // insert.
        return true;
    }

    /** @inheritdoc */
    @Override
    public TFontsInfo readEntity(Cursor cursor, int offset) {
    	// Builds a new entity from the sixteen columns starting at offset. Only FONT_TYPE is
    	// checked for NULL and mapped to null explicitly.
    	TFontsInfo entity = new TFontsInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // font_id
            cursor.getString(offset + 2), // s_font_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // s_font_type
            cursor.getString(offset + 4), // s_font_file
            cursor.getString(offset + 5), // s_font_pic_url
            cursor.getString(offset + 6), // s_font_description
            cursor.getInt(offset + 7), // n_brush_type
            cursor.getInt(offset + 8), // r_brush_width
            cursor.getString(offset + 9), // s_brush_color
            cursor.getInt(offset + 10), // n_user_id
			new Date(cursor.getLong(offset + 11)), // uploadtime
            cursor.getInt(offset + 12), // n_subject_id
            cursor.getInt(offset + 13), // n_layout_type
            cursor.getInt(offset + 14), // download_state
            cursor.getString(offset + 15) // download_url

        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, TFontsInfo entity, int offset) {
        // Refills an existing entity from the same column positions as the constructor-based
        // readEntity, so both methods must keep the same order.
        entity.setId(cursor.getInt(offset + 0));
        entity.setFont_id(cursor.getInt(offset + 1));
        entity.setS_font_name(cursor.getString(offset + 2));
        entity.setS_font_type(cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3));
        entity.setS_font_file(cursor.getString(offset + 4));
        entity.setS_font_pic_url(cursor.getString(offset + 5));
        entity.setS_font_description(cursor.getString(offset + 6));
        entity.setN_brush_type(cursor.getInt(offset + 7));
        entity.setR_brush_width(cursor.getInt(offset + 8));
        entity.setS_brush_color(cursor.getString(offset + 9));
        entity.setN_user_id(cursor.getInt(offset + 10));
        entity.setUploadtime(new Date(cursor.getLong(offset + 11)));
        entity.setN_subject_id(cursor.getInt(offset + 12));
        entity.setN_layout_type(cursor.getInt(offset + 13));
        entity.setDownload_state(cursor.getInt(offset + 14));
        entity.setDownload_url(cursor.getString(offset + 15));
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the _ID column and gives null, not 0, when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TFontsInfo entity, long rowId) {
    	// Copies SQLite's row id into the entity after an insert. The int cast keeps only the low
    	// 32 bits, so the stored id equals rowId only while rowId fits in an int; for example,
    	// rowId 42 gives id 42.
    	entity.setId((int) rowId);
        return rowId;
    }

}
