/*
 * Runs MainChildFragment.requestCourseListData_QsThread_0 as a SafeRunnable, using the course type
 * fixed at construction.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.MainChildFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MainChildCourseListTask extends SafeRunnable {

    public MainChildFragment fragment;
    /**
     * Passed through unchanged; its meaning is decided by the fragment's method, not here.
     */
    public int               courseType;

    public MainChildCourseListTask(MainChildFragment fragment, int courseType) {
        this.fragment = fragment;
        this.courseType = courseType;
    }

    @Override public void safeRun() throws Exception {
        fragment.requestCourseListData_QsThread_0(courseType);
    }
}
