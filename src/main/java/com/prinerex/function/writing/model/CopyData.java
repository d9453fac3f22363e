/*
 * Serializable record of one session, read and written through public fields. challengeType is the
 * only state the methods share: setGameType writes it and isNormalType reads it. reset zeroes the
 * session totals and each word's score and combo before another try, and leaves the template
 * placement, brush settings and strokes as they are.
 */
package com.prinerex.function.writing.model;

import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.view.bean.StoragePoint;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次临摹（或挑战）的留存数据：字帖的字、每字的笔画点、模板的缩放与位置，以及写完后的得分与连击。
 */
public class CopyData implements Serializable {
    /** 普通字帖；游戏关卡由 {@link #setGameType()} 设置 */
    public static final int TYPE_NORMAL = 0;
    /**
     * Any value other than TYPE_NORMAL makes isNormalType return false.
     */
    public static final int TYPE_GAME   = 1;

    /**
     * Starts as a normal copybook; in this class only setGameType changes it.
     */
    public int     challengeType = TYPE_NORMAL;
    public String  bookId;
    public String  musicId;
    public String  musicPath;
    public String  backgroundPicPath;
    public int     inkPlatShowTimeFirst;
    public int     inkPlatShowTimeAfterEvery;
    public int     inkPlatShow;
    public int     version;
    public int     canvasSize;
    public float   dpiX;
    public float   dpiY;
    public int     modelCharsCount;
    public float   modeScale;
    public float   modeAngle;
    public float   modeOffsetX;
    public float   modeOffsetY;
    public ArrayList<ModelWord> words;

    public int     combo;
    public int     coinAdded;
    public int     extraScore;
    public boolean isNoviceGuide;
    public boolean isPlayAgain;
    public GameBaseData.ModelGameMode        gameMode;
    public GameBaseData.ModelScoreCalculation scoreCalculation;

    public void setGameType() {
        challengeType = TYPE_GAME;
    }

    public boolean isNormalType() {
        return challengeType == TYPE_NORMAL;
    }

    /**
     * 清掉上一次书写的结果（得分、连击、金币），再写一次时从头算。
     */
    public void reset() {
        combo = 0;
        coinAdded = 0;
        extraScore = 0;
        // A null word list is skipped, so reset can be called before any words are loaded.
        if (words != null) {
            for (ModelWord word : words) {
                // Only the per-word totals are zeroed; the loop does not visit the stroke entries
                // in lineList.
                word.score = 0;
                word.combo = 0;
            }
        }
    }

    /**
     * One character of the copybook: its brush settings, its box and rotation on the canvas, the
     * result of writing it, and its strokes.
     */
    public static class ModelWord implements Serializable {
        public int    copyIndex;
        public int    brushType;
        public int    brushPressMode;
        public float  brushWidth;
        public String brushColor;
        public int    x;
        public int    y;
        public int    width;
        public int    height;
        public float  rotation;
        public int    score;
        public int    combo;
        public ArrayList<ModelLine> lineList;
    }

    /**
     * One stroke: its stored points, display and type flags, its cost and its result.
     */
    public static class ModelLine implements Serializable {
        public ArrayList<StoragePoint> linePoints;
        public int emptyLineHide;
        public int lineType;
        public int costCount;
        public int score;
        /** 这一笔的评级，0 到 4 */
        public int strokeRating;
    }
}
