/*
 * Debounces clicks for a CustomerPayFragment: each click is timed against the last accepted one,
 * and only clicks at least 500 ms apart reach the fragment's onViewClick.
 */
package app.listener.fragment;

import android.view.View;

import com.prinerex.openvideo.fragment.CustomerPayFragment;

public class CustomerPayClickListener implements View.OnClickListener {
    public long lastClickTime;

    public CustomerPayFragment fragment;

    public CustomerPayClickListener(CustomerPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long curr = System.currentTimeMillis();
        if ((curr - lastClickTime) < 500) {
            return;
        }
        lastClickTime = curr;
        fragment.onViewClick(v);
    }
}
