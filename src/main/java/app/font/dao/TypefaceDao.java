/*
 * Shared greenDAO access for ModelTypeface rows keyed by FontId in "font_db", the same database
 * file MusicDao uses. TypefaceDownloadHelper persists download state through this instance.
 */
package app.font.dao;

import com.prinerex.common.download.model.ModelTypefaceDao;

import app.download.db.ModelTypeface;
import app.font.dao.base.BaseDao;

public class TypefaceDao extends BaseDao<ModelTypeface, String> {
    public static TypefaceDao instance = new TypefaceDao();

    public static TypefaceDao getInstance() {
        return instance;
    }

    @Override
    public String getDatabaseName() {
        return "font_db";
    }

    @Override
    public org.greenrobot.greendao.Property getPrimaryKey() {
        return ModelTypefaceDao.Properties.FontId;
    }

    @Override
    public org.greenrobot.greendao.AbstractDao<ModelTypeface, String> getDao() {
        return getSession().getModelTypefaceDao();
    }
}
