package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;

import java.io.File;
import java.util.List;

/**
 * The copybook challenge's game view (CopybookChallengeActivity): the challenge's top bar
 * (ChallengeTopView) above its beat marks (CopyMarkView), driven by the level's music
 * (CopyMediaPlayer). Each progress tick moves the top bar to the music's time; when the music has
 * played through, the score screen (ChallengeBookScoreShowActivity) opens with the same data.
 */
public class ChallengeMainView extends LinearLayout implements CopyMediaPlayer.OnMusicPlaybackListener {
    private ChallengeTopView topView;
    private CopyMarkView markView;
    private CopyMediaPlayer mediaPlayer;
    private CopyTransformData transformData;
    private CopyData copyData;
    private List<ModelBookCopyUserList.CopiesModel> rankingInfo;
    /** The word, line and stroke index (1-based word) that the music has reached. */
    private final int[] currentIndex = new int[3];
    private boolean finished;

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
        markView = new CopyMarkView(getContext());
        addView(markView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(CopyTransformData transformData, CopyData copyData) {
        this.transformData = transformData;
        this.copyData = copyData;
        topView.setData(transformData, copyData);
        markView.setData(transformData);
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
    }

    @Override
    public void onMediaStart() {
        post(() -> topView.startScrollAnim());
    }

    @Override
    public void onMediaProgress(final int progress, final boolean completed) {
        post(() -> {
            if (transformData == null || transformData.wordList == null || transformData.wordList.isEmpty()) return;
            updateIndex(progress);
            topView.update(progress, currentIndex);
            if (completed) onChallengeEnd();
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

    /** The music has played through: the score screen opens with the challenge's data. */
    private void onChallengeEnd() {
        if (finished) return;
        finished = true;
        topView.stopScrollAnim();
        Bundle bundle = new Bundle();
        bundle.putSerializable("copy_transform_data", transformData);
        bundle.putSerializable("copy_data", copyData);
        Intent intent = new Intent(getContext(), ChallengeBookScoreShowActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
