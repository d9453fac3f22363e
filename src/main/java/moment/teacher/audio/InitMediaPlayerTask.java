/*
 * Carries only a TeacherCommentAudioPlayerView. Running it calls initMediaPlayer_QsThread_0 on
 * that view with no arguments and adds no behavior of its own.
 */
package moment.teacher.audio;

import com.prinerex.moment.detail.view.TeacherCommentAudioPlayerView;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class InitMediaPlayerTask extends SafeRunnable {
    public TeacherCommentAudioPlayerView view;

    public InitMediaPlayerTask(TeacherCommentAudioPlayerView view) {
        this.view = view;
    }

    @Override
    public void safeRun() throws Exception {
        view.initMediaPlayer_QsThread_0();
    }
}
