/*
 * Throttles clicks on the typeface list, forwarding to the fragment's onViewClick only when at
 * least 500 ms have passed since the last forwarded click.
 */
package app.practice;

import android.view.View;

import com.prinerex.practice.fragment.TypefaceListFragment;

public class TypefaceListClickListener implements View.OnClickListener {
    public TypefaceListFragment fragment;
    public long lastClickTime;

    public TypefaceListClickListener(TypefaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // At 500 ms or more the click passes; clicks at 2000 and 2400 ms give a gap of 400, so the
        // second is dropped.
        if (elapsedTime < 500) {
            return;
        }
        lastClickTime = currentClickTime;
        fragment.onViewClick(v);
    }
}
