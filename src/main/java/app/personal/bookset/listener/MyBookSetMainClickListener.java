/*
 * Filters clicks for the book set main fragment by time and hands those spaced at least 500 ms
 * apart to the fragment's onViewClick.
 */
package app.personal.bookset.listener;

import android.view.View;

import com.prinerex.function.persionalmain.fragment.MyBookSetMainFragment;

public class MyBookSetMainClickListener implements View.OnClickListener {
    /**
     * Zero until the first accepted click, which therefore always goes through.
     */
    public long lastClickTime;
    public MyBookSetMainFragment fragment;

    public MyBookSetMainClickListener(MyBookSetMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (nowTime - lastClickTime < 500) {
            return;
        }
        // Stamped only here, so dropped taps never extend the window: taps at 0, 400 and 600 ms
        // after an accepted one give drop, accept.
        lastClickTime = nowTime;
        fragment.onViewClick(v);
    }
}
