/*
 * Shared greenDAO access for ModelBookSource rows in "book_source_db", keyed by Id. Loading the
 * class builds the static instance, whose BaseDao constructor opens the database and resets
 * unfinished downloads before getInstance can return it.
 */
package app.font.dao;

import com.prinerex.common.download.model.ModelBookSourceDao;

import app.download.db.ModelBookSource;
import app.font.dao.base.BaseDao;

public class BookSourceDao extends BaseDao<ModelBookSource, String> {
    public static BookSourceDao instance = new BookSourceDao();

    public static BookSourceDao getInstance() {
        return instance;
    }

    @Override
    public String getDatabaseName() {
        return "book_source_db";
    }

    @Override
    public org.greenrobot.greendao.Property getPrimaryKey() {
        return ModelBookSourceDao.Properties.Id;
    }

    @Override
    public org.greenrobot.greendao.AbstractDao<ModelBookSource, String> getDao() {
        return getSession().getModelBookSourceDao();
    }
}
