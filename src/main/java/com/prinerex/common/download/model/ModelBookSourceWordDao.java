/*
 * Maps ModelBookSourceWord entities to rows of the BookSourceWordTab table for greenDAO, keyed by
 * a text ID, with seven text columns and no separate index. bindValues writes an entity into a
 * statement, and readEntity and readKey rebuild it from a cursor. queryBySourceId returns the rows
 * with a given SOURCE_ID through a query that is built once and cached in sourceIdQuery. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind positions and the
 * offset-relative cursor indexes must stay aligned.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.ModelBookSourceWord;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ModelBookSourceWordDao extends AbstractDao<ModelBookSourceWord, String> {

    public static final String TABLENAME = "BookSourceWordTab";

    /**
     * Built on the first queryBySourceId call under this DAO's lock and reused afterwards; null
     * until then.
     */
    public Query<ModelBookSourceWord> sourceIdQuery;

    public ModelBookSourceWordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix turns a rerun against an existing table into a no-op instead of an execSQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the primary key constrains ID: NOT NULL rejects a null id, and a repeated id breaks
        // uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "\"BookSourceWordTab\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"WORD_ID\" TEXT," + // 1: wordId
                "\"SOURCE_ID\" TEXT," + // 2: sourceId
                "\"POINT_PATH\" TEXT," + // 3: pointPath
                "\"PIC_PATH\" TEXT," + // 4: picPath
                "\"STROKE_IMG_DIR_PATH\" TEXT," + // 5: strokeImgDirPath
                "\"COMPOSITE_IMG_DIR_PATH\" TEXT);"); // 6: CompositeImgDirPath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BookSourceWordTab\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ModelBookSourceWord entity) {
        // Clearing first keeps a reused statement from carrying the last entity's string into a
        // column whose field is now null; unbound positions become NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String wordId = entity.getWordId();
        if (wordId != null) {
            stmt.bindString(2, wordId);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(3, sourceId);
        }

        String pointPath = entity.getPointPath();
        if (pointPath != null) {
            stmt.bindString(4, pointPath);
        }

        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(5, picPath);
        }

        String strokeImgDirPath = entity.getStrokeImgDirPath();
        if (strokeImgDirPath != null) {
            stmt.bindString(6, strokeImgDirPath);
        }

        String CompositeImgDirPath = entity.getCompositeImgDirPath();
        if (CompositeImgDirPath != null) {
            stmt.bindString(7, CompositeImgDirPath);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ModelBookSourceWord entity) {
        // Same seven bindings as the DatabaseStatement overload, for the platform SQLiteStatement;
        // the two must change together.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String wordId = entity.getWordId();
        if (wordId != null) {
            stmt.bindString(2, wordId);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(3, sourceId);
        }

        String pointPath = entity.getPointPath();
        if (pointPath != null) {
            stmt.bindString(4, pointPath);
        }

        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(5, picPath);
        }

        String strokeImgDirPath = entity.getStrokeImgDirPath();
        if (strokeImgDirPath != null) {
            stmt.bindString(6, strokeImgDirPath);
        }

        String CompositeImgDirPath = entity.getCompositeImgDirPath();
        if (CompositeImgDirPath != null) {
            stmt.bindString(7, CompositeImgDirPath);
        }
    }

    @Override
    public final String updateKeyAfterInsert(ModelBookSourceWord entity, long rowId) {
        // The key is the entity's text id, so the rowId SQLite returns is not used.
        return entity.getId();
    }

    @Override
    public String getKey(ModelBookSourceWord entity) {
        // A null entity or a null id means no key, which hasKey turns into false.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModelBookSourceWord entity) {
        return getKey(entity) != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that this entity type can be updated.
        return true;
    }

    /**
     * Properties of entity ModelBookSourceWord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position used by the readEntity offsets; only Id is the
         * primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property WordId = new Property(1, String.class, "wordId", false, "WORD_ID");
        public final static Property SourceId = new Property(2, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property PointPath = new Property(3, String.class, "pointPath", false, "POINT_PATH");
        public final static Property PicPath = new Property(4, String.class, "picPath", false, "PIC_PATH");
        public final static Property StrokeImgDirPath = new Property(5, String.class, "strokeImgDirPath", false, "STROKE_IMG_DIR_PATH");
        public final static Property CompositeImgDirPath = new Property(6, String.class, "CompositeImgDirPath", false, "COMPOSITE_IMG_DIR_PATH");
    }


    /**
     * Returns the words that belong to the given source id; the query is built once and reused.
     */
    public List<ModelBookSourceWord> queryBySourceId(String sourceId) {
        // The lock covers only the lazy build, so two threads calling at once cannot both build
        // the query and race on the field; the listing itself runs outside the lock.
        synchronized (this) {
            if (sourceIdQuery == null) {
                org.greenrobot.greendao.query.QueryBuilder<ModelBookSourceWord> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder as parameter 0, which each call fills with the
                // caller's sourceId.
                queryBuilder.where(Properties.SourceId.eq(null));
                sourceIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // change a query another thread is running.
        Query<ModelBookSourceWord> query = sourceIdQuery.forCurrentThread();
        query.setParameter(0, sourceId);
        return query.list();
    }

    @Override
    public ModelBookSourceWord readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from column 2 and the last path from column 8; a NULL column
        // yields null for any field, since all seven are text.
        ModelBookSourceWord entity = new ModelBookSourceWord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // wordId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pointPath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picPath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // strokeImgDirPath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // CompositeImgDirPath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ModelBookSourceWord entity, int offset) {
        // Overwrites the given entity in place from the same seven columns, in the same order as
        // the constructor-based readEntity.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.text = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.pinyin = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.meaning = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.audioPath = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.imagePath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.extra = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
