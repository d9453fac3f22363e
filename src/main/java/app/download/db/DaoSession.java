/*
 * Builds one DAO per entity table over a shared Database, giving each DAO its own copy of the
 * master's config so identity caches stay per session. The constructor clones and scopes every
 * config, then constructs the DAOs with this session, then registers each entity class against its
 * DAO so the base session's generic entity calls can route by class. Entities attached to a
 * session, such as ModelBookSource, reach related DAOs through the getters.
 */
package app.download.db;

import com.prinerex.common.download.model.ModelBookSourceDao;
import com.prinerex.common.download.model.ModelBookSourceWordDao;
import com.prinerex.common.download.model.ModelLevelMusicDao;
import com.prinerex.common.download.model.ModelMusicDao;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.gameLoader.provider.GameDownloadModelDao;

import app.game.loader.GameDownloadTask;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are cloned configs owned by this session; initIdentityScope gives each one its own
     * identity scope of the chosen type and leaves the master's configs untouched.
     */
    public final DaoConfig bookSourceDaoConfig;
    public final DaoConfig bookSourceWordDaoConfig;
    public final DaoConfig levelMusicDaoConfig;
    public final DaoConfig musicDaoConfig;
    public final DaoConfig typefaceDaoConfig;
    public final DaoConfig gameTaskDaoConfig;

    public final ModelBookSourceDao bookSourceDao;
    public final ModelBookSourceWordDao bookSourceWordDao;
    public final ModelLevelMusicDao levelMusicDao;
    public final ModelMusicDao musicDao;
    public final ModelTypefaceDao typefaceDao;
    public final GameDownloadModelDao gameTaskDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configMap) {
        super(db);

        // For a DAO class DaoMaster did not register, configMap.get returns null and clone then
        // throws NullPointerException.
        bookSourceDaoConfig = configMap.get(ModelBookSourceDao.class).clone();
        bookSourceDaoConfig.initIdentityScope(type);

        bookSourceWordDaoConfig = configMap.get(ModelBookSourceWordDao.class).clone();
        bookSourceWordDaoConfig.initIdentityScope(type);

        levelMusicDaoConfig = configMap.get(ModelLevelMusicDao.class).clone();
        levelMusicDaoConfig.initIdentityScope(type);

        musicDaoConfig = configMap.get(ModelMusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);

        typefaceDaoConfig = configMap.get(ModelTypefaceDao.class).clone();
        typefaceDaoConfig.initIdentityScope(type);

        gameTaskDaoConfig = configMap.get(GameDownloadModelDao.class).clone();
        gameTaskDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is scoped, because each DAO reads its
        // config's identity scope when it is constructed.
        bookSourceDao = new ModelBookSourceDao(bookSourceDaoConfig, this);
        bookSourceWordDao = new ModelBookSourceWordDao(bookSourceWordDaoConfig, this);
        levelMusicDao = new ModelLevelMusicDao(levelMusicDaoConfig, this);
        musicDao = new ModelMusicDao(musicDaoConfig, this);
        typefaceDao = new ModelTypefaceDao(typefaceDaoConfig, this);
        gameTaskDao = new GameDownloadModelDao(gameTaskDaoConfig, this);

        // Maps each entity class to its DAO for the inherited insert, load and delete calls;
        // GameDownloadTask, not a Model type, is the entity routed to gameTaskDao.
        registerDao(ModelBookSource.class, bookSourceDao);
        registerDao(ModelBookSourceWord.class, bookSourceWordDao);
        registerDao(ModelLevelMusic.class, levelMusicDao);
        registerDao(ModelMusic.class, musicDao);
        registerDao(ModelTypeface.class, typefaceDao);
        registerDao(GameDownloadTask.class, gameTaskDao);
    }

    /**
     * Returns the same DAO instance for the whole lifetime of the session.
     */
    public GameDownloadModelDao getGameDownloadModelDao() {
        return gameTaskDao;
    }

    public ModelBookSourceDao getModelBookSourceDao() {
        return bookSourceDao;
    }

    public ModelBookSourceWordDao getModelBookSourceWordDao() {
        return bookSourceWordDao;
    }

    public ModelLevelMusicDao getModelLevelMusicDao() {
        return levelMusicDao;
    }

    public ModelMusicDao getModelMusicDao() {
        return musicDao;
    }

    public ModelTypefaceDao getModelTypefaceDao() {
        return typefaceDao;
    }

}
