/*
 * Runs CoursePlayListFragment.requestData_QsThread_0 as a SafeRunnable, passing the refresh flag
 * fixed when the task was built.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.CoursePlayListFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CoursePlayListDataTask extends SafeRunnable {

    public CoursePlayListFragment fragment;
    /**
     * Passed through unchanged; this class gives it no meaning of its own.
     */
    public boolean                refresh;

    public CoursePlayListDataTask(CoursePlayListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override public void safeRun() throws Exception {
        fragment.requestData_QsThread_0(refresh);
    }
}
