/*
 * Debounces clicks for the personal book group activity, forwarding a click to its onViewClick
 * only when at least 500 ms have passed since the last accepted click.
 */
package app.personal.bookgroup.click;

import android.view.View;

import com.prinerex.function.persionalmain.PersonalBookGroupActivity;

public class BookGroupClickListener implements View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes the time check.
     */
    public long lastClickTime;
    public PersonalBookGroupActivity activity;
    public BookGroupClickListener(PersonalBookGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (nowTime - lastClickTime < 500) {
            return;
        }
        // Updated only on accepted clicks, so taps at 1000, 1300 and 1600 ms give accept, drop,
        // accept.
        lastClickTime = nowTime;
        activity.onViewClick(v);
    }
}
