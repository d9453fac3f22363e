/*
 * Stores a path with a TeacherCommentAudioPlayerView and, when run, passes that path unchanged to
 * its downloadComplete_QsThread_2; the task does nothing else.
 */
package moment.teacher.audio;

import com.prinerex.moment.detail.view.TeacherCommentAudioPlayerView;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class DownloadCompleteTask extends SafeRunnable {
    public TeacherCommentAudioPlayerView view;
    public String path;

    public DownloadCompleteTask(TeacherCommentAudioPlayerView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void safeRun() throws Exception {
        view.downloadComplete_QsThread_2(path);
    }
}
