/*
 * Bundles a moment's images, content, title, subject and summary with its presenter. When run, it
 * hands them to uploadMoment_QsThread_0 in that order, with no checks or changes.
 */
package moment.edit.presenter;

import com.prinerex.moment.edit.presenter.MomentEditFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.ArrayList;

public class UploadMomentTask extends SafeRunnable {
    /**
     * A raw ArrayList that keeps the caller's list reference, not a copy, so any change made to
     * that list before the run is what gets uploaded.
     */
    public ArrayList images;
    public String content;
    public String title;
    public String subject;
    public String summary;
    public MomentEditFragmentPresenter presenter;

    public UploadMomentTask(MomentEditFragmentPresenter presenter, ArrayList images, String content, String title, String subject, String summary) {
        this.presenter = presenter;
        this.images = images;
        this.content = content;
        this.title = title;
        this.subject = subject;
        this.summary = summary;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.uploadMoment_QsThread_0(images, content, title, subject, summary);
    }
}
