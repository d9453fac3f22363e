/*
 * Forwards clicks to the fragment's onViewClick, dropping any that arrive less than 500 ms after
 * the last forwarded one.
 */
package app.practice;

import android.view.View;

import com.prinerex.practice.fragment.FontBookDetailFragment;

public class FontBookDetailClickListener implements View.OnClickListener {
    public FontBookDetailFragment fragment;
    public long lastClickTime;

    public FontBookDetailClickListener(FontBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // lastClickTime starts at 0, so the first click always passes, and a dropped click does
        // not move the window.
        if (elapsedTime < 500) {
            return;
        }
        lastClickTime = currentClickTime;
        fragment.onViewClick(v);
    }
}
