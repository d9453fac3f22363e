package com.prinerex.common.widget.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One play of a game level: the level's data and, for each character and stroke, what the player
 * has done so far (scores, ratings, which strokes have come and gone), with the totals of the play.
 * Handed between the game screens in a Bundle.
 */
public class GameData implements Serializable {
    public GameBaseData baseData;
    public List<ModelWord> words;
    /** The highest score the level gives: 100 for each character. */
    public int maxScore;
    public int extraScore;
    public int combo;
    public int coinAdded;
    public int treasureCoin;
    public int startCount;
    public int keyPointBeLeft;
    public int bloodBeLeft;
    public boolean isPlayAgain;
    public boolean isChallengeSuccess;
    /** When the first and the second stroke of the level come, in the music. */
    public int firstLineStartTime;
    public int secondLineStartTime;

    public GameData(GameBaseData baseData) {
        this.baseData = baseData;
        words = new ArrayList<>();
        List<ModelLine> allLines = new ArrayList<>();
        if (baseData.baseWords != null) {
            for (GameBaseData.ModelBaseWord baseWord : baseData.baseWords) {
                ModelWord word = new ModelWord(baseWord);
                words.add(word);
                allLines.addAll(word.lines);
            }
        }
        maxScore = words.size() * 100;
        if (allLines.size() > 0) firstLineStartTime = allLines.get(0).baseLine.startTime;
        if (allLines.size() > 1) secondLineStartTime = allLines.get(1).baseLine.startTime;
    }

    /** A level can be played when it has characters and each has strokes. */
    public boolean checkData() {
        if (baseData == null || words == null || words.isEmpty()) return false;
        for (ModelWord word : words) {
            if (word.lines == null || word.lines.isEmpty()) return false;
        }
        return true;
    }

    public static class ModelWord implements Serializable {
        public GameBaseData.ModelBaseWord baseWord;
        public List<ModelLine> lines;
        public int score;
        public boolean hasComing;

        public ModelWord(GameBaseData.ModelBaseWord baseWord) {
            this.baseWord = baseWord;
            lines = new ArrayList<>();
            if (baseWord.baseLines != null) {
                for (GameBaseData.ModelBaseLine baseLine : baseWord.baseLines) {
                    lines.add(new ModelLine(baseLine));
                }
            }
        }
    }

    public static class ModelLine implements Serializable {
        public GameBaseData.ModelBaseLine baseLine;
        /** The score of the stroke as written, and its rating (0 to 4). */
        public int originalScore;
        public int strokeRating;
        /** The stroke is showing, showed before its time, has passed, has been scored. */
        public boolean hasComing;
        public boolean hasComeBefore;
        public boolean hasGone;
        public boolean isCalculated;

        public ModelLine(GameBaseData.ModelBaseLine baseLine) {
            this.baseLine = baseLine;
        }

        @Override
        public String toString() {
            return "ModelLine{word=" + baseLine.wordIndex + ", line=" + baseLine.lineIndex + ", score=" + originalScore
                    + ", rating=" + strokeRating + ", gone=" + hasGone + ", calculated=" + isCalculated + '}';
        }
    }
}
