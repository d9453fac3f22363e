/*
 * Runs a multi-level challenge and keeps it resumable. startNewChallenge or resumeChallenge sets
 * the shared challengeData and opens GameLoadingActivity at a level index.
 * onLevelChallengeComplete records each result, and loadNextLevel then opens either the next level
 * or, once all levels are done, GameSumUpActivity. Progress is saved per user under cacheKey after
 * each success that does not end the challenge, and it is deleted when a challenge is completed,
 * failed or replaced. isCurrentTask and readDataFromCache let callers find an interrupted
 * challenge, and outcomes are announced as posted events.
 */
package i.d.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.game.GameLoadingActivity;
import com.prinerex.game.GameSumUpActivity;
import com.prinerex.game.model.GameChallengeData;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.CacheHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.ChallengeCompleteEvent;
import app.core.common.event.GameHomeEventBeta;
import app.core.common.event.GameHomeEventAlpha;

/* 游戏挑战管理类(单例)：
*   1.管理：GameLoadingActivity、GameSumUpActivity 的跳转
*   2.管理游戏成功、失败之后的流程，游戏中断的保存流程，及恢复流程
* */
public class GameChallengeManager {
    /**
     * Created lazily by getInstance and cleared by releaseInstance; the next getInstance builds a
     * new manager, which recomputes cacheKey for the current user id.
     */
    public static GameChallengeManager instance;
    public String                      tag = "GameCenterHelper";
    public GameChallengeData           challengeData; // 挑战数据
    /**
     * Passed to CacheHelper for reading and writing and to deleteFile for removal; the user id
     * suffix keeps each user's interrupted challenge separate.
     */
    public String                      cacheKey;      // 缓存的key

    public GameChallengeManager() {
        cacheKey = "CHALLENGE_CACHE_DATA_" + UserConfig.getInstance().getUserId();
    }

