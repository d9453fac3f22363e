/*
 * Sets up the greenDAO schema for six entity tables. Static helpers create or drop every table,
 * and the open helpers call them when the database file is first created or when its stored
 * version differs from SCHEMA_VERSION. The constructor registers each DAO class, so sessions can
 * be built from the shared config map. A caller opens a Database through an OpenHelper subclass,
 * wraps it in a DaoMaster, then calls newSession to get the DAOs.
 */
package app.download.db;

import android.content.Context;
import android.util.Log;

import com.prinerex.common.download.model.ModelBookSourceDao;
import com.prinerex.common.download.model.ModelBookSourceWordDao;
import com.prinerex.common.download.model.ModelLevelMusicDao;
import com.prinerex.common.download.model.ModelMusicDao;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.gameLoader.provider.GameDownloadModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes the open helper see an older stored version and call onUpgrade; with
     * DevOpenHelper that discards every stored row.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * Passing false emits a plain CREATE TABLE, so SQLite rejects it if the table already exists;
     * onCreate passes false because it runs only on a fresh file.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ModelBookSourceDao.createTable(db, ifNotExists);
        ModelBookSourceWordDao.createTable(db, ifNotExists);
        ModelLevelMusicDao.createTable(db, ifNotExists);
        ModelMusicDao.createTable(db, ifNotExists);
        ModelTypefaceDao.createTable(db, ifNotExists);
        GameDownloadModelDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ModelBookSourceDao.dropTable(db, ifExists);
        ModelBookSourceWordDao.dropTable(db, ifExists);
        ModelLevelMusicDao.dropTable(db, ifExists);
        ModelMusicDao.dropTable(db, ifExists);
        ModelTypefaceDao.dropTable(db, ifExists);
        GameDownloadModelDao.dropTable(db, ifExists);
    }

    /**
     * Leaves onUpgrade to subclasses; onCreate runs only when the database file has no schema yet.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped first, then recreated empty by onCreate, so every download record
            // stored before the version change is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass adds a DaoConfig keyed by DAO class; DaoSession looks configs up by
     * the same keys, so a DAO class missing here makes session construction fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ModelBookSourceDao.class);
        registerDaoClass(ModelBookSourceWordDao.class);
        registerDaoClass(ModelLevelMusicDao.class);
        registerDaoClass(ModelMusicDao.class);
        registerDaoClass(ModelTypefaceDao.class);
        registerDaoClass(GameDownloadModelDao.class);
    }

    /**
     * Session scope caches loaded entities per session, so repeated loads of one key within a
     * session return the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
