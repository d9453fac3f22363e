/*
 * Persists GameDownloadTask records in the SQLite table GameSourceTab through greenDAO, keyed by
 * the text column LEVEL_ID, which holds the task's game id. createTable and dropTable manage the
 * schema. The two bindValues overloads write an entity into an insert or update statement, and the
 * two readEntity overloads build or refill one from a cursor row. Every method uses the same
 * column order: column i is bind parameter i+1 and cursor index offset+i. The game type and
 * download state are stored as text through the two converter fields, and the four long values
 * live in NOT NULL integer columns.
 */
package com.prinerex.common.gameLoader.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.gameLoader.GameType;

import app.download.db.DaoSession;
import app.game.loader.GameDownloadTask;
import app.game.loader.GameTypeConverter;

import app.download.db.DownloadStateConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class GameDownloadModelDao extends AbstractDao<GameDownloadTask, String> {

    public static final String TABLENAME = "GameSourceTab";

    /**
     * Each DAO instance owns its own converters. They turn GameType and DownloadState into the
     * strings stored in GAME_TYPE and DOWNLOAD_STATE, and back again when rows are read.
     */
    public final GameTypeConverter gameTypeConverter = new GameTypeConverter();
    public final DownloadStateConverter downloadStateConverter = new DownloadStateConverter();

    /**
     * Properties of entity GameDownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal and must match the bind and cursor
         * positions below. GameType and DownloadState are declared String.class because their
         * columns hold the converted text, and only LevelId is flagged as the primary key.
         */
        public final static Property LevelId = new Property(0, String.class, "levelId", true, "LEVEL_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property MusicId = new Property(2, String.class, "musicId", false, "MUSIC_ID");
        public final static Property GameType = new Property(3, String.class, "gameType", false, "GAME_TYPE");
        public final static Property DownloadUrl = new Property(4, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property ZipPath = new Property(5, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property UnzipParentDir = new Property(6, String.class, "unzipParentDir", false, "UNZIP_PARENT_DIR");
        public final static Property DownloadState = new Property(7, String.class, "downloadState", false, "DOWNLOAD_STATE");

        /**
         * These four map primitive long getters, so their columns are NOT NULL and bindValues
         * binds them unconditionally.
         */
        public final static Property TempSize = new Property(8, long.class, "tempSize", false, "TEMP_SIZE");
        public final static Property TotalSize = new Property(9, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property TimeMillis = new Property(10, long.class, "timeMillis", false, "TIME_MILLIS");
        public final static Property VersionCode = new Property(11, long.class, "versionCode", false, "VERSION_CODE");
    }


    public GameDownloadModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix applies to both the table and its index, so calling with true on an
        // existing schema does nothing rather than failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GameSourceTab\" (" + //
                "\"LEVEL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: levelId
                "\"NAME\" TEXT," + // 1: name
                "\"MUSIC_ID\" TEXT," + // 2: musicId
                "\"GAME_TYPE\" TEXT," + // 3: gameType
                "\"DOWNLOAD_URL\" TEXT," + // 4: downloadUrl
                "\"ZIP_PATH\" TEXT," + // 5: zipPath
                "\"UNZIP_PARENT_DIR\" TEXT," + // 6: unzipParentDir
                "\"DOWNLOAD_STATE\" TEXT," + // 7: downloadState
                "\"TEMP_SIZE\" INTEGER NOT NULL ," + // 8: tempSize
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 9: totalSize
                "\"TIME_MILLIS\" INTEGER NOT NULL ," + // 10: timeMillis
                "\"VERSION_CODE\" INTEGER NOT NULL );"); // 11: versionCode

        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GameSourceTab_LEVEL_ID ON \"GameSourceTab\"" + " (\"LEVEL_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so IDX_GameSourceTab_LEVEL_ID goes too.
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GameSourceTab\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GameDownloadTask entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping a value bound for a previous entity when the statement is reused.
        stmt.clearBindings();

        // Bind positions are 1-based: column 0, LEVEL_ID, takes index 1 from the game id. This is
        // the primary key, so it must be non-null for the NOT NULL constraint to accept the row.
        String levelId = entity.getGameId();
        if (levelId != null) {
            stmt.bindString(1, levelId);
        }

        String name = entity.getGameName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // MUSIC_ID is written from getSourceUrl and read back into sourceUrl, so both directions
        // agree on this column.
        String musicId = entity.getSourceUrl();
        if (musicId != null) {
            stmt.bindString(3, musicId);
        }

        // A null type leaves GAME_TYPE NULL; otherwise the converter's string is stored.
        // readEntity reverses the conversion only for non-null cells.
        GameType gameType = entity.getGameType();
        if (gameType != null) {
            stmt.bindString(4, gameTypeConverter.convertToDatabaseValue(gameType));
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }
        // ZIP_PATH is written from getFileDir and read back into filePath; UNZIP_PARENT_DIR is
        // written from getRootDir and read back into rootDir.
        String zipPath = entity.getFileDir();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }
        String unzipParentDir = entity.getRootDir();
        if (unzipParentDir != null) {
            stmt.bindString(7, unzipParentDir);
        }

        DownloadState downloadState = entity.getState();
        if (downloadState != null) {
            stmt.bindString(8, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
        // Indices 9 to 12 take downloaded bytes, total bytes, start time and file size, in that
        // order, into TEMP_SIZE, TOTAL_SIZE, TIME_MILLIS and VERSION_CODE.
        stmt.bindLong(9, entity.getDownloadedBytes());
        stmt.bindLong(10, entity.getTotalBytes());
        stmt.bindLong(11, entity.getStartTime());
        stmt.bindLong(12, entity.getFileSize());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GameDownloadTask entity) {
        // Same binding as the DatabaseStatement overload, but against the platform
        // SQLiteStatement; any column change must be made in both.
        stmt.clearBindings();

        String levelId = entity.getGameId();
        if (levelId != null) {
            stmt.bindString(1, levelId);
        }

        String name = entity.getGameName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String musicId = entity.getSourceUrl();
        if (musicId != null) {
            stmt.bindString(3, musicId);
        }

        GameType gameType = entity.getGameType();
        if (gameType != null) {
            stmt.bindString(4, gameTypeConverter.convertToDatabaseValue(gameType));
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }
        String zipPath = entity.getFileDir();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }
        String unzipParentDir = entity.getRootDir();
        if (unzipParentDir != null) {
            stmt.bindString(7, unzipParentDir);
        }

        DownloadState downloadState = entity.getState();
        if (downloadState != null) {
            stmt.bindString(8, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
        stmt.bindLong(9, entity.getDownloadedBytes());
        stmt.bindLong(10, entity.getTotalBytes());
        stmt.bindLong(11, entity.getStartTime());
        stmt.bindLong(12, entity.getFileSize());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's columns, so it is read at offset plus zero.
        // The offset lets greenDAO read this entity from a joined row where its columns do not
        // start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GameDownloadTask readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 11 and must stay aligned with the constructor's
        // parameter order. NULL text cells give null, while long cells are read directly because
        // their columns cannot be NULL.
        GameDownloadTask entity = new GameDownloadTask(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : gameTypeConverter.convertToEntityProperty(cursor.getString(offset + 3)),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 7)),
                cursor.getLong(offset + 8),
                cursor.getLong(offset + 9),
                cursor.getLong(offset + 10),
                cursor.getLong(offset + 11)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameDownloadTask entity, int offset) {
        // Refills an existing instance field by field from the same positions as the constructor
        // path; this is what lets isEntityUpdateable return true.
        entity.gameId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.gameName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.sourceUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.gameType = cursor.isNull(offset + 3) ? null : gameTypeConverter.convertToEntityProperty(cursor.getString(offset + 3));
        entity.downloadUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.filePath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.rootDir = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.state = cursor.isNull(offset + 7) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 7));
        entity.downloadedBytes = cursor.getLong(offset + 8);
        entity.totalBytes = cursor.getLong(offset + 9);
        entity.startTime = cursor.getLong(offset + 10);
        entity.fileSize = cursor.getLong(offset + 11);
    }

    @Override
    public String getKey(GameDownloadTask entity) {
        // A null entity yields a null key, so hasKey reports false for it instead of throwing.
        if (entity != null) {
            return entity.getGameId();
        } else {
            return null;
        }
    }

    @Override
    public final String updateKeyAfterInsert(GameDownloadTask entity, long rowId) {
        // The key is the text game id, not the SQLite rowid, so rowId is ignored and the entity
        // keeps the id it was inserted with.
        return entity.getGameId();
    }

    @Override
    public boolean hasKey(GameDownloadTask entity) {
        return getKey(entity) != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
