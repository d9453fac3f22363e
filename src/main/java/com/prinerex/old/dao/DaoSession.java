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
    private final UserInfoDao userInfoDao;
    private final FontInfoDao fontInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        registerDao(UserInfo.class, userInfoDao);
        // the font table is there only where DaoMaster registers it
        DaoConfig fontInfoDaoConfig = daoConfigMap.get(FontInfoDao.class);
        if (fontInfoDaoConfig != null) {
            fontInfoDaoConfig = fontInfoDaoConfig.clone();
            fontInfoDaoConfig.initIdentityScope(type);
            fontInfoDao = new FontInfoDao(fontInfoDaoConfig, this);
            registerDao(FontInfo.class, fontInfoDao);
        } else {
            fontInfoDao = null;
        }
    }

    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public FontInfoDao getFontInfoDao() {
        return fontInfoDao;
    }
}
