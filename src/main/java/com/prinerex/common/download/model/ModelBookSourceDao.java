/*
 * Maps ModelBookSource entities to rows of the BookSourceTab SQLite table for greenDAO, keyed by a
 * text ID rather than the SQLite row id. createTable and dropTable manage the schema, bindValues
 * writes an entity into an insert or update statement, and readEntity and readKey rebuild entities
 * and keys from a query cursor. Column order ties these together: the Properties ordinals, the
 * CREATE TABLE order, the 1-based bind positions and the offset-relative cursor indexes must stay
 * aligned, so adding or moving a column means changing every one of them. The download state is
 * stored as text through the shared converter.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.DownloadStateConverter;
import app.download.db.ModelBookSource;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ModelBookSourceDao extends AbstractDao<ModelBookSource, String> {

    public static final String TABLENAME = "BookSourceTab";

    /**
     * Turns DownloadState into its stored text and back; both bindValues overloads and both
     * readEntity methods use it.
     */
    public final DownloadStateConverter downloadStateConverter = new DownloadStateConverter();
    /**
     * The session given to every entity this DAO attaches.
     */
    public DaoSession daoSession;

    public ModelBookSourceDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index; without it, running against an
        // existing schema makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is NOT NULL, so inserting an entity whose id is null fails, and a second row with an
        // existing ID breaks the primary key and the unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"BookSourceTab\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"TIME_MILLIS\" INTEGER NOT NULL ," + // 3: timeMillis
                "\"DOWNLOAD_URL\" TEXT," + // 4: downloadUrl
                "\"ZIP_PATH\" TEXT," + // 5: zipPath
                "\"UN_ZIP_PARENT_DIR\" TEXT," + // 6: unZipParentDir
                "\"DOWNLOAD_STATE\" TEXT," + // 7: downloadState
                "\"DOWNLOAD_PROGRESS\" INTEGER NOT NULL ," + // 8: downloadProgress
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 9: versionCode
                "\"TEMP_ZIP_SIZE\" INTEGER NOT NULL ," + // 10: tempZipSize
                "\"TOTAL_ZIP_SIZE\" INTEGER NOT NULL );"); // 11: totalZipSize
        // 创建索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BookSourceTab_ID ON \"BookSourceTab\"" +
                " (\"ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its index; without IF EXISTS, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BookSourceTab\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ModelBookSource entity) {
        // Clearing first matters because the statement is reused. A null string field is simply
        // not bound, so without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        // Primitive columns are always bound, so the NOT NULL columns get 0 rather than NULL when
        // the field was never set.
        stmt.bindLong(4, entity.getTimeMillis());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }

        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }

        String unZipParentDir = entity.getUnZipParentDir();
        if (unZipParentDir != null) {
            stmt.bindString(7, unZipParentDir);
        }

        // A null state is left unbound and stored as NULL; otherwise the converter's text goes to
        // position 8, matching DOWNLOAD_STATE at ordinal 7.
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(8, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
        stmt.bindLong(9, entity.getDownloadProgress());
        stmt.bindLong(10, entity.getVersionCode());
        stmt.bindLong(11, entity.getTempZipSize());
        stmt.bindLong(12, entity.getTotalZipSize());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ModelBookSource entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // any change must be made in both.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        stmt.bindLong(4, entity.getTimeMillis());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }

        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }

        String unZipParentDir = entity.getUnZipParentDir();
        if (unZipParentDir != null) {
            stmt.bindString(7, unZipParentDir);
        }

        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(8, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
        stmt.bindLong(9, entity.getDownloadProgress());
        stmt.bindLong(10, entity.getVersionCode());
        stmt.bindLong(11, entity.getTempZipSize());
        stmt.bindLong(12, entity.getTotalZipSize());
    }

    // Attaches the entity and hands it the session
    @Override
    public final void attachEntity(ModelBookSource entity) {
        // After the base class has done its attach step, the entity receives the session that was
        // passed to the constructor.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public String getKey(ModelBookSource entity) {
        // A null entity and a null id both give null, which hasKey reports as having no key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModelBookSource entity) {
        return getKey(entity) != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that this entity type can be updated.
        return true;
    }

    /**
     * Properties of entity ModelBookSource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column positions and cursor offsets below; only Id is flagged as the
         * primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property TimeMillis = new Property(3, long.class, "timeMillis", false, "TIME_MILLIS");
        public final static Property DownloadUrl = new Property(4, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property ZipPath = new Property(5, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property UnZipParentDir = new Property(6, String.class, "unZipParentDir", false, "UN_ZIP_PARENT_DIR");
        /**
         * Typed String because the column holds the converter's text, not the DownloadState
         * object.
         */
        public final static Property DownloadState = new Property(7, String.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DownloadProgress = new Property(8, int.class, "downloadProgress", false, "DOWNLOAD_PROGRESS");
        public final static Property VersionCode = new Property(9, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property TempZipSize = new Property(10, long.class, "tempZipSize", false, "TEMP_ZIP_SIZE");
        public final static Property TotalZipSize = new Property(11, long.class, "totalZipSize", false, "TOTAL_ZIP_SIZE");

    }

    @Override
    public final String updateKeyAfterInsert(ModelBookSource entity, long rowId) {
        // The key is the text id already on the entity, so the SQLite rowId is ignored.
        return entity.getId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ModelBookSource readEntity(Cursor cursor, int offset) {
        // offset lets the columns start inside a wider row: with offset 3, id is read from column
        // 3 and totalZipSize from column 14. NULL text columns become null, and a NULL
        // DOWNLOAD_STATE skips the converter, while numeric columns are read directly.
        ModelBookSource entity = new ModelBookSource( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
                cursor.getLong(offset + 3), // timeMillis
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // downloadUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zipPath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unZipParentDir
                cursor.isNull(offset + 7) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 7)), // downloadState
                cursor.getInt(offset + 8), // downloadProgress
                cursor.getInt(offset + 9), // versionCode
                cursor.getLong(offset + 10), // tempZipSize
                cursor.getLong(offset + 11) // totalZipSize
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ModelBookSource entity, int offset) {
        // Overwrites the given entity's fields in place from the same twelve columns, in the same
        // order as the constructor-based readEntity.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.downloadTime = cursor.getLong(offset + 3);
        entity.downloadUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.zipPath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.unzipDir = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.downloadState = cursor.isNull(offset + 7) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 7));
        entity.downloadProgress = cursor.getInt(offset + 8);
        entity.totalProgress = cursor.getInt(offset + 9);
        entity.tempZipSize = cursor.getLong(offset + 10);
        entity.totalZipSize = cursor.getLong(offset + 11);
    }

}
