/*
 * Maps ModelLevelMusic entities to rows of the TabLevelMusics table for greenDAO, keyed by the
 * text MUSIC_ID. The table holds three text columns followed by three NOT NULL integer columns for
 * the two sizes and the download time. bindValues, readEntity and readKey rely on the same column
 * order as Properties and CREATE TABLE, so the positions must change together.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.ModelLevelMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ModelLevelMusicDao extends AbstractDao<ModelLevelMusic, String> {

    public static final String TABLENAME = "TabLevelMusics";

    public ModelLevelMusicDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix guards both the table and its unique index, so a rerun on an existing schema
        // does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MUSIC_ID is NOT NULL, so a null musicId cannot be inserted, and a repeated one breaks
        // the primary key and the index.
        db.execSQL("CREATE TABLE " + constraint + "\"TabLevelMusics\" (" +
                "\"MUSIC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: musicId
                "\"DOWNLOAD_URL\" TEXT," + // 1: downloadUrl
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"TEMP_SIZE\" INTEGER NOT NULL ," + // 3: tempSize
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 4: totalSize
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL );"); // 5: downloadTime
        // 创建索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TabLevelMusics_MUSIC_ID ON \"TabLevelMusics\"" +
                " (\"MUSIC_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // The index goes with the table; without IF EXISTS, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TabLevelMusics\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ModelLevelMusic entity) {
        // Clearing first stops a reused statement from keeping the previous entity's string where
        // this entity's field is null, so that column becomes NULL.
        stmt.clearBindings();

        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(1, musicId);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        // The three long values are always bound, so these columns never receive NULL.
        stmt.bindLong(4, entity.getTempSize());
        stmt.bindLong(5, entity.getTotalSize());
        stmt.bindLong(6, entity.getDownloadTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ModelLevelMusic entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement;
        // change both together.
        stmt.clearBindings();

        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(1, musicId);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getTempSize());
        stmt.bindLong(5, entity.getTotalSize());
        stmt.bindLong(6, entity.getDownloadTime());
    }

    @Override
    public final String updateKeyAfterInsert(ModelLevelMusic entity, long rowId) {
        // The key is the musicId already on the entity; the SQLite rowId is not used.
        return entity.getMusicId();
    }

    @Override
    public String getKey(ModelLevelMusic entity) {
        // A null entity or a null musicId gives null, which hasKey reports as false.
        if (entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModelLevelMusic entity) {
        return getKey(entity) != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity ModelLevelMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal the column positions and the cursor offsets used below; MusicId is the
         * only primary key property.
         */
        public final static Property MusicId = new Property(0, String.class, "musicId", true, "MUSIC_ID");
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property TempSize = new Property(3, long.class, "tempSize", false, "TEMP_SIZE");
        public final static Property TotalSize = new Property(4, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property DownloadTime = new Property(5, long.class, "downloadTime", false, "DOWNLOAD_TIME");
    }


    @Override
    public ModelLevelMusic readEntity(Cursor cursor, int offset) {
        // With offset 4, musicId is read from column 4 and downloadTime from column 9; NULL text
        // columns become null, while the longs are read directly.
        ModelLevelMusic entity = new ModelLevelMusic( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // musicId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.getLong(offset + 3), // tempSize
                cursor.getLong(offset + 4), // totalSize
                cursor.getLong(offset + 5) // downloadTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ModelLevelMusic entity, int offset) {
        // Overwrites the given entity in place from the same six columns, in the order the
        // constructor-based readEntity uses.
        entity.musicId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.downloadUrl = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.filePath = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.tempSize = cursor.getLong(offset + 3);
        entity.totalSize = cursor.getLong(offset + 4);
        entity.sizeLimit = cursor.getLong(offset + 5);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
