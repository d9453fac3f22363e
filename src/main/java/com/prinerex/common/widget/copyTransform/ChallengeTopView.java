/*
 * Inflates the top bar of a copying challenge and wires its score bar, life bar, translation lane,
 * word image, particle and preview views together. setData must come before update, because update
 * reads transformData.wordList and copyData with no null checks. update is driven with a play time
 * and a three-part index. From them it finds the latest word that has started, highlights the
 * divider line while the time is inside any of that word's line intervals, swaps in the next
 * word's image once the word has ended, and recolours particles when the index changes. resetView
 * restores full life, clears the score and preview state, and shows the first word's image again.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.function.writing.model.CopyData;

import com.prinerex.common.widget.game.GameBloodProgressView;
import com.prinerex.common.widget.game.GameForceInvalidateView;
import com.prinerex.common.widget.game.GameLineTranslateView;
import com.prinerex.common.widget.game.GameParticleView;
import com.prinerex.common.widget.game.GamePreviewView;
import com.prinerex.common.widget.game.GameScoreProgressView;
import com.prinerex.common.widget.game.GameScoreTagView;

import app.util2.BitmapUtils;

public class ChallengeTopView extends FrameLayout {
    private ImageView                 scrollerView;
    private GameScoreProgressView progressView;
    private GameLineTranslateView lineTranslateView;
    private GameForceInvalidateView wordView;
    private GameBloodProgressView bloodView;
    private GameParticleView articleView;
    private View                      lineView;
    private GameScoreTagView     sct_tag;
    private GamePreviewView      previewView;
    /**
     * The next word whose image update last loaded. It is compared by reference, so each word's
     * bitmap is loaded once. resetView clears it so that, after a reset, the first swap loads
     * again.
     */
    private CopyTransformData.ModelWord lastNextWord;
    /**
     * Copy of the last index triple update acted on. It starts all zero, so an incoming {0,0,0}
     * causes no recolour.
     */
    private int[]             mCurrentIndex = new int[3];
    private CopyTransformData transformData;
    private CopyData          copyData;

    public ChallengeTopView(@NonNull Context context) {
        super(context);
        init();
    }

    public ChallengeTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = FrameLayout.inflate(getContext(), R.layout.view_copy_challenge_top, this);
        scrollerView = view.findViewById(R.id.iv_scroller);
        progressView = view.findViewById(R.id.challenge_score);
        lineTranslateView = view.findViewById(R.id.challenge_translation);
        wordView = view.findViewById(R.id.challenge_word);
        bloodView = view.findViewById(R.id.pb_life);
        lineView = view.findViewById(R.id.view_line);
        articleView = view.findViewById(R.id.challenge_score_particle);
        previewView = view.findViewById(R.id.challenge_preview);
        sct_tag = view.findViewById(R.id.sct_tag);

        // Links the preview view to the particle view. Both lookups above must come before this
        // call.
        previewView.registerParticleView(articleView);
    }

    /**
     * 切换黄色线显示
     */
    private void showYellowLine(boolean isShow) {
        // The tag caches the current colour state as "1" or "0", so setBackgroundColor runs only
        // on a change. The tag starts as null, so the first call always sets a colour.
        if (isShow) {
            if (!"1".equals(lineView.getTag())) {
                lineView.setTag("1");
                lineView.setBackgroundColor(0xFFFFC410);
            }
        } else {
            if (!"0".equals(lineView.getTag())) {
                lineView.setTag("0");
                lineView.setBackgroundColor(0xFF464646);
            }
        }
    }

    public int getBlood() {
        return bloodView.getProgress();
    }

    public GameBloodProgressView getBloodView() {
        return bloodView;
    }

    public GameLineTranslateView getLineTranslateView() {
        return lineTranslateView;
    }

    public int getScore() {
        return progressView.getScore();
    }

    public int getStarCount() {
        return progressView.getStarCount();
    }

    public RectF getStarRect() {
        return progressView.getStarRect();
    }

    public GameForceInvalidateView getWordView() {
        return wordView;
    }

    /**
     * Only the life bar is released here.
     */
    public void release() {
        bloodView.release();
    }

    public void resetView() {
        progressView.resetView();
        previewView.resetView();
        // A reset refills life to the bar's current maximum.
        bloodView.setProgress(bloodView.getMax());
        lastNextWord = null;
        // This uses the same guard as setData. With no words, the word image is left unchanged.
        if (transformData != null && transformData.wordList != null && !transformData.wordList.isEmpty()) {
            CopyTransformData.ModelWord word = transformData.wordList.get(0);
            wordView.setBackgroundBitmap(BitmapUtils.loadBitmap(word.imagePath));
        }
    }

    public void setBlood(int blood) {
        bloodView.setProgress(blood);
    }

    public void setData(final CopyTransformData transformData, CopyData copyData) {
        this.transformData = transformData;
        this.copyData = copyData;

        lineTranslateView.setData(transformData);
        previewView.setData(copyData);

        // 设置星星值
        if (copyData.scoreCalculation != null && copyData.scoreCalculation.starRatio2 > copyData.scoreCalculation.starRatio1 && copyData.scoreCalculation.starRatio1 > copyData.scoreCalculation.starRatio0 && copyData.scoreCalculation.starRatio0 > 0) {
            progressView.setStarRatingValue(copyData.scoreCalculation.starRatio0, copyData.scoreCalculation.starRatio1, copyData.scoreCalculation.starRatio2);
        }
        if (transformData != null && transformData.wordList != null && !transformData.wordList.isEmpty()) {
            // The maximum score is 100 per word, so 5 words give 500.
            int maxScore = 100 * transformData.wordList.size();
            progressView.setMaxScore(maxScore);

            String imagePath = transformData.wordList.get(0).imagePath;
            wordView.setBackgroundBitmap(BitmapUtils.loadBitmap(imagePath));
            // Posting defers the work until wordView has been laid out, so its window position and
            // width are real values rather than zeros.
            wordView.post(new Runnable() {
                @Override public void run() {
                    int[] location = new int[2];
                    wordView.getLocationInWindow(location);
                    float left = location[0];
                    float top = location[1];
                    int width = wordView.getWidth();
                    articleView.setAnimFromData(left, top, width);
                }
            });
        }
    }

    /*设置最大血量值*/
    public void setMaxBlood(int blood) {
        bloodView.setMax(blood);
    }

    /*设置分数*/
    public void setScore(int score) {
        progressView.setScore(score);
    }

    /*星星分数评级提示*/
    public void showScoreRatingTag(int starCount) {
        sct_tag.showTagByScore(starCount);
    }

    /**
     * Starts the scroller only when its drawable is an AnimationDrawable. Any other drawable makes
     * this a no-op, and stopScrollAnim works the same way.
     */
    public void startScrollAnim() {
        Drawable drawable = scrollerView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopScrollAnim() {
        Drawable drawable = scrollerView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    /**
     * currentIndex must hold at least three entries.
     */
    public void update(int currentDuration, int[] currentIndex) {
        lineTranslateView.setCurrentDuration(currentDuration);
        int lastIndex = transformData.wordList.size() - 1;
        // Scans from the last word backwards, so the first match is the latest word that has
        // started. With start times 0, 1000 and 2000, a time of 1500 stops at index 1. If no word
        // has started yet, neither the line nor the image changes.
        for (int i = lastIndex; i > -1; i--) {
            CopyTransformData.ModelWord word = transformData.wordList.get(i);
            if (currentDuration >= word.startTime) {
                boolean findTrack = false;
                for (CopyTransformData.ModelLine line : word.lineList) {
                    // Both interval ends are inclusive.
                    if (currentDuration >= line.startTime && currentDuration <= line.endTime) {
                        findTrack = true;
                        break;
                    }
                }
                showYellowLine(findTrack);

                // Once a word has ended, the image of the following word is shown before that word
                // starts. With word 1 ending at 1800 and word 2 starting at 2000, a time of 1900
                // already shows word 2. The last word has no successor, so nothing is swapped
                // after it.
                if (currentDuration >= word.endTime && i < lastIndex) {
                    CopyTransformData.ModelWord nextWord = transformData.wordList.get(i + 1);
                    if (lastNextWord != nextWord) {
                        lastNextWord = nextWord;
                        wordView.setBackgroundBitmap(BitmapUtils.loadBitmap(nextWord.imagePath));
                    }
                }
                break;
            }
        }
        // Particle colour is touched only when the triple differs from the one seen last.
        if (mCurrentIndex[0] != currentIndex[0] || mCurrentIndex[1] != currentIndex[1] || mCurrentIndex[2] != currentIndex[2]) {
            mCurrentIndex[0] = currentIndex[0];
            mCurrentIndex[1] = currentIndex[1];
            mCurrentIndex[2] = currentIndex[2];

            // The first entry is treated as 1-based into copyData.words, and 0 leaves the colour
            // as it is. Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse.
            if (currentIndex[0] > 0) {
                String starColor = copyData.words.get(currentIndex[0] - 1).brushColor;
                articleView.setParticleColor(Color.parseColor(starColor));
            }
        }
    }

    public void updatePreviewView(int[] currentIndex, Bitmap bitmap) {
        previewView.addStroke(currentIndex, bitmap);
    }
}
