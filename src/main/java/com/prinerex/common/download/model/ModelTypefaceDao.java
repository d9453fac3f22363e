/*
 * Maps ModelTypeface entities to and from rows of the FontTab SQLite table through greenDAO, keyed
 * by the string font id. The static createTable and dropTable methods manage the schema. The two
 * bindValues overloads copy an entity's fields into a prepared statement at 1-based positions, and
 * the readEntity and readKey methods rebuild them from a cursor at 0-based positions shifted by an
 * offset. Properties, the CREATE TABLE text, the bind indexes and the cursor reads all follow one
 * 16-column order, so any column change has to touch all four. Besides the converter-backed
 * download state, the boolean and int fields are stored as SQLite integers and converted back on
 * read.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.DownloadStateConverter;
import app.download.db.ModelTypeface;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "FontTab".
*/
public class ModelTypefaceDao extends AbstractDao<ModelTypeface, String> {

    /**
     * The SQL strings below spell the table name literally rather than reading this constant, so
     * the two have to be kept equal by hand.
     */
    public static final String TABLENAME = "FontTab";

    /**
     * Properties of entity ModelTypeface.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the 0-based cursor column and one less than the bind index;
         * IsSystemUsing, for example, has ordinal 11, is read at offset + 11 and is bound at index
         * 12. Only FontId is flagged as the primary key.
         */
        public final static Property FontId = new Property(0, String.class, "fontId", true, "FONT_ID");
        public final static Property FontName = new Property(1, String.class, "fontName", false, "FONT_NAME");
        public final static Property TempZipSize = new Property(2, long.class, "tempZipSize", false, "TEMP_ZIP_SIZE");
        public final static Property FontZipSize = new Property(3, long.class, "fontZipSize", false, "FONT_ZIP_SIZE");
        public final static Property FontNameImageUrl = new Property(4, String.class, "fontNameImageUrl", false, "FONT_NAME_IMAGE_URL");
        public final static Property UnZipParentDir = new Property(5, String.class, "unZipParentDir", false, "UN_ZIP_PARENT_DIR");
        public final static Property ZipPath = new Property(6, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property TypefacePath = new Property(7, String.class, "typefacePath", false, "TYPEFACE_PATH");
        public final static Property FontNameImagePath = new Property(8, String.class, "fontNameImagePath", false, "FONT_NAME_IMAGE_PATH");
        public final static Property DownloadUrl = new Property(9, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property DownloadTime = new Property(10, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        /**
         * The Java type is boolean, but the column is an INTEGER that holds 1 or 0, converted in
         * bindValues and readEntity.
         */
        public final static Property IsSystemUsing = new Property(11, boolean.class, "isSystemUsing", false, "IS_SYSTEM_USING");
        public final static Property PressMode = new Property(12, int.class, "pressMode", false, "PRESS_MODE");
        public final static Property BrushType = new Property(13, int.class, "brushType", false, "BRUSH_TYPE");
        public final static Property BrushWidth = new Property(14, int.class, "brushWidth", false, "BRUSH_WIDTH");
        public final static Property DownloadState = new Property(15, String.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    /**
     * One converter instance serves both bindValues overloads and both readEntity methods, so
     * state text is written and parsed the same way in every path.
     */
    public final DownloadStateConverter downloadStateConverter = new DownloadStateConverter();

    public ModelTypefaceDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is also put on the index statement, so a call with true succeeds even
        // when both the table and its index already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FontTab\" (" +
                "\"FONT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fontId
                "\"FONT_NAME\" TEXT," + // 1: fontName
                "\"TEMP_ZIP_SIZE\" INTEGER NOT NULL ," + // 2: tempZipSize
                "\"FONT_ZIP_SIZE\" INTEGER NOT NULL ," + // 3: fontZipSize
                "\"FONT_NAME_IMAGE_URL\" TEXT," + // 4: fontNameImageUrl
                "\"UN_ZIP_PARENT_DIR\" TEXT," + // 5: unZipParentDir
                "\"ZIP_PATH\" TEXT," + // 6: zipPath
                "\"TYPEFACE_PATH\" TEXT," + // 7: typefacePath
                "\"FONT_NAME_IMAGE_PATH\" TEXT," + // 8: fontNameImagePath
                "\"DOWNLOAD_URL\" TEXT," + // 9: downloadUrl
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 10: downloadTime
                "\"IS_SYSTEM_USING\" INTEGER NOT NULL ," + // 11: isSystemUsing
                "\"PRESS_MODE\" INTEGER NOT NULL ," + // 12: pressMode
                "\"BRUSH_TYPE\" INTEGER NOT NULL ," + // 13: brushType
                "\"BRUSH_WIDTH\" INTEGER NOT NULL ," + // 14: brushWidth
                "\"DOWNLOAD_STATE\" TEXT);"); // 15: downloadState
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FontTab_FONT_ID ON \"FontTab\"" +
                " (\"FONT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FontTab\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, ModelTypeface entity) {
        // Clearing first resets every parameter to NULL, so a null field skipped below is stored
        // as NULL rather than keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String fontId = entity.getId();
        if (fontId != null) {
            stmt.bindString(1, fontId);
        }
 
        String fontName = entity.getName();
        if (fontName != null) {
            stmt.bindString(2, fontName);
        }
        // The size columns are NOT NULL and come from primitive getters, so they are bound without
        // a null check.
        stmt.bindLong(3, entity.getTempZipSize());
        stmt.bindLong(4, entity.getFontZipSize());
 
        // Columns are filled by position, not by name: getImageUrl fills index 5
        // (FONT_NAME_IMAGE_URL), getUnzipDir fills index 6 and getImagePath fills index 9
        // (FONT_NAME_IMAGE_PATH), and readEntity writes imageUrl, unzipDir and imagePath back from
        // offsets 4, 5 and 8, so the values make the round trip unchanged.
        String fontNameImageUrl = entity.getImageUrl();
        if (fontNameImageUrl != null) {
            stmt.bindString(5, fontNameImageUrl);
        }
 
        String unZipParentDir = entity.getUnzipDir();
        if (unZipParentDir != null) {
            stmt.bindString(6, unZipParentDir);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(7, zipPath);
        }
 
        String typefacePath = entity.getTypefacePath();
        if (typefacePath != null) {
            stmt.bindString(8, typefacePath);
        }
 
        String fontNameImagePath = entity.getImagePath();
        if (fontNameImagePath != null) {
            stmt.bindString(9, fontNameImagePath);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }
        stmt.bindLong(11, entity.getDownloadTime());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(12, entity.isSystemUsing() ? 1L: 0L);
        // The int values widen to long without loss; a brushWidth of 12 is bound as 12 and comes
        // back from getInt as 12.
        stmt.bindLong(13, entity.getPressMode());
        stmt.bindLong(14, entity.getBrushType());
        stmt.bindLong(15, entity.getBrushWidth());
 
        // A null state leaves index 16 as NULL; otherwise the converter's text form is stored.
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(16, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, ModelTypeface entity) {
        // Uses the same column layout as the DatabaseStatement overload above, so a change to one
        // has to be repeated in the other.
        stmt.clearBindings();
 
        String fontId = entity.getId();
        if (fontId != null) {
            stmt.bindString(1, fontId);
        }
 
        String fontName = entity.getName();
        if (fontName != null) {
            stmt.bindString(2, fontName);
        }
        stmt.bindLong(3, entity.getTempZipSize());
        stmt.bindLong(4, entity.getFontZipSize());
 
        String fontNameImageUrl = entity.getImageUrl();
        if (fontNameImageUrl != null) {
            stmt.bindString(5, fontNameImageUrl);
        }
 
        String unZipParentDir = entity.getUnzipDir();
        if (unZipParentDir != null) {
            stmt.bindString(6, unZipParentDir);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(7, zipPath);
        }
 
        String typefacePath = entity.getTypefacePath();
        if (typefacePath != null) {
            stmt.bindString(8, typefacePath);
        }
 
        String fontNameImagePath = entity.getImagePath();
        if (fontNameImagePath != null) {
            stmt.bindString(9, fontNameImagePath);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }
        stmt.bindLong(11, entity.getDownloadTime());
        stmt.bindLong(12, entity.isSystemUsing() ? 1L: 0L);
        stmt.bindLong(13, entity.getPressMode());
        stmt.bindLong(14, entity.getBrushType());
        stmt.bindLong(15, entity.getBrushWidth());
 
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(16, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
    }

    /** Returns the entity's key after an insert; the row id is not used. */
    @Override
    public final String updateKeyAfterInsert(ModelTypeface entity, long rowId) {
        // The key is the string id already held by the entity, so SQLite's generated row id is
        // ignored and nothing is written back to the entity.
        return entity.getId();
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public String getKey(ModelTypeface entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Entities of this table can be updated. */
    @Override
    public boolean hasKey(ModelTypeface entity) {
        // Returns false both for a null entity and for an entity whose id is null.
        return getKey(entity) != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Reads an entity from the cursor, starting at the given column offset. */
    @Override
    public ModelTypeface readEntity(Cursor cursor, int offset) {
        // A non-zero offset reads a block of columns that starts later in the cursor; with offset
        // 2, fontId comes from column 2, isSystemUsing from column 13 and downloadState from
        // column 17. Text columns are checked with isNull first so that SQL NULL becomes a Java
        // null, while the NOT NULL numeric columns are read directly, and the stored integer flag
        // becomes a boolean by comparing it with zero.
        ModelTypeface entity = new ModelTypeface(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fontId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fontName
            cursor.getLong(offset + 2), // tempZipSize
            cursor.getLong(offset + 3), // fontZipSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fontNameImageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unZipParentDir
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // zipPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typefacePath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fontNameImagePath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // downloadUrl
            cursor.getLong(offset + 10), // downloadTime
            cursor.getShort(offset + 11) != 0, // isSystemUsing
            cursor.getInt(offset + 12), // pressMode
            cursor.getInt(offset + 13), // brushType
            cursor.getInt(offset + 14), // brushWidth
            cursor.isNull(offset + 15) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 15)) // downloadState
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place by assigning its fields directly, in the same column
     * order as the constructor call above, instead of allocating a new entity.
     */
    @Override
    public void readEntity(Cursor cursor, ModelTypeface entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.tempZipSize = cursor.getLong(offset + 2);
        entity.fontZipSize = cursor.getLong(offset + 3);
        entity.imageUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.unzipDir = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.zipPath = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.typefacePath = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.imagePath = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.downloadUrl = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.downloadTime = cursor.getLong(offset + 10);
        // Any non-zero stored value reads back as true, not only 1.
        entity.systemUsing = cursor.getShort(offset + 11) != 0;
        entity.pressMode = cursor.getInt(offset + 12);
        entity.brushType = cursor.getInt(offset + 13);
        entity.brushWidth = cursor.getInt(offset + 14);
        // The converter is called only for non-null text; a NULL column leaves downloadState null.
        entity.downloadState = cursor.isNull(offset + 15) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 15));
    }
    
    /** Reads the key column from the cursor, starting at the given column offset. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary-key column at offset + 0, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
}
