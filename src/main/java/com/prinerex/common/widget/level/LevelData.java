/*
 * Builds a serializable snapshot of one game task's levels for a single difficulty, taken from
 * user home data. The constructor copies the category and task fields and turns each child of
 * levelList[difficultyLevel] into a LevelInfo. If userInfo, its game or user, or the level list is
 * null, or the index is out of range, the object keeps its default values and an empty level list.
 * The selected level starts as null and is set afterwards through setSelectedLevelId.
 */
package com.prinerex.common.widget.level;

import androidx.annotation.NonNull;

import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LevelData extends QsModel implements Serializable {

    /**
     * Final and never null; it stays empty when the constructor's checks fail.
     */
    public final List<LevelInfo> levels = new ArrayList<>();
    public String                categoryId;
    public String                categoryName;
    public String                taskId;
    public String                taskName;
    public String                selectedLevelId;
    public boolean               showNoviceGuide;    // 新手引导
    /**
     * Index into the game's levelList; it stays 0 when the input is rejected.
     */
    public int                   difficultyLevel;

    public LevelData(ModelUserHomeData.ModelUserHomeDataInfo userInfo, int difficultyLevel) {
        if (userInfo != null && userInfo.game != null && userInfo.user != null) {
            List<ModelGameTask.LevelList> levelList = userInfo.game.levelList;
            // Valid indices run from 0 to size minus 1, e.g. with 3 lists, difficultyLevel 3 or -1
            // leaves everything at its defaults.
            if (levelList != null && difficultyLevel >= 0 && difficultyLevel < levelList.size()) {
                this.categoryId = userInfo.game.cateId;
                this.categoryName = userInfo.game.cateName;
                this.taskId = userInfo.game.taskId;
                this.taskName = userInfo.game.name;
                this.selectedLevelId = null;
                this.showNoviceGuide = userInfo.user.shouldNoviceGuide();
                this.difficultyLevel = difficultyLevel;

                // Children are added in list order; each child's loadingPicPath becomes the level
                // image.
                for (ModelGameLevel.LevelInfo child : userInfo.game.levelList.get(difficultyLevel).children) {
                    LevelInfo levelInfo = new LevelInfo();
                    levelInfo.levelId = child.levelId;
                    levelInfo.levelName = child.childName;
                    levelInfo.levelImage = child.loadingPicPath;
                    // Copies the result of isUnlocked() at construction, so later changes to the
                    // child are not reflected here.
                    levelInfo.unlocked = child.isUnlocked();
                    levelInfo.starCount = child.starNum;
                    levels.add(levelInfo);
                }
            }
        }
    }

    /**
     * Only changes the stored id; it does not check that the id matches any entry in levels.
     */
    public void setSelectedLevelId(String selectedLevelId) {
        this.selectedLevelId = selectedLevelId;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the number of levels, not their contents.
        return "taskId:" + taskId + ", taskName:" + taskName + ", levelSize:" + levels.size() + ", selectedLevelId:" + selectedLevelId + "，" +
                "difficultyLevel:" + difficultyLevel;
    }

    /**
     * Per-level fields copied from a ModelGameLevel.LevelInfo child.
     */
    public static class LevelInfo extends QsModel implements Serializable {
        public boolean unlocked;
        public int     starCount;
        public String  levelId;
        public String  levelName;
        public String  levelImage;
    }
}
