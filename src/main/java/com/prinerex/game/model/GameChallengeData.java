/*
 * Tracks progress through a fixed sequence of challenge levels by holding the level catalogue
 * alongside a list of results for levels cleared so far. Each success appends a result and marks
 * the matching catalogue entry unlocked with its star count. The result count then serves both as
 * the index of the next level and as the completion test. Level lookups by index read straight
 * from the catalogue list and throw IndexOutOfBoundsException for an index outside it.
 */
package com.prinerex.game.model;

import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelData.LevelInfo;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;
import java.util.List;

public class GameChallengeData extends QsModel {
    public final ArrayList<GameData> gameDataList;
    public final LevelData           levelData;

    public GameChallengeData(LevelData levelData) {
        this.levelData = levelData;
        gameDataList = new ArrayList<>();
    }

    /**
     * Assumes levels are cleared in catalogue order with one result each; after two successes this
     * returns 2, the third level's index.
     */
    public int getNextLevelIndex() {
        return gameDataList.size();
    }

    public int getTotalLevelCount() {
        return levelData.levels.size();
    }

    public String getLevelPreviewImage(int levelIndex) {
        LevelInfo levelInfo = levelData.levels.get(levelIndex);
        return levelInfo.levelImage;
    }

    public String getLevelId(int levelIndex) {
        LevelInfo levelInfo = levelData.levels.get(levelIndex);
        return levelInfo.levelId;
    }

    public String getLevelName(int levelIndex) {
        LevelInfo levelInfo = levelData.levels.get(levelIndex);
        return levelInfo.levelName;
    }

    /**
     * The result is recorded even when no catalogue entry matches its level id; only the first
     * matching entry is updated.
     */
    public void onLevelChallengeSuccess(GameData gameData) {
        gameDataList.add(gameData);
        List<LevelInfo> list = levelData.levels;
        for (int i = 0, size = list.size(); i < size; i++) {
            LevelInfo levelInfo = list.get(i);
            if (levelInfo.levelId.equals(gameData.baseData.levelId)) {
                levelInfo.starCount = gameData.startCount;
                levelInfo.unlocked = true;
                break;
            }
        }
    }

    /**
     * Holds when the number of recorded results equals the catalogue size, e.g. 10 results for 10
     * levels.
     */
    public boolean isChallengeCompleteAll() {
        return gameDataList.size() == getTotalLevelCount();
    }
}
