/*
 * Maps WritingHistory objects to the SQLite table RECORD, whose four columns (user id, book id,
 * writing index and available position) are all NOT NULL integers. The table declares no key
 * column, so getKey always returns null. The only row identity is SQLite's implicit rowid, which
 * updateKeyAfterInsert copies into the entity after an insert. bindValues writes the four values
 * at indexes 1 to 4, in the order of the Properties ordinals.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class WritingHistoryDao extends AbstractDao<WritingHistory, Long> {
	/**
	 * createTable builds its SQL from this constant, but dropTable spells 'RECORD' literally, so a
	 * rename must change both.
	 */
	public static final String TABLENAME = "RECORD";

	/**
	 * Properties of entity WritingHistory.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property USER_ID = new Property(0, Integer.class, "user_id", false, "USER_ID");
		public final static Property Book_Id = new Property(1, Integer.class, "book_id", false, "BOOK_ID");
		public final static Property Writing_index = new Property(2, Integer.class, "writing_index", false, "WRITING_INDEX");
		public final static Property AVAILABLE_POSITION = new Property(3, Integer.class, "available_position", false, "AVAILABLE_POSITION");
	};
	
	public WritingHistoryDao(DaoConfig config) {
		super(config);
	}

	public WritingHistoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, the statement succeeds even when RECORD already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "'" 
				+ " ('USER_ID' INTEGER NOT NULL ,'BOOK_ID' INTEGER NOT NULL ,"
				+ "'WRITING_INDEX' INTEGER NOT NULL "
				+ ",'AVAILABLE_POSITION' INTEGER NOT NULL" 
				+ ");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECORD'";
		db.execSQL(sql);
	}

	@SuppressWarnings("unused")
	@Override
	protected void bindValues(SQLiteStatement stmt, WritingHistory entity) {
		stmt.clearBindings();
		// Binds all four columns on every write, which the NOT NULL constraints require.
		stmt.bindLong(1, entity.getUser_id());
		stmt.bindLong(2, entity.getBook_id());
		stmt.bindLong(3, entity.getWriting_index());
		stmt.bindLong(4, entity.getAvailable_position());
	}

	@SuppressWarnings("unused")
	@Override
	public Long getKey(WritingHistory entity) {
		// The table has no key column, so no entity has a key to report.
		return null;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Uses the first column at offset as the key; in this table's column order that is
		// USER_ID.
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@SuppressWarnings("unused")
	@Override
	public WritingHistory readEntity(Cursor cursor, int offset) {
		return null;
	}
	
	@Override
	public void readEntity(Cursor cursor, WritingHistory entity, int offset) {
		// Each column is read as text and parsed with Integer.valueOf, so "12" becomes 12; text
		// that does not parse throws NumberFormatException.
		entity.setUser_id(Integer.valueOf(cursor.getString(offset + 0)));
		entity.setBook_id(Integer.valueOf(cursor.getString(offset + 1)));
		entity.setIndex(Integer.valueOf(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)));
		entity.setAvailable_position(Integer.valueOf(cursor.getString(offset + 3)));
	}

	@Override
	protected Long updateKeyAfterInsert(WritingHistory entity, long rowId) {
		// Stores SQLite's implicit rowid, the only identity a row in this table has.
		entity.setId(rowId);
		return rowId;
	}

}
