/*
 * A single shared greenDAO-backed store for GameDownloadTask records, kept in the game_source_db
 * database and keyed by a String primary key; GameLoadListener calls replace on it when a download
 * starts and when it completes.
 */
package app.game.loader;

import com.prinerex.common.gameLoader.provider.GameDownloadModelDao;

import app.font.dao.base.BaseDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GameSourceDao extends BaseDao<GameDownloadTask, String> {

    public static GameSourceDao instance = new GameSourceDao();

    public static GameSourceDao getInstance() {
        return instance;
    }

    @Override
    public String getDatabaseName() {
        return "game_source_db";
    }

    @Override
    public AbstractDao<GameDownloadTask, String> getDao() {
        return getSession().getGameDownloadModelDao();
    }

    @Override
    public Property getPrimaryKey() {
        return GameDownloadModelDao.Properties.LevelId;
    }
}
