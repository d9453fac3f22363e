/*
 * Hosts the top strip of the game screen: it inflates a layout of score, life, translation, word,
 * particle, preview and tag views and forwards game calls to them. setData must come first. It
 * stores the GameData that resetView and updateTime read, sets the star thresholds and max score,
 * and decodes the first word's image as the word background. After layout it also hands the word
 * view's window position to the particle view. updateTime is then called each tick with a
 * comeState: each new positive state swaps in the current word's image and brush color once per
 * word, and toggles the divider line's highlight. resetView returns the counters and child views
 * to the start of a round.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;

import game.calculator.BitmapFileUtil;

public class GameTopView extends FrameLayout {
    private GameLineTranslateView lineTranslateView;
    private GameForceInvalidateView wordView;
    private GameParticleView articleView;
    private GameBloodProgressView bloodView;
    private GameScoreProgressView progressView;
    private View lineView;
    private ImageView scrollerView;
    private GamePreviewView previewView;
    private GameScoreTagView sct_tag;

    /**
     * Set by setData. resetView tolerates null, but updateTime dereferences it, so setData must
     * run before the first updateTime.
     */
    private GameData gameData;

    /**
     * Holds the decoded word image, and each decode passes it back to
     * BitmapFileUtil.decodeBitmapReuse as the previous bitmap.
     */
    private Bitmap wordBackgroundBitmap;

    /**
     * The last positive comeState that updateTime acted on. 0 means none yet, so after resetView
     * the next positive state is always handled.
     */
    private int lastComeState;

    {
        // An instance initializer runs in every constructor right after the super call, so all
        // three constructors end up with inflated children.
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.view_game_top, this);

        scrollerView = (ImageView) view.findViewById(R.id.iv_scroller);
        progressView = (GameScoreProgressView) view.findViewById(R.id.challenge_score);
        lineTranslateView = (GameLineTranslateView) view.findViewById(R.id.challenge_translation);
        wordView = (GameForceInvalidateView) view.findViewById(R.id.challenge_word);
        bloodView = (GameBloodProgressView) view.findViewById(R.id.pb_life);
        lineView = view.findViewById(R.id.view_line);
        articleView = (GameParticleView) view.findViewById(R.id.challenge_score_particle);
        previewView = (GamePreviewView) view.findViewById(R.id.challenge_preview);
        sct_tag = (GameScoreTagView) view.findViewById(R.id.sct_tag);

        // Registers the particle view with the preview once, since both come from the same
        // inflated layout and live as long as this view.
        previewView.registerParticleView(articleView);

        // Seeds the boolean tag that showYellowLine unboxes and compares; a null tag would make
        // that cast fail.
        lineView.setTag(false);
    }


    public GameTopView(@NonNull Context context) {
        super(context);
    }

    public GameTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // the line's tag holds whether it is currently highlighted
    private void showYellowLine(boolean isComing) {
        // The tag check means repeated calls with the same value do nothing; for example, two true
        // calls in a row set the color only once.
        if (isComing) {
            if (!(boolean) lineView.getTag()) {
                lineView.setTag(true);
                lineView.setBackgroundColor(0xffffc410);
            }
        } else if ((boolean) lineView.getTag()) {
            lineView.setTag(false);
            lineView.setBackgroundColor(0xff464646);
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

    /**
     * @return game score
     */
    public int getScore() {
        return progressView.getScore();
    }

    /**
     * @return the count of achievement star.
     */
    public int getStarCount() {
        return progressView.getStarCount();
    }

    public RectF getStarRect() {
        return progressView.getStarRect();
    }

    public GameForceInvalidateView getWordView() {
        return wordView;
    }

    public void release() {
        bloodView.release();
    }

    public void resetView() {
        lastComeState = 0;
        progressView.resetView();
        previewView.resetView();
        // Refills life to the maximum last given through setMaxBlood.
        bloodView.setProgress(bloodView.getMax());
        lineView.setTag(false);

        // Without data there is no first word, so the word background is left unchanged.
        if (gameData != null) {
            GameData.ModelWord modelWrod = gameData.words.get(0);
            wordView.setBackgroundDrawable(new BitmapDrawable(modelWrod.baseWord.imagePath));
        }
    }

    public void setBlood(int blood) {
        bloodView.setProgress(blood);
    }

    public void setData(GameData gameData) {
        this.gameData = gameData;
        lineTranslateView.setData(gameData);
        previewView.setData(gameData);
        // Thresholds are passed on only when they are positive and strictly increasing. For
        // example, 0.3, 0.6, 0.9 is applied, while 0.5, 0.5, 0.9 or a zero first value leaves the
        // progress view's current thresholds in place.
        if (gameData.baseData.scoreCalculation != null) {
            if (gameData.baseData.scoreCalculation.starRatio2 > gameData.baseData.scoreCalculation.starRatio1
                    && gameData.baseData.scoreCalculation.starRatio1 > gameData.baseData.scoreCalculation.starRatio0
                    && gameData.baseData.scoreCalculation.starRatio0 > 0) {
                progressView.setStarRatingValue(
                        gameData.baseData.scoreCalculation.starRatio0,
                        gameData.baseData.scoreCalculation.starRatio1,
                        gameData.baseData.scoreCalculation.starRatio2);
            }
        }

        progressView.setMaxScore(gameData.maxScore);
        // The first word's image becomes the word background as soon as data arrives, before any
        // updateTime call.
        wordBackgroundBitmap = BitmapFileUtil.decodeBitmapReuse(gameData.words.get(0).baseWord.imagePath, wordBackgroundBitmap);
        wordView.setBackground(new BitmapDrawable(getResources(), wordBackgroundBitmap));
        // Posted so it runs after the word view is laid out; before layout, its window location
        // and width would not reflect its final placement.
        wordView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                wordView.getLocationInWindow(location);
                float x = location[0], y = location[1];
                int width = wordView.getWidth();
                articleView.setAnimFromData(x, y, width);
            }
        });
    }

    public void setMaxBlood(int max) {
        bloodView.setMax(max);
    }

    public void setScore(int score) {
        progressView.setScore(score);
    }

    public void showScoreRatingTag(int finalRating) {
        sct_tag.showTagByScore(finalRating);
    }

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

    public void updatePreviewView(GameData.ModelWord modelWord, Bitmap stroke) {
        previewView.addStroke(modelWord, stroke);
    }

    public void updateTime(final int currentTime, final int comeState, int currentWordIndex, int offsetX) {
        lineTranslateView.setCurrentDuration(currentTime);
        // Only a positive state that differs from the last one is acted on, so repeated ticks with
        // the same state do nothing, and zero or negative states never change lastComeState.
        if (comeState > 0 && comeState != lastComeState) {
            lastComeState = comeState;
            String brushColor;
            GameData.ModelWord modelWrod = gameData.words.get(currentWordIndex);
            // hasComing is kept on the word model, so each word's image and brush color are
            // applied once even if comeState changes several times during that word.
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            if(!modelWrod.hasComing){
                modelWrod.hasComing = true;
                wordBackgroundBitmap = BitmapFileUtil.decodeBitmapReuse(modelWrod.baseWord.imagePath, wordBackgroundBitmap);
                wordView.setBackground(new BitmapDrawable(getResources(), wordBackgroundBitmap));
                brushColor = modelWrod.baseWord.brushColor;
                articleView.setParticleColor(Color.parseColor(brushColor));
            }
            // State 2 turns on the divider highlight, and any other positive state restores the
            // default color.
            showYellowLine(comeState == 2);
        }
    }
}
