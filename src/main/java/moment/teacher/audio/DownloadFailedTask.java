/*
 * Holds a TeacherCommentAudioPlayerView and a message, and when run hands the message unchanged to
 * downloadFailed_QsThread_3; nothing else happens in the task.
 */
package moment.teacher.audio;

import com.prinerex.moment.detail.view.TeacherCommentAudioPlayerView;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class DownloadFailedTask extends SafeRunnable {
    public TeacherCommentAudioPlayerView view;
    public String message;

    public DownloadFailedTask(TeacherCommentAudioPlayerView view, String message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void safeRun() throws Exception {
        view.downloadFailed_QsThread_3(message);
    }
}
