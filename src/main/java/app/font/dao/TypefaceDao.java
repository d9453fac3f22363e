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
    public k.a.a.f getPrimaryKey() {
        return ModelTypefaceDao.Properties.FontId;
    }

    @Override
    public k.a.a.a<ModelTypeface, String> getDao() {
        return getSession().getModelTypefaceDao();
    }
}
