/*
 * Bundles a homework title, an id, an image list and a digest with the edit presenter, and safeRun
 * passes them in that order to uploadHomework_QsThread_0.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassHomeworkEditActivityPresenter;
import java.util.ArrayList;

/**
 * Runs OpenClassHomeworkEditActivityPresenter.uploadHomework_QsThread_0 on the thread that uploadHomework chose.
 */
public class HomeworkUploadRunnable extends SafeRunnable {
    public OpenClassHomeworkEditActivityPresenter host;
    public String title;
    public String homeworkId;
    /**
     * A raw ArrayList whose element type is not checked here; only the reference is stored, so
     * changes the caller makes to the list before safeRun reach the upload.
     */
    public ArrayList imgList;
    public String digest;

    public HomeworkUploadRunnable(OpenClassHomeworkEditActivityPresenter host, String title, String homeworkId, ArrayList imgList, String digest) {
        this.host = host;
        this.title = title;
        this.homeworkId = homeworkId;
        this.imgList = imgList;
        this.digest = digest;
    }

    @Override public void safeRun() throws Exception {
        host.uploadHomework_QsThread_0(title, homeworkId, imgList, digest);
    }
}
