/*
 * Shared greenDAO access for ModelBookSourceWord rows keyed by WordId. It names the same
 * "book_source_db" file as BookSourceDao, but its own BaseDao constructor opens a separate helper
 * and session on it when the static instance is built at class load.
 */
package app.font.dao;

import com.prinerex.common.download.model.ModelBookSourceWordDao;

import app.download.db.ModelBookSourceWord;
import app.font.dao.base.BaseDao;

public class BookSourceWordDao extends BaseDao<ModelBookSourceWord, String> {
    public static BookSourceWordDao instance = new BookSourceWordDao();

    public static BookSourceWordDao getInstance() {
        return instance;
    }

    @Override
    public String getDatabaseName() {
        return "book_source_db";
    }

    @Override
    public org.greenrobot.greendao.Property getPrimaryKey() {
        return ModelBookSourceWordDao.Properties.WordId;
    }

    @Override
    public org.greenrobot.greendao.AbstractDao<ModelBookSourceWord, String> getDao() {
        return getSession().getModelBookSourceWordDao();
    }
}
