package com.prinerex.common.widget.game;

import java.io.Serializable;
import java.util.List;

/**
 * The data of one game level, as the level loader reads it from the level's package: the
 * characters with their strokes and points (wordinfo/point.cfg), their times in the music
 * (music.cfg), their places on the template, the pictures, the play mode with its goals, the
 * introduction and the score rules; version is the lowest app version code that can play the
 * level.
 */
public class GameBaseData implements Serializable {
    public int version;
    public int canvasSize;
    /** How many key points the level's strokes hold (tagSize). */
    public int keyPointCount;
    public List<ModelBaseWord> baseWords;

    public String levelId;
    public String levelName;
    public String categoryName;
    public String taskName;
    public String musicId;
    public String musicPath;
    public String backgroundPicPath;
    /** The length of the level: when its music's last character ends. */
    public int challengeTimeMillis;
    /** How long before its time a stroke shows. */
    public int showStrokeBefore = 1000;
    public float modeScale;
    public float modeOffsetX;
    public float modeOffsetY;
    /** The first level a user plays, with the novice guide over it. */
    public boolean isNoviceGuide;

    public ModelGameMode gameMode;
    public ModelIntroduction introduction;
    public ModelScoreCalculation scoreCalculation;

    public boolean shouldShowNoviceGuide() {
        return isNoviceGuide;
    }

    public boolean hasIntroduction() {
        return introduction != null && introduction.introductionInfos != null && !introduction.introductionInfos.isEmpty();
    }

    /** The level as the statistics name it. */
    public String getUMGameLevelId() {
        return "level_" + levelId;
    }

    public static class ModelBaseWord implements Serializable {
        public int wordIndex;
        public int copyIndex;
        public int brushType;
        public int brushPressMode;
        public float brushWidth;
        public String brushColor;
        public float x;
        public float y;
        public float width;
        public float height;
        public float rotation;
        public int startTime;
        public int endTime;
        public String imageStandardPath;
        public String imagePath;
        public String outlineImagePath;
        public String outlineBigImagePath;
        public List<ModelBaseLine> baseLines;
    }

    public static class ModelBaseLine implements Serializable {
        public int lineIndex;
        public int wordIndex;
        /** The kind of stroke, which the goals of a challenge count (sType). */
        public int lineType;
        /** How the stroke is guided (sTag): 1 no guide, 2 one of a group. */
        public int emptyLineHide;
        /** The key points the stroke asks for (sCountGoal). */
        public int costCount;
        public int startTime;
        public int endTime;
        public String imagePath;
        public String outlineImagePath;
        public List<ModelBasePoint> basePoints;

        /** The stroke is written without its guide (sTag 1). */
        public boolean isHideStrokeGuide() {
            return emptyLineHide == 1;
        }

        /** The stroke belongs to a group of strokes of its type that count as one (sTag 2). */
        public boolean isGroupLine() {
            return emptyLineHide == 2;
        }
    }

    /**
     * A point of a stroke. Its tag tells what it is, as bits: a key point to touch, of the
     * stroke's special colour, one that widens the special animation, and a hidden one that does
     * not spin.
     */
    public static class ModelBasePoint implements Serializable {
        public static final int TAG_KEY = 1;
        public static final int TAG_SPECIAL_COLOR = 2;
        public static final int TAG_ANIM = 4;
        public static final int TAG_HIDE = 8;

        public float point_x;
        public float point_y;
        public float point_w;
        public int point_tag;

        public ModelBasePoint(float x, float y, float w, int tag) {
            point_x = x;
            point_y = y;
            point_w = w;
            point_tag = tag;
        }

        public boolean isKeyPoint() {
            return (point_tag & TAG_KEY) != 0;
        }

        public boolean isSpecialColor() {
            return (point_tag & TAG_SPECIAL_COLOR) != 0;
        }

        public boolean isAnimPoint() {
            return (point_tag & TAG_ANIM) != 0;
        }

        public boolean isHide() {
            return (point_tag & TAG_HIDE) != 0;
        }
    }

    /** How the level is played: for a rank, for goals of strokes, against time, or for coins. */
    public static class ModelGameMode implements Serializable {
        public static final int MODE_RANKING = 1;
        public static final int MODE_CHALLENGE = 2;
        public static final int MODE_LIVE = 3;
        public static final int MODE_WELFARE = 4;

        public int mode;
        public int allCoin;
        public int[] timeCountdowns;
        public int[] bloodCountdowns;
        public List<ModelLineGoal> lineGoals;
        public List<ModelLineGoal> lineGoalsSecond;

        public boolean isRankingMode() {
            return mode == MODE_RANKING;
        }

        public boolean isChallengeMode() {
            return mode == MODE_CHALLENGE;
        }

        public boolean isLiveMode() {
            return mode == MODE_LIVE;
        }

        public boolean isWelfareMode() {
            return mode == MODE_WELFARE;
        }
    }

    /** A goal of a challenge: lineCount strokes of lineType written with at least minRating. */
    public static class ModelLineGoal implements Serializable {
        public int lineType;
        public int lineCount;
        public String lineTypeName;
        public int minRating;
        public String lineTypePicPath;
        public String lineTypePointPath;
        public String lineTypeAnimDirPath;
    }

    public static class ModelIntroduction implements Serializable {
        public List<ModelIntroductionInfo> introductionInfos;
    }

    /** A page of the introduction: its text, the places of its characters shown red, its picture. */
    public static class ModelIntroductionInfo implements Serializable {
        public String text;
        public int[] redColorIndex;
        public String picPath;
    }

    /** The share of the highest score a level's one, two and three stars ask for. */
    public static class ModelScoreCalculation implements Serializable {
        public float starRatio0;
        public float starRatio1;
        public float starRatio2;
    }
}
