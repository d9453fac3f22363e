/*
 * Captures an activity, an image path, a page position and a word position, and when run hands the
 * path and both positions to the activity's picture loading method. The fields are public and read
 * at run time, so the values used are those held when the task runs, not necessarily those given
 * to the constructor.
 */
package app.core.inscription;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.inscription.InscriptionCopyActivity;

/**
 * Runs InscriptionCopyActivity.loadPicInThread_QsThread_0 on the thread that loadPicInThread chose.
 */
public class RefreshInfoShowRunnable extends SafeRunnable {
    public InscriptionCopyActivity host;
    public String path;
    public int pagePosition;
    public int wordPositionOfPage;

    public RefreshInfoShowRunnable(InscriptionCopyActivity host, String path, int pagePosition, int wordPositionOfPage) {
        this.host = host;
        this.path = path;
        this.pagePosition = pagePosition;
        this.wordPositionOfPage = wordPositionOfPage;
    }

    @Override public void safeRun() throws Exception {
        host.loadPicInThread_QsThread_0(path, pagePosition, wordPositionOfPage);
    }
}
