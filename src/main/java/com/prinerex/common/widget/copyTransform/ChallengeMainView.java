package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.old.dao.FontCharacterInfo;
import com.garletix.qsbase.mvvm.MvIView;

import app.util2.BitmapUtils;
import game.calculator.BitmapFileUtil;

import java.io.File;
import java.util.List;

/**
 * The copybook challenge's game view (CopybookChallengeActivity): the challenge's top bar
 * (ChallengeTopView) above its beat marks (CopyMarkView) and its writing area, a square
 * (ChallengeSquareLayout) with the character to write under the pen (HandWriteView), driven by the
 * level's music (CopyMediaPlayer). Each progress tick moves the top bar to the music's time; when a
 * character's time is over, what was written is saved where the score screen reads it
 * (FontCharacterInfo.getWritenChallengeImage) and scored against the character's standard picture,
 * and the next character comes. When the last character's time is over, the score screen
 * (ChallengeBookScoreShowActivity) opens with the same data, or, for a challenge task of the game,
 * its success (ChallengeSuccessFragment).
 */
public class ChallengeMainView extends LinearLayout implements CopyMediaPlayer.OnMusicPlaybackListener {
    private ChallengeTopView topView;
    private CopyMarkView markView;
    /** The character to write, faint under the pen. */
    private ImageView modelView;
    public HandWriteView handWriteView;
    public CopyMediaPlayer mediaPlayer;
    private CopyTransformData transformData;
    private CopyData copyData;
    private List<ModelBookCopyUserList.CopiesModel> rankingInfo;
    /** The word, line and stroke index (1-based word) that the music has reached. */
    private final int[] currentIndex = new int[3];
    private boolean finished;
    /** The index in transformData.wordList of the character being written. */
    public int writingWord;
    /** The sum of the characters' scores, and the run of characters written well (60 and above). */
    private int totalScore, streak;

    public ChallengeMainView(@NonNull Context context) {
        super(context);
        init();
    }

