/*
 * Forwards clicks on the practice main screen to the fragment's onViewClick, dropping any that
 * come less than 500 ms after the last forwarded one.
 */
package app.practice;

import android.view.View;

import com.prinerex.practice.fragment.PracticeMainFragment;

public class PracticeMainClickListener implements View.OnClickListener {
    public com.prinerex.practice.fragment.PracticeMainFragment fragment;
    public long lastClickTime;

    public PracticeMainClickListener(PracticeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // lastClickTime starts at 0, so the first click passes; afterwards only a forwarded click
        // resets the window.
        if (elapsedTime < 500) {
            return;
        }
        lastClickTime = currentClickTime;
        fragment.onViewClick(v);
    }
}
