/*
 * Captures a playing flag with the view and, when run, passes it to updatePlayProgress_QsThread_1.
 * The flag is fixed at construction unless the public field is reassigned.
 */
package moment.teacher.audio;

import com.prinerex.moment.detail.view.TeacherCommentAudioPlayerView;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UpdatePlayProgressTask extends SafeRunnable {
    public TeacherCommentAudioPlayerView view;
    public boolean playing;

    public UpdatePlayProgressTask(TeacherCommentAudioPlayerView view, boolean playing) {
        this.view = view;
        this.playing = playing;
    }

    @Override
    public void safeRun() throws Exception {
        view.updatePlayProgress_QsThread_1(playing);
    }
}
