/*
 * Builds one session over an open SQLite database. For each table config in the map, it clones the
 * config, gives the copy an identity scope of the given type, makes that table's DAO and registers
 * it under its entity class so the base session can route calls by class. The user table must be
 * in the map. The font, writing history and T_FONTS tables are optional, and their config fields
 * and DAOs stay null when absent. clear and the getters work only on what the constructor set up.
 */
package com.prinerex.old.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The session of the old database: the DAO of each table that DaoMaster registers.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    /**
     * Not final because it first holds the config from the map and then its clone; null means the
     * session has no font table, and clear checks for that.
     */
    private DaoConfig fontInfoDaoConfig;
    private DaoConfig writingHistoryDaoConfig;
    private DaoConfig tFontsInfoDaoConfig;
    private final UserInfoDao userInfoDao;
    private final FontInfoDao fontInfoDao;
    private final WritingHistoryDao writingHistoryDao;
    private final TFontsInfoDao tFontsInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // There is no null check here, so a map without a UserInfoDao config makes this line
        // throw; the user table is required.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        registerDao(UserInfo.class, userInfoDao);
        // the font table is there only where DaoMaster registers it
        fontInfoDaoConfig = daoConfigMap.get(FontInfoDao.class);
        if (fontInfoDaoConfig != null) {
            // Cloning leaves the config in the map unchanged, so each session gets its own
            // identity scope over the same table.
            fontInfoDaoConfig = fontInfoDaoConfig.clone();
            fontInfoDaoConfig.initIdentityScope(type);
            fontInfoDao = new FontInfoDao(fontInfoDaoConfig, this);
            registerDao(FontInfo.class, fontInfoDao);
        } else {
            fontInfoDao = null;
        }
        writingHistoryDaoConfig = daoConfigMap.get(WritingHistoryDao.class);
        if (writingHistoryDaoConfig != null) {
            writingHistoryDaoConfig = writingHistoryDaoConfig.clone();
            writingHistoryDaoConfig.initIdentityScope(type);
            writingHistoryDao = new WritingHistoryDao(writingHistoryDaoConfig, this);
            registerDao(WritingHistory.class, writingHistoryDao);
        } else {
            writingHistoryDao = null;
        }
        tFontsInfoDaoConfig = daoConfigMap.get(TFontsInfoDao.class);
        if (tFontsInfoDaoConfig != null) {
            tFontsInfoDaoConfig = tFontsInfoDaoConfig.clone();
            tFontsInfoDaoConfig.initIdentityScope(type);
            tFontsInfoDao = new TFontsInfoDao(tFontsInfoDaoConfig, this);
            registerDao(TFontsInfo.class, tFontsInfoDao);
        } else {
            tFontsInfoDao = null;
        }
    }

    /**
     * Empties each identity scope, so later loads read rows from the database instead of returning
     * cached objects; configs left null are skipped.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        if (fontInfoDaoConfig != null) {
            fontInfoDaoConfig.getIdentityScope().clear();
        }
        if (writingHistoryDaoConfig != null) {
            writingHistoryDaoConfig.getIdentityScope().clear();
        }
        if (tFontsInfoDaoConfig != null) {
            tFontsInfoDaoConfig.getIdentityScope().clear();
        }
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WritingHistoryDao getWritingHistoryDao() {
        return writingHistoryDao;
    }

    /**
     * Null when the map held no TFontsInfoDao config; the same holds for getWritingHistoryDao and
     * getFontInfoDao.
     */
    public TFontsInfoDao getTFontsInfoDao() {
        return tFontsInfoDao;
    }

    public FontInfoDao getFontInfoDao() {
        return fontInfoDao;
    }
}
