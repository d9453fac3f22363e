/*
 * Turns a parsed challenge-mode description, whose numbers arrive as strings, into the
 * GameBaseData.ModelGameMode used by the game. getGameMode copies the countdown arrays and
 * converts ids and counts with AppUtils.parseIntSafe. It builds one line goal per entry in each of
 * the two stroke-goal lists. Each goal's images are looked up in a folder named after its type
 * inside zipDir, so the result depends on which files exist on disk at call time.
 */
package com.prinerex.common.gameLoader.transform;

import com.prinerex.common.widget.game.GameBaseData;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelGameChallengeMode extends QsModel{

    private static final String TAG = "ModelGameChallengeMode";

    public String modeId;                   // 玩法ID
    public int[]  timeCountdowns;           // 时间模式倒计时
    public int[]  bloodCountdowns;
    /**
     * The first set of stroke goals, mapped into lineGoals; strokeGoalsSec is handled the same way
     * into lineGoalsSecond.
     */
    public List<ModelGameModeGoal> strokeGoals;

    public List<ModelGameModeGoal> strokeGoalsSec;

    public GameBaseData.ModelGameMode getGameMode(int allCoin, String zipDir){
        GameBaseData.ModelGameMode modeGoals = new GameBaseData.ModelGameMode();
        modeGoals.mode = AppUtils.parseIntSafe(modeId);
        modeGoals.allCoin = allCoin;
        // The arrays are assigned by reference, so the returned mode shares them with this model
        // rather than holding copies.
        modeGoals.timeCountdowns = timeCountdowns;
        modeGoals.bloodCountdowns = bloodCountdowns;
        L.i("test","getGameMode   modeId="+modeId+"    allCoin="+allCoin);
        if (strokeGoals != null) {
            // The target list is created only for a non-empty list. With an empty list the loop
            // body never runs, so lineGoals keeps whatever value ModelGameMode starts with.
            if (strokeGoals.size() > 0){
                modeGoals.lineGoals = new ArrayList<>();
            }
            List<ModelGameModeGoal> tempList = this.strokeGoals;
            for (ModelGameModeGoal goal : tempList){
                GameBaseData.ModelLineGoal modelMaxGoal = new GameBaseData.ModelLineGoal();
                modelMaxGoal.lineType = AppUtils.parseIntSafe(goal.type);
                modelMaxGoal.lineCount = AppUtils.parseIntSafe(goal.count);
                modelMaxGoal.lineTypeName = goal.name;
                modelMaxGoal.minRating = AppUtils.parseIntSafe(goal.minRating);
                // The icon path is set without checking that the file exists; for example, zipDir
                // "/games/a" and type "3" give "/games/a/3/icon.png". The point image and frames
                // folder below are set only when they exist.
                modelMaxGoal.lineTypePicPath = zipDir + "/" + goal.type + "/icon.png";
                L.i(TAG,"特殊笔画icon："+ modelMaxGoal.lineTypePicPath);
                String pointPathTemp = zipDir + "/" + goal.type + "/point.png";
                File pointPic = new File(pointPathTemp);
                if (pointPic.exists()){
                    modelMaxGoal.lineTypePointPath = pointPathTemp;
                    L.i(TAG,"笔画特殊关键点图片：" + pointPathTemp);
                }

                String animDirTemp = zipDir + "/" + goal.type + "/frames";
                File animDir = new File(animDirTemp);
                if (animDir.exists()){
                    modelMaxGoal.lineTypeAnimDirPath = animDirTemp;
                    L.i(TAG,"特殊关键点爆炸图片目录：" + animDirTemp);
                }
                // Each goal is appended in source order, so lineGoals keeps the order of
                // strokeGoals.
                modeGoals.lineGoals.add(modelMaxGoal);
                L.i("test","getGameMode  add goal type="+goal.type+"   pic path = "+modelMaxGoal.lineTypePicPath);
            }
        }
        if (strokeGoalsSec != null) {
            if (strokeGoalsSec.size() > 0){
                modeGoals.lineGoalsSecond = new ArrayList<>();
            }
            List<ModelGameModeGoal> tempList = this.strokeGoalsSec;
            for (ModelGameModeGoal goal : tempList){
                GameBaseData.ModelLineGoal modelMaxGoal = new GameBaseData.ModelLineGoal();
                modelMaxGoal.lineType = AppUtils.parseIntSafe(goal.type);
                modelMaxGoal.lineCount = AppUtils.parseIntSafe(goal.count);
                modelMaxGoal.lineTypeName = goal.name;
                modelMaxGoal.minRating = AppUtils.parseIntSafe(goal.minRating);
                modelMaxGoal.lineTypePicPath = zipDir + "/" + goal.type + "/icon.png";
                L.i(TAG,"特殊笔画icon："+ modelMaxGoal.lineTypePicPath);
                String pointPathTemp = zipDir + "/" + goal.type + "/point.png";
                File pointPic = new File(pointPathTemp);
                if (pointPic.exists()){
                    modelMaxGoal.lineTypePointPath = pointPathTemp;
                    L.i(TAG,"笔画特殊关键点图片：" + pointPathTemp);
                }

                String animDirTemp = zipDir + "/" + goal.type + "/frames";
                File animDir = new File(animDirTemp);
                if (animDir.exists()){
                    modelMaxGoal.lineTypeAnimDirPath = animDirTemp;
                    L.i(TAG,"特殊关键点爆炸图片目录：" + animDirTemp);
                }
                modeGoals.lineGoalsSecond.add(modelMaxGoal);
                L.i("test","getGameMode  add goal type="+goal.type+"   pic path = "+modelMaxGoal.lineTypePicPath);
            }
        }
        return modeGoals;
    }
    /**
     * One stroke goal as received, with every value kept as a string and parsed only when
     * getGameMode runs; type also names the goal's asset folder.
     */
    public static class ModelGameModeGoal extends QsModel{
        public String type;
        public String count;
        public String minRating;
        public String name;
    }
}
