/*
 * GreenDAO mapping between FontCharacterInfo objects and the six-column FONT_CHARACTER table.
 * createTable and dropTable manage the schema. bindValues writes an entity into an insert or
 * update statement, while readKey and readEntity rebuild keys and entities from a cursor row
 * starting at an offset. updateKeyAfterInsert writes the new row id back into the entity, and
 * attachEntity hands it the DaoSession. Column positions must agree across createTable,
 * bindValues, readEntity and Properties.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FONT_CHARACTER.
 */
public class FontCharacterInfoDao extends AbstractDao<FontCharacterInfo, Long> {

    /**
     * Table name; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FONT_CHARACTER";

    private String oauth_consumer_key;
    private String openid;
    /**
     * Passed to each attached entity. It stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    public FontCharacterInfoDao(DaoConfig config) {
        super(config);
    }

    public FontCharacterInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept instead of making execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here sets the cursor offsets that readEntity reads: 0 id, 1 character id, 2
        // font id, 3 character, 4 picture name, 5 animation name.
        db.execSQL("CREATE TABLE " + constraint + "'FONT_CHARACTER' (" + //
                "'_ID' INTEGER PRIMARY KEY ," + // 0: id
                "'CHARACTER_ID' INTEGER ," + // 1: n_character_id
                "'FONT_ID' INTEGER ," + // 2: n_font_id
                "'CHARACTER' TEXT ," + // 3: s_character
                "'PIC_NAME' TEXT ," + // 4: s_pic_name
                "'ANIMATION_NAME' TEXT);"); // 5: s_animation_name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FONT_CHARACTER'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, FontCharacterInfo entity) {
        // The statement is reused. Without clearing, a null field skipped below would keep the
        // previous entity's value.
        stmt.clearBindings();
 
        // Binding index k+1 fills column k. An id of 0 (none given) and null strings are left
        // unbound and stored as NULL, so SQLite assigns the id.
        long id = entity.getId();
        if (id != 0) {
            stmt.bindLong(1, id);
        }
        // A primitive, so it is always bound, unlike the nullable strings.
        stmt.bindLong(2, entity.getN_character_id());
        // Bound as text into an INTEGER column. SQLite's integer affinity stores numeric text such
        // as "12" as the integer 12.
        String n_font_id = entity.getN_font_id();
        if (n_font_id != null) {
            stmt.bindString(3, n_font_id);
        }
        String s_character = entity.getS_character();
        if (s_character != null) {
            stmt.bindString(4, s_character);
        }
        String s_pic_name = entity.getS_pic_name();
        if (s_pic_name != null) {
            stmt.bindString(5, s_pic_name);
        }
        String s_animation_name = entity.getS_animation_name();
        if (s_animation_name != null) {
            stmt.bindString(6, s_animation_name);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(FontCharacterInfo entity) {
        super.attachEntity(entity);
        // Gives the entity its session when the DAO attaches it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FontCharacterInfo readEntity(Cursor cursor, int offset) {
        // Reads FONT_ID back as a string, so a stored 12 comes back as "12".
        FontCharacterInfo entity = new FontCharacterInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // n_character_id
                cursor.getString(offset + 2), // n_font_id
            cursor.getString(offset + 3), // s_character
            cursor.getString(offset + 4), // s_pic_name
            cursor.getString(offset + 5) // s_animation_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FontCharacterInfo entity, int offset) {
        
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FontCharacterInfo entity, long rowId) {
        // After an insert the row id SQLite assigned, e.g. 7 for an entity inserted with id 0,
        // becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FontCharacterInfo entity) {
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
        // Lets the DAO run update statements for this entity type.
        return true;
    }
    
    /** Properties of entity FontCharacterInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal matches a column position from createTable, and the last argument is the
         * column name used in query conditions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_ID");
        public final static Property Characte_id = new Property(1, String.class, "n_character_id", false, "CHARACTER_ID");
        public final static Property Font_id = new Property(2, String.class, "n_font_id", false, "FONT_ID");
        public final static Property Character = new Property(3, String.class, "s_character", false, "CHARACTER");
        public final static Property Pic_name = new Property(4, String.class, "s_pic_name", false, "PIC_NAME");
        public final static Property Animation_name = new Property(5, String.class, "s_animation_name", false, "ANIMATION_NAME");
    };

}