    public static GameChallengeManager getInstance() {
        // The outer check avoids locking once the manager exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GameChallengeManager.class) {
                if (instance == null) instance = new GameChallengeManager();
            }
        }
        return instance;
    }

    private void writeDataToFile(GameChallengeData gameChallengeData) {
        CacheHelper.saveObject2File(gameChallengeData, cacheKey);
    }

    /**
     * Drops only the in-memory state; the cache file stays, so a later resumeChallenge can still
     * restore it.
     */
    public static void releaseInstance() {
        if (instance != null) {
            if (instance.challengeData != null) {
                instance.challengeData = null;
            }
            instance = null;
        }
    }

    public void clearCache() {
        deleteDataCache();
    }

    public final void deleteDataCache() {
        L.i(tag, "deleteDataCache..............");
        QsHelper.getApplication().deleteFile(cacheKey);
    }

    public GameChallengeData getChallengeData() {
        return challengeData;
    }

    public final void goGameSumView() {
        L.i(tag, "goGameSumView..............complete level count:" + challengeData.gameDataList.size());
        // With no recorded level results nothing is opened.
        if (!challengeData.gameDataList.isEmpty()) {
            QsHelper.intent2Activity(GameSumUpActivity.class);
        }
    }

    /**
     * 判断当前的任务是否是之前中断的挑战。规则：参数与缓存的挑战内容的任务id是否相同，不同则清除缓存。
     */
    public boolean isCurrentTask(String logicId) {
        // An empty id never matches and leaves the cache untouched.
        if (TextUtils.isEmpty(logicId)) return false;
        // 这个是缓存的里挑战的内容。
        GameChallengeData gameChallengeData = readDataFromCache();
        if (gameChallengeData != null) {
            LevelData levelData = gameChallengeData.levelData;
            if (levelData != null && logicId.equals(levelData.taskId)) {
                return true;
            }
            // readDataFromCache already rejects a null levelData, so this runs only when the
            // cached taskId differs; cached taskId "a" with logicId "b" deletes the cache and
            // returns false.
            clearCache();
        }
        return false;
    }

    public final boolean isLevelDataInvalid(LevelData levelData) {
        // Data is invalid when it is null, has an empty level list or has an empty taskId;
        // starting, saving and reading all go through this check.
        if (levelData == null || levelData.levels.isEmpty() || TextUtils.isEmpty(levelData.taskId)) {
            L.e(tag, "data is empty.........");
            return true;
        }
        return false;
    }

    public final boolean isDataInvalid(GameChallengeData data) {
        return (data == null || isLevelDataInvalid(data.levelData));
    }

    // 加载挑战关卡
    public final void loadLevel(int index, boolean isNoviceGuide) {
        L.i(tag, "loadLevel.......levelIndex:" + index + ", isNoviceGuide:" + isNoviceGuide);
        // Both values travel as extras of the intent that opens GameLoadingActivity.
        Bundle bundle = new Bundle();
        bundle.putBoolean("bk_is_novice_guide", isNoviceGuide);
        bundle.putInt("bk_level_position", index);
        QsHelper.intent2Activity(GameLoadingActivity.class, bundle);
    }

    // 加载下一关
    public void loadNextLevel() {
        if (isDataInvalid(challengeData)) {
            return;
        }
        if (challengeData.isChallengeCompleteAll()) {
            L.i(tag, "loadNextLevel......finish all level");
            goGameSumView();
        } else {
            L.i(tag, "loadNextLevel...............");
            loadLevel(challengeData.getNextLevelIndex(), false);
        }
    }

    public void release() {
        releaseInstance();
    }

    public void onLevelChallengeComplete(GameData gameData) {
        // Success appends the result and then either finishes or saves progress; failure ends the
        // challenge, so a failed run can never be resumed.
        if (isDataInvalid(challengeData)) return;
        if (gameData.isChallengeSuccess) {
            L.i(tag, "onLevelChallengeComplete....success, add game data to list");
            if (gameData.baseData.isNoviceGuide)
                QsHelper.eventPost(new GameHomeEventAlpha());//新手引导关卡挑战成功
            // Must run before isChallengeCompleteAll so that the level just won counts toward
            // completion.
            challengeData.onLevelChallengeSuccess(gameData);
            if (challengeData.isChallengeCompleteAll()) {
                QsHelper.eventPost(new ChallengeCompleteEvent());
                deleteDataCache();
            } else {
                // Saved only while levels remain, which is what resumeChallenge later restores.
                saveDataToCache(challengeData);
            }
        } else {
            L.i(tag, "onLevelChallengeComplete......failed");
            // The cache is deleted whether or not the summary screen opens.
            goGameSumView();
            deleteDataCache();
        }
    }

    public void postGameTaskEvent(ModelGameTask gameTask, boolean isNoviceGuide) {
        // A null task posts nothing.
        if (gameTask != null) {
            QsHelper.eventPost(new GameHomeEventBeta(gameTask, isNoviceGuide));
        }
    }

    public final GameChallengeData readDataFromCache() {
        GameChallengeData data = CacheHelper.getObjectFromFile(cacheKey, GameChallengeData.class);
        // A missing or invalid cached object comes back as null, so callers need only a null
        // check.
        if (isDataInvalid(data)) return null;
        return data;
    }

    public final void saveDataToCache(final GameChallengeData data) {
        if (!isDataInvalid(data)) {
            L.i(tag, "saveDataToCache..............");
            // The write runs on a worker thread, so this returns before the file is saved.
            QsThreadPollHelper.runOnWorkThread(() -> writeDataToFile(data));
        }
    }

    public void startNewChallenge(LevelData levelData) {
        if (isLevelDataInvalid(levelData)) return;
        // Any earlier interrupted challenge is deleted before the new one replaces challengeData.
        deleteDataCache();
        challengeData = new GameChallengeData(levelData);
        int pos = challengeData.getNextLevelIndex();
        // The guide is shown only when requested and play starts at index 0; showNoviceGuide true
        // with a next index of 2 loads level 2 with no guide.
        loadLevel(pos, levelData.showNoviceGuide && pos == 0);
    }

    public void resumeChallenge() {
        GameChallengeData data = readDataFromCache();
        // Without a valid cache nothing changes and no level opens.
        if (data != null && data.levelData != null) {
            challengeData = data;
            if (L.isEnable()) {
                L.i(tag, "gameStart.......load challenge data from cache，already challenge " + challengeData.gameDataList.size() + " level");
            }
            // The number of saved results is the next index: with 3 results, index 3 (the fourth
            // level) loads, never with the novice guide.
            loadLevel(challengeData.gameDataList.size(), false);
        }
    }
}