    public ChallengeMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        topView = new ChallengeTopView(getContext());
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout writingRow = new LinearLayout(getContext());
        markView = new CopyMarkView(getContext());
        writingRow.addView(markView, new LayoutParams((int) (40 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
        ChallengeSquareLayout squareLayout = new ChallengeSquareLayout(getContext());
        squareLayout.setBackgroundColor(Color.WHITE);
        modelView = new ImageView(getContext());
        modelView.setAlpha(0.3f);
        squareLayout.addView(modelView);
        handWriteView = new HandWriteView(getContext());
        handWriteView.setAutoSaveStrokeImage(false);
        handWriteView.setWriteEnable(false);
        squareLayout.addView(handWriteView);
        writingRow.addView(squareLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(writingRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setData(CopyTransformData transformData, CopyData copyData) {
        this.transformData = transformData;
        this.copyData = copyData;
        topView.setData(transformData, copyData);
        markView.setData(transformData);
        writingWord = 0;
        totalScore = 0;
        streak = 0;
        copyData.combo = 0;
        if (transformData.wordList != null && !transformData.wordList.isEmpty()) showWord(0);
    }

    /** Shows the character to write and takes up its brush, on a clean sheet. */
    private void showWord(int index) {
        CopyTransformData.ModelWord word = transformData.wordList.get(index);
        modelView.setImageBitmap(BitmapUtils.loadBitmap(word.imageStandardPath));
        CopyData.ModelWord copyWord = copyData.words.get(word.copyIndex - 1);
        handWriteView.setBrushType(copyWord.brushType);
        try {
            handWriteView.setBrushColor(Color.parseColor(copyWord.brushColor));
        } catch (Exception e) {
            handWriteView.setBrushColor(0xff000000);
        }
        handWriteView.setBrushSize((int) copyWord.brushWidth);
        handWriteView.reset();
    }

    /**
     * The character's time is over: what was written (the square of the sheet) is saved and scored,
     * 0 to 100, against its standard picture; nothing written scores 0 and is not saved.
     */
    private void finishWord(int index) {
        CopyTransformData.ModelWord word = transformData.wordList.get(index);
        CopyData.ModelWord copyWord = copyData.words.get(word.copyIndex - 1);
        Bitmap sheet = handWriteView.getWriteBitmap();
        int score = 0;
        if (handWriteView.getStrokeCount() > 0 && sheet != null) {
            Bitmap written = Bitmap.createBitmap(sheet, 0, 0, Math.min(sheet.getWidth(), handWriteView.getWidth()), Math.min(sheet.getHeight(), handWriteView.getHeight()));
            int[] scores = new int[5];
            if (Arithmetic.scoreBitmapWithFile(written, word.imageStandardPath, scores) > 0) {
                for (int value : scores) score += value;
            }
            BitmapFileUtil.saveBitmapPng(written, FontCharacterInfo.getWritenChallengeImage(copyData.bookId, word.copyIndex, false));
            int lastLine = word.lineList == null || word.lineList.isEmpty() ? 0 : word.lineList.size() - 1;
            topView.updatePreviewView(new int[]{index + 1, lastLine, 0}, written);
        }
        int rating = score == 0 ? 0 : score < 60 ? 1 : score < 80 ? 2 : score < 90 ? 3 : 4;
        copyWord.score = score;
        if (copyWord.lineList != null) {
            for (CopyData.ModelLine line : copyWord.lineList) line.strokeRating = rating;
        }
        streak = rating >= 2 ? streak + 1 : 0;
        copyData.combo = Math.max(copyData.combo, streak);
        totalScore += score;
        topView.setScore(totalScore);
        topView.showScoreRatingTag(rating);
    }

    /** The ranking of the level, kept for the score screen's comparison. */
    public void setRankingInfo(List<ModelBookCopyUserList.CopiesModel> rankingInfo) {
        this.rankingInfo = rankingInfo;
    }

    public List<ModelBookCopyUserList.CopiesModel> getRankingInfo() {
        return rankingInfo;
    }

    /** Starts the music of copyData.musicPath (set by the activity before it calls start). */
    public void start() {
        if (copyData == null || copyData.musicPath == null) return;
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new CopyMediaPlayer(new File(copyData.musicPath));
        mediaPlayer.setListener(this);
        finished = false;
        mediaPlayer.start();
    }

    /** Back pauses a playing challenge (and is consumed); otherwise the activity goes back. */
    public boolean onBackPressed() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pause();
            return true;
        }
        return false;
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void resume() {
        if (mediaPlayer != null && !finished && mediaPlayer.state == CopyMediaPlayer.MediaState.STATE_PAUSE) {
            mediaPlayer.resume();
        }
    }

    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        topView.release();
        handWriteView.release();
    }

    @Override
    public void onMediaStart() {
        post(() -> {
            topView.startScrollAnim();
            handWriteView.setWriteEnable(true);
        });
    }

    @Override
    public void onMediaProgress(final int progress, final boolean completed) {
        post(() -> {
            if (transformData == null || transformData.wordList == null || transformData.wordList.isEmpty()) return;
            if (finished) return;
            updateIndex(progress);
            topView.update(progress, currentIndex);
            // The challenge is over with the music or with the end of its last character.
            boolean end = completed || (transformData.challengeTimeMillis > 0 && progress >= transformData.challengeTimeMillis);
            while (writingWord < transformData.wordList.size() && (end || progress >= transformData.wordList.get(writingWord).endTime)) {
                finishWord(writingWord++);
                if (writingWord < transformData.wordList.size()) showWord(writingWord);
            }
            if (end) onChallengeEnd();
        });
    }

    @Override
    public void onMediaStop() {
        post(() -> topView.stopScrollAnim());
    }

    @Override
    public void onMediaResume() {
        post(() -> topView.startScrollAnim());
    }

    /** Finds the word (1-based) and line whose time span holds the music's time. */
    private void updateIndex(int progress) {
        for (int i = transformData.wordList.size() - 1; i >= 0; i--) {
            CopyTransformData.ModelWord word = transformData.wordList.get(i);
            if (progress >= word.startTime) {
                currentIndex[0] = i + 1;
                int line = 0;
                if (word.lineList != null) {
                    for (int j = 0; j < word.lineList.size(); j++) {
                        if (progress >= word.lineList.get(j).startTime) line = j;
                    }
                }
                currentIndex[1] = line;
                return;
            }
        }
    }

    /**
     * The challenge is over: the score screen opens with the challenge's data, or, for a challenge
     * task of the game, its success.
     */
    private void onChallengeEnd() {
        if (finished) return;
        finished = true;
        handWriteView.setWriteEnable(false);
        if (mediaPlayer != null) mediaPlayer.pause();
        topView.stopScrollAnim();
        Bundle bundle = new Bundle();
        bundle.putSerializable("copy_transform_data", transformData);
        bundle.putSerializable("copy_data", copyData);
        if (copyData.isNormalType()) {
            Intent intent = new Intent(getContext(), ChallengeBookScoreShowActivity.class);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } else {
            // A challenge task of the game: its success (stars, treasure, then the ranking) shows
            // over the challenge.
            ChallengeSuccessFragment fragment = new ChallengeSuccessFragment();
            fragment.setArguments(bundle);
            ((MvIView) getContext()).commitFragment(fragment);
        }
    }
}
