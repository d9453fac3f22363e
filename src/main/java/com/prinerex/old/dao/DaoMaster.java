/*
 * Defines the greenDAO schema at version 4 for three tables (user info, writing history and fonts)
 * and builds sessions over a given database. The constructor registers each DAO class so that
 * newSession can hand their configs to DaoSession. The nested helpers create every table on a
 * fresh database and, in the Dev variant, replace them all whenever the stored version differs.
 */
package com.prinerex.old.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import app.common.AppLog;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 4;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false here, which it can do because the database file has just been
        // created and holds no tables yet.
        UserInfoDao.createTable(db, ifNotExists);
        WritingHistoryDao.createTable(db, ifNotExists);
        TFontsInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        WritingHistoryDao.dropTable(db, ifExists);
        TFontsInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(WritingHistoryDao.class);
        registerDaoClass(TFontsInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope lets the session return the same entity object for the same key while that
        // session lives.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is created.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION makes SQLiteOpenHelper call onUpgrade when a file stored at
            // another version, such as 3, is opened.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLog.info("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLog.info("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row in all three tables is lost; onCreate then rebuilds empty tables at
            // the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
