/*
 * Shared greenDAO access for ModelMusic rows keyed by MusicId, stored in "font_db" alongside
 * TypefaceDao's table. MusicDownloadHelper uses this instance as its DAO for persisting download
 * state.
 */
package app.font.dao;

import com.prinerex.common.download.model.ModelMusicDao;

import app.download.db.ModelMusic;
import app.font.dao.base.BaseDao;

public class MusicDao extends BaseDao<ModelMusic, String> {
    public static MusicDao instance = new MusicDao();

    public static MusicDao getInstance() {
        return instance;
    }

    @Override
    public String getDatabaseName() {
        return "font_db";
    }

    @Override
    public org.greenrobot.greendao.Property getPrimaryKey() {
        return ModelMusicDao.Properties.MusicId;
    }

    @Override
    public org.greenrobot.greendao.AbstractDao<ModelMusic, String> getDao() {
        return getSession().getModelMusicDao();
    }
}
