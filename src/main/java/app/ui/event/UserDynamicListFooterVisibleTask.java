/*
 * Defers a footer-visibility change for UserDynamicListFragment inside a SafeRunnable; safeRun
 * passes the stored visible flag to setFooterVisible_QsThread_0 at execution time.
 */
package app.ui.event;

import com.prinerex.user.fragment.UserDynamicListFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UserDynamicListFooterVisibleTask extends SafeRunnable {
    public UserDynamicListFragment fragment;
    public boolean visible;

    public UserDynamicListFooterVisibleTask(UserDynamicListFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.setFooterVisible_QsThread_0(visible);
    }
}
