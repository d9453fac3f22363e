/*
 * Debounces clicks for the practice book screen: a click reaches the fragment's onViewClick only
 * if 500 ms have passed since the previous accepted click.
 */
package app.practice;

import android.view.View;

import com.prinerex.practice.fragment.PracticeBookFragment;

public class PracticeBookClickListener implements View.OnClickListener {
    public com.prinerex.practice.fragment.PracticeBookFragment fragment;
    public long lastClickTime;

    public PracticeBookClickListener(PracticeBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // A dropped click leaves lastClickTime alone, so steady clicks every 300 ms are forwarded
        // only every other time.
        if (elapsedTime < 500) {
            return;
        }
        lastClickTime = currentClickTime;
        fragment.onViewClick(v);
    }
}
