/*
 * Maps ModelMusic entities to and from rows of the MusicTab SQLite table through greenDAO, keyed
 * by the string music id. The static createTable and dropTable methods manage the schema. The two
 * bindValues overloads copy an entity's fields into a prepared statement at 1-based positions, and
 * the readEntity and readKey methods rebuild them from a cursor at 0-based positions shifted by an
 * offset. Properties, the CREATE TABLE text, the bind indexes and the cursor reads all follow one
 * 11-column order, so adding or moving a column means changing all four together. The download
 * state is the only field stored through a converter, which turns it into text and back.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.DownloadStateConverter;
import app.download.db.ModelMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "MusicTab".
*/
public class ModelMusicDao extends AbstractDao<ModelMusic, String> {

    /**
     * The SQL strings below spell the table name literally rather than reading this constant, so
     * the two have to be kept equal by hand.
     */
    public static final String TABLENAME = "MusicTab";

    /**
     * Properties of entity ModelMusic.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the 0-based cursor column and one less than the bind index;
         * DownloadTime, for example, has ordinal 9, is read at offset + 9 and is bound at index
         * 10. Only MusicId is flagged as the primary key.
         */
        public final static Property MusicId = new Property(0, String.class, "musicId", true, "MUSIC_ID");
        public final static Property MusicName = new Property(1, String.class, "musicName", false, "MUSIC_NAME");
        public final static Property TempZipSize = new Property(2, long.class, "tempZipSize", false, "TEMP_ZIP_SIZE");
        public final static Property TotalZipSize = new Property(3, long.class, "totalZipSize", false, "TOTAL_ZIP_SIZE");
        public final static Property UnZipParentDir = new Property(4, String.class, "unZipParentDir", false, "UN_ZIP_PARENT_DIR");
        public final static Property ZipPath = new Property(5, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property LongMusicFilePath = new Property(6, String.class, "longMusicFilePath", false, "LONG_MUSIC_FILE_PATH");
        public final static Property ShortMusicFilePath = new Property(7, String.class, "shortMusicFilePath", false, "SHORT_MUSIC_FILE_PATH");
        public final static Property DownloadUrl = new Property(8, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property DownloadTime = new Property(9, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property DownloadState = new Property(10, String.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    /**
     * One converter instance serves both bindValues overloads and both readEntity methods, so
     * state text is written and parsed the same way in every path.
     */
    public final DownloadStateConverter downloadStateConverter = new DownloadStateConverter();

    public ModelMusicDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is also put on the index statement, so a call with true succeeds even
        // when both the table and its index already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MusicTab\" (" +
                "\"MUSIC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: musicId
                "\"MUSIC_NAME\" TEXT," + // 1: musicName
                "\"TEMP_ZIP_SIZE\" INTEGER NOT NULL ," + // 2: tempZipSize
                "\"TOTAL_ZIP_SIZE\" INTEGER NOT NULL ," + // 3: totalZipSize
                "\"UN_ZIP_PARENT_DIR\" TEXT," + // 4: unZipParentDir
                "\"ZIP_PATH\" TEXT," + // 5: zipPath
                "\"LONG_MUSIC_FILE_PATH\" TEXT," + // 6: longMusicFilePath
                "\"SHORT_MUSIC_FILE_PATH\" TEXT," + // 7: shortMusicFilePath
                "\"DOWNLOAD_URL\" TEXT," + // 8: downloadUrl
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 9: downloadTime
                "\"DOWNLOAD_STATE\" TEXT);"); // 10: downloadState
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MusicTab_MUSIC_ID ON \"MusicTab\"" +
                " (\"MUSIC_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MusicTab\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, ModelMusic entity) {
        // Clearing first resets every parameter to NULL, so a null field skipped below is stored
        // as NULL rather than keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String musicId = entity.getId();
        if (musicId != null) {
            stmt.bindString(1, musicId);
        }
 
        String musicName = entity.getName();
        if (musicName != null) {
            stmt.bindString(2, musicName);
        }
        // The size and time columns are NOT NULL and come from primitive getters, so they are
        // bound without a null check.
        stmt.bindLong(3, entity.getTempZipSize());
        stmt.bindLong(4, entity.getTotalZipSize());
 
        // Columns are filled by position, not by name: getImagePath fills index 5
        // (UN_ZIP_PARENT_DIR), getUnzipDir fills index 7 and getFontPath fills index 8, and
        // readEntity writes the same fields back from offsets 4, 6 and 7, so the values make the
        // round trip unchanged.
        String unZipParentDir = entity.getImagePath();
        if (unZipParentDir != null) {
            stmt.bindString(5, unZipParentDir);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }
 
        String longMusicFilePath = entity.getUnzipDir();
        if (longMusicFilePath != null) {
            stmt.bindString(7, longMusicFilePath);
        }
 
        String shortMusicFilePath = entity.getFontPath();
        if (shortMusicFilePath != null) {
            stmt.bindString(8, shortMusicFilePath);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(9, downloadUrl);
        }
        stmt.bindLong(10, entity.getDownloadTime());
 
        // A null state leaves index 11 as NULL; otherwise the converter's text form is stored.
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(11, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, ModelMusic entity) {
        // Uses the same column layout as the DatabaseStatement overload above, so a change to one
        // has to be repeated in the other.
        stmt.clearBindings();
 
        String musicId = entity.getId();
        if (musicId != null) {
            stmt.bindString(1, musicId);
        }
 
        String musicName = entity.getName();
        if (musicName != null) {
            stmt.bindString(2, musicName);
        }
        stmt.bindLong(3, entity.getTempZipSize());
        stmt.bindLong(4, entity.getTotalZipSize());
 
        String unZipParentDir = entity.getImagePath();
        if (unZipParentDir != null) {
            stmt.bindString(5, unZipParentDir);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }
 
        String longMusicFilePath = entity.getUnzipDir();
        if (longMusicFilePath != null) {
            stmt.bindString(7, longMusicFilePath);
        }
 
        String shortMusicFilePath = entity.getFontPath();
        if (shortMusicFilePath != null) {
            stmt.bindString(8, shortMusicFilePath);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(9, downloadUrl);
        }
        stmt.bindLong(10, entity.getDownloadTime());
 
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(11, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
    }

    /** Returns the entity's key after an insert; the row id is not used. */
    @Override
    public final String updateKeyAfterInsert(ModelMusic entity, long rowId) {
        // The key is the string id already held by the entity, so SQLite's generated row id is
        // ignored and nothing is written back to the entity.
        return entity.getId();
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public String getKey(ModelMusic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Entities of this table can be updated. */
    @Override
    public boolean hasKey(ModelMusic entity) {
        // Returns false both for a null entity and for an entity whose id is null.
        return getKey(entity) != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Reads an entity from the cursor, starting at the given column offset. */
    @Override
    public ModelMusic readEntity(Cursor cursor, int offset) {
        // A non-zero offset reads a block of columns that starts later in the cursor; with offset
        // 3, musicId comes from column 3 and downloadState from column 13. Text columns are
        // checked with isNull first so that SQL NULL becomes a Java null, while the NOT NULL
        // numeric columns are read directly.
        ModelMusic entity = new ModelMusic(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // musicId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // musicName
            cursor.getLong(offset + 2), // tempZipSize
            cursor.getLong(offset + 3), // totalZipSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unZipParentDir
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zipPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // longMusicFilePath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shortMusicFilePath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // downloadUrl
            cursor.getLong(offset + 9), // downloadTime
            cursor.isNull(offset + 10) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 10)) // downloadState
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place by assigning its fields directly, in the same column
     * order as the constructor call above, instead of allocating a new entity.
     */
    @Override
    public void readEntity(Cursor cursor, ModelMusic entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.tempZipSize = cursor.getLong(offset + 2);
        entity.totalZipSize = cursor.getLong(offset + 3);
        entity.imagePath = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.zipPath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.unzipDir = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.fontPath = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.downloadUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.downloadTime = cursor.getLong(offset + 9);
        // The converter is called only for non-null text; a NULL column leaves downloadState null.
        entity.downloadState = cursor.isNull(offset + 10) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 10));
    }
    
    /** Reads the key column from the cursor, starting at the given column offset. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary-key column at offset + 0, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
}
