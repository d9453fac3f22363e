package app.download.db;

import com.prinerex.common.download.model.ModelBookSourceDao;
import com.prinerex.common.download.model.ModelBookSourceWordDao;
import com.prinerex.common.download.model.ModelLevelMusicDao;
import com.prinerex.common.download.model.ModelMusicDao;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.gameLoader.provider.GameDownloadModelDao;

import app.game.loader.GameDownloadTask;

import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends k.a.a.c {

    public final k.a.a.i.a bookSourceDaoConfig;
    public final k.a.a.i.a bookSourceWordDaoConfig;
    public final k.a.a.i.a levelMusicDaoConfig;
    public final k.a.a.i.a musicDaoConfig;
    public final k.a.a.i.a typefaceDaoConfig;
    public final k.a.a.i.a gameTaskDaoConfig;

    public final ModelBookSourceDao bookSourceDao;
    public final ModelBookSourceWordDao bookSourceWordDao;
    public final ModelLevelMusicDao levelMusicDao;
    public final ModelMusicDao musicDao;
    public final ModelTypefaceDao typefaceDao;
    public final GameDownloadModelDao gameTaskDao;

    /**
     * configMap must hold an entry for each of the six DAO classes. A missing one makes get return
     * null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends k.a.a.a<?, ?>>, k.a.a.i.a> configMap) {
        super(db);

        bookSourceDaoConfig = configMap.get(ModelBookSourceDao.class).clone();
        bookSourceDaoConfig.c(type);

        bookSourceWordDaoConfig = configMap.get(ModelBookSourceWordDao.class).clone();
        bookSourceWordDaoConfig.c(type);

        levelMusicDaoConfig = configMap.get(ModelLevelMusicDao.class).clone();
        levelMusicDaoConfig.c(type);

        musicDaoConfig = configMap.get(ModelMusicDao.class).clone();
        musicDaoConfig.c(type);

        typefaceDaoConfig = configMap.get(ModelTypefaceDao.class).clone();
        typefaceDaoConfig.c(type);

        gameTaskDaoConfig = configMap.get(GameDownloadModelDao.class).clone();
        gameTaskDaoConfig.c(type);

        // DAOs are built only after all configs are set up, because each takes its config. Each
        // DAO also receives this session, and ModelBookSource.getWords reaches the word DAO
        // through the session it is attached to.
        bookSourceDao = new ModelBookSourceDao(bookSourceDaoConfig, this);
        bookSourceWordDao = new ModelBookSourceWordDao(bookSourceWordDaoConfig, this);
        levelMusicDao = new ModelLevelMusicDao(levelMusicDaoConfig, this);
        musicDao = new ModelMusicDao(musicDaoConfig, this);
        typefaceDao = new ModelTypefaceDao(typefaceDaoConfig, this);
        gameTaskDao = new GameDownloadModelDao(gameTaskDaoConfig, this);

        // Pairs each entity class with its DAO. GameDownloadTask is paired with
        // GameDownloadModelDao even though the names differ.
        a(ModelBookSource.class, bookSourceDao);
        a(ModelBookSourceWord.class, bookSourceWordDao);
        a(ModelLevelMusic.class, levelMusicDao);
        a(ModelMusic.class, musicDao);
        a(ModelTypeface.class, typefaceDao);
        a(GameDownloadTask.class, gameTaskDao);
    }

    /**
     * The DAO fields are final, so every getter returns the same instance for the whole life of
     * the session.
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
