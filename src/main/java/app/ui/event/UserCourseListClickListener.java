/*
 * Debounces clicks for UserCourseListFragment: a click reaches fragment.onViewClick only when 500
 * ms or more have passed since the last accepted click.
 */
package app.ui.event;

import android.view.View;

import com.prinerex.user.fragment.UserCourseListFragment;

public class UserCourseListClickListener implements View.OnClickListener {
    public UserCourseListFragment fragment;
    public long lastClickTime;

    public UserCourseListClickListener(UserCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if (currentTimeMillis - lastClickTime < 500) return;
        // Only accepted clicks move the timestamp, so with clicks at 1000, 1300 and 1600 ms, 1300
        // is dropped and 1600 passes.
        lastClickTime = currentTimeMillis;
        fragment.onViewClick(view);
    }
}
