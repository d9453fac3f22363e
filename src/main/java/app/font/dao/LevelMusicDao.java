/*
 * Shared greenDAO access for ModelLevelMusic rows in "level_music_db", keyed by MusicId. The
 * static instance is built eagerly, and its BaseDao constructor opens the database and resets
 * unfinished downloads.
 */
package app.font.dao;

import com.prinerex.common.download.model.ModelLevelMusicDao;

import app.download.db.ModelLevelMusic;
import app.font.dao.base.BaseDao;

public class LevelMusicDao extends BaseDao<ModelLevelMusic, String> {
    public static LevelMusicDao instance = new LevelMusicDao();

    public static LevelMusicDao getInstance() {
        return instance;
    }

    @Override
    public String getDatabaseName() {
        return "level_music_db";
    }

    @Override
    public org.greenrobot.greendao.Property getPrimaryKey() {
        return ModelLevelMusicDao.Properties.MusicId;
    }

    @Override
    public org.greenrobot.greendao.AbstractDao<ModelLevelMusic, String> getDao() {
        return getSession().getModelLevelMusicDao();
    }
}
