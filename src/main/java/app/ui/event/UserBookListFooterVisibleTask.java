/*
 * Wraps a footer-visibility change for UserBookListFragment in a SafeRunnable; safeRun reads the
 * visible field when it runs and passes it to setFooterVisible_QsThread_0.
 */
package app.ui.event;

import com.prinerex.user.fragment.UserBookListFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UserBookListFooterVisibleTask extends SafeRunnable {
    public UserBookListFragment fragment;
    public boolean visible;

    public UserBookListFooterVisibleTask(UserBookListFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.setFooterVisible_QsThread_0(visible);
    }
}
