/*
 * Timer task that, on each run, asks the bound player view to refresh playback progress, but only
 * while it is playing, not being dragged, and a player exists.
 */
package com.prinerex.moment.detail.view;

import java.util.TimerTask;

public class PlayProgressTask extends TimerTask {
    public final TeacherCommentAudioPlayerView playerView;

    public PlayProgressTask(TeacherCommentAudioPlayerView inst){
        super();
        playerView = inst;
    }
    @Override
    public void run() {
        if (!playerView.isTrackingSeekBar && playerView.mediaPlayer != null  && playerView.isPlayingState) {
            playerView.updatePlayProgress(false);
        }
    }
}
