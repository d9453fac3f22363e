/*
 * Gives the app one shared greenDAO session over the SQLite file fontwriter-db, and moves a
 * signed-in user record from that older database into the current user settings. The database
 * handle and session are static fields shared by every caller. The singleton constructor opens
 * them once, and getDB reopens them whenever the handle is null or closed, so the static DAO
 * getters keep working after close(). The migration runs at most once per install, guarded by a
 * flag in AppConfig, and closes the database when it finishes.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.utils.StreamUtil;

import app.common.FontConfig;

/**
 * des:数据库接口dao
 */
public class DAO {
    private static final String  DB_NAME = "fontwriter-db";//数据库名称
    private static DAO           instance;
    /**
     * Both are set together by open(), and the session is rebuilt on every reopen so that it wraps
     * the current handle.
     */
    private static SQLiteDatabase db;
    private static DaoSession    daoSession;

    private DAO() {
        open();
    }

    /**
     * getWritableDatabase creates the tables on first use and, through DevOpenHelper, drops and
     * recreates them when the stored schema version differs.
     */
    private static void open() {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(FontApplication
                .getInstance(), DB_NAME, null);
        db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public void close() {
        // Only the handle is closed; db keeps pointing at the closed object, which is how getDB
        // detects that it must reopen.
        StreamUtil.close(db);
    }

    /** The open database; opened again when close() closed it. */
    public static SQLiteDatabase getDB() {
        // Forces the singleton, and so the first open(), before the reopen check runs.
        getInstance();
        synchronized (DAO.class) {
            if (db == null || !db.isOpen()) open();
        }
        return db;
    }

    public static DAO getInstance() {
        if (instance == null) {
            synchronized (DAO.class) {
                if (instance == null) {
                    instance = new DAO();
                }
            }
        }
        return instance;
    }

    /**
     * 读取旧版数据库中的用户信息，读取后关闭数据库
     */
    private ModelUserInfoJava getOldUserInfo() {
        // The old login state comes from FontConfig, not from UserConfig; a row is taken only when
        // its _id equals this saved id and the saved status is logged in.
        int userId = FontConfig.getInstance().getUserId();
        boolean logined = FontConfig.getInstance().isStatus();
        Cursor cursor = null;
        ModelUserInfoJava userInfo = null;
        try {
            cursor = db.query(getUserInfoDao().getTablename(), getUserInfoDao().getAllColumns(), null, null, null, null, null);
            while (cursor.moveToNext()) {
                if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
                    // A fresh object is made for every row with a non-null _id, so when no row
                    // matches, the last row leaves an object whose data has no userId; the
                    // caller's userId check discards it.
                    userInfo = new ModelUserInfoJava();
                    userInfo.data = new ModelUserInfoJava.ModelUserInfos();
                    // For example, a saved id of 1205 with status true matches a row whose _id is
                    // 1205; its name, login name and photo URL are copied and the loop stops.
                    if ((int) cursor.getLong(cursor.getColumnIndex("_id")) == userId && logined) {
                        userInfo.data.userId = "" + (int) cursor.getLong(cursor.getColumnIndex("_id"));
                        if (!cursor.isNull(cursor.getColumnIndex("NAME"))) {
                            userInfo.data.userName = cursor.getString(cursor.getColumnIndex("NAME"));
                        }
                        if (!cursor.isNull(cursor.getColumnIndex("LOGINNAME"))) {
                            userInfo.data.loginName = cursor.getString(cursor.getColumnIndex("LOGINNAME"));
                        }
                        if (!cursor.isNull(cursor.getColumnIndex("PHOTO_URL"))) {
                            userInfo.data.userImg = cursor.getString(cursor.getColumnIndex("PHOTO_URL"));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed even on success; later callers get it back through getDB.
            close();
        }
        return userInfo;
    }

    public static UserInfoDao getUserInfoDao() {
        // Reopens the database if needed, so the returned DAO sits on an open handle; the other
        // two getters do the same.
        getDB();
        return daoSession.getUserInfoDao();
    }

    public static TFontsInfoDao getTFontsInfoDao() {
        getDB();
        return daoSession.getTFontsInfoDao();
    }

    public static WritingHistoryDao getWritingHistoryDao() {
        getDB();
        return daoSession.getWritingHistoryDao();
    }

    /**
     * 读取未登录时的用户信息，只需读一次。
     */
    public void readOldUserInfoDataIfNotLogin() {
        if (!AppConfig.getInstance().isLoadOldUserData && !UserConfig.isLogin()) {
            // The flag is saved before reading, so a failed or empty read is not retried on the
            // next start.
            AppConfig.getInstance().isLoadOldUserData = true;
            AppConfig.getInstance().commit();
            ModelUserInfoJava oldUserInfo = getOldUserInfo();
            // An empty or "0" userId, as left by a non-matching row, is never written to
            // UserConfig.
            if (oldUserInfo != null && oldUserInfo.data != null && !TextUtils.isEmpty(oldUserInfo.data.userId) && !"0".equals(oldUserInfo.data.userId)) {
                UserConfig.getInstance().updateUserInfo(oldUserInfo);
            }
        }
    }
}
