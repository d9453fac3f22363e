/*
 * Maps TypeSettingInfo objects to the SQLite table TYPESETTING through greenDAO's AbstractDao with
 * a Long key. bindValues writes twelve columns in the same order as the Properties ordinals and
 * createTable. The two readEntity methods read them back at cursor offset+0 to offset+11. The two
 * direction flags are stored as text, written with String.valueOf and read with
 * Boolean.parseBoolean. A zero id is left unbound so that SQLite assigns the key, and
 * updateKeyAfterInsert then copies that key into the entity.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TypeSettingInfoDao extends AbstractDao<TypeSettingInfo, Long> {

    /**
     * createTable and dropTable spell 'TYPESETTING' literally instead of using this constant, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "TYPESETTING";

    /**
     * Properties of entity TypeSettingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset and is one below the bind index; for example,
         * LineGap is ordinal 6, read at offset+6 and bound at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_ID");
        public final static Property FontId = new Property(1, Long.class, "font_id", false, "FONT_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        /**
         * Declared as String because LEFT_RIGHT and TOP_BOTTOM hold the text "true" or "false".
         */
        public final static Property LeftRight = new Property(3, String.class, "left2right", false, "LEFT_RIGHT");
        public final static Property TopBottom = new Property(4, String.class, "top2bottom", false, "TOP_BOTTOM");
        public final static Property Lines = new Property(5, Integer.class, "lines", false, "LINES");
        public final static Property LineGap = new Property(6, Integer.class, "lineGap", false, "LINE_GAP");
        public final static Property CharGap = new Property(7, Integer.class, "charGap", false, "CHAR_GAP");
        public final static Property CharPerLine = new Property(8, Integer.class, "charPerLine", false, "CHAR_PER_LINE");
        public final static Property Size = new Property(9, Integer.class, "size", false, "SIZE");
        public final static Property PaddingRight = new Property(10, Integer.class, "paddingRight", false, "PADDING_RIGHT");
        public final static Property PaddingTop = new Property(11, Integer.class, "paddingTop", false, "PADDING_TOP");
    };

    private DaoSession daoSession;


    public TypeSettingInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    public TypeSettingInfoDao(DaoConfig config) {
        super(config);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TYPESETTING' (" + //
                "'_ID' INTEGER PRIMARY KEY ," + // 0: id
                "'FONT_ID' INTEGER ," + // 1: font_id
                "'TYPE' INTEGER ," + // 2: type
                "'LEFT_RIGHT' TEXT ," + // 3: left2right
                "'TOP_BOTTOM' TEXT ," + // 4: top2bottom
                "'LINES' INTEGER," + // 5: lines
                "'LINE_GAP' INTEGER," + // 6: lineGap
                "'CHAR_GAP' INTEGER," + // 7: charGap
                "'CHAR_PER_LINE' TEXT," + // 8: charPerLine
                "'SIZE' INTEGER," + // 9: size
                "'PADDING_RIGHT' INTEGER," + // 10: paddingRight
                "'PADDING_TOP' INTEGER);"); // 11: paddingTop
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TYPESETTING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TypeSettingInfo entity) {
        stmt.clearBindings();

        // getId returns a primitive long, so the boxed id is never null and only the zero check
        // decides whether it is bound.
        Long id = entity.getId();
        // When id is 0, index 1 stays unbound and _ID gets NULL. Because _ID is an INTEGER PRIMARY
        // KEY, SQLite then assigns a row id, normally one above the largest existing id: 8 if the
        // largest is 7.
        if (id != null && id != 0) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFontId());
 
        stmt.bindLong(3, entity.getType());
 
        // String.valueOf gives "true" or "false". On reading, Boolean.parseBoolean turns anything
        // other than "true" (in any case) into false.
        stmt.bindString(4, String.valueOf(entity.isLeft2right()));
 
        stmt.bindString(5, String.valueOf(entity.isTop2borrom()));
 
        stmt.bindLong(6, entity.getLines());
 
        stmt.bindLong(7, entity.getLineGap());
 
        stmt.bindLong(8, entity.getCharGap());
 
        // Bound as a string with no null check.
        stmt.bindString(9, entity.getCharPerLine());
 
        stmt.bindLong(10, entity.getSize());
 
        stmt.bindLong(11, entity.getPaddingright());
 
        stmt.bindLong(12, entity.getPaddingtop());
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(TypeSettingInfo entity) {
        // Boxes the primitive id, so the key is null only for a null entity.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected TypeSettingInfo readEntity(Cursor cursor, int offset) {
    	// Builds the entity with the full constructor from twelve columns starting at offset;
    	// font_id is read with getInt and widened to the long field.
    	TypeSettingInfo entity = new TypeSettingInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // font_id
            cursor.getInt(offset + 2), // type
            Boolean.parseBoolean(cursor.getString(offset + 3)), // left2right
            Boolean.parseBoolean(cursor.getString(offset + 4)), // top2borrom
            cursor.getInt(offset + 5), // lines
            cursor.getInt(offset + 6), // lineGap
            cursor.getInt(offset + 7), // charGap
            cursor.getString(offset + 8), // charPerLine
            cursor.getInt(offset + 9), // size
            cursor.getInt(offset + 10), // paddingright
            cursor.getInt(offset + 11)// paddingtop
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, TypeSettingInfo entity, int offset) {
        // Uses the same column positions as the constructor form; both methods must stay in step
        // with bindValues.
        entity.setId(cursor.getLong(offset + 0));
        entity.setFontId(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setLeft2right(Boolean.parseBoolean(cursor.getString(offset + 3)));
        entity.setTop2borrom(Boolean.parseBoolean(cursor.getString(offset + 4)));
        entity.setLines(cursor.getInt(offset + 5));
        entity.setLineGap(cursor.getInt(offset + 6));
        entity.setCharGap(cursor.getInt(offset + 7));
        entity.setCharPerLine(cursor.getString(offset + 8));
        entity.setSize(cursor.getInt(offset + 9));
        entity.setPaddingright(cursor.getInt(offset + 10));
        entity.setPaddingtop(cursor.getInt(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Gives null, not 0, when _ID is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TypeSettingInfo entity, long rowId) {
        // Writes the row id SQLite used back into the entity, so a later update or delete by key
        // reaches this row.
        entity.setId(rowId);
        return rowId;
    }

}
