/*
 * Debounces taps on the detail fragment's views. A click within 500 ms of the last accepted one is
 * dropped; any other click is passed to fragment.onViewClick.
 */
package jalvalio.event;

import android.view.View;

import com.prinerex.jalvalio.fragment.JalvaLioFragment;

public class DetailClickListener implements View.OnClickListener {
    public long                   lastClickTime;
    public JalvaLioFragment fragment;

    public DetailClickListener(JalvaLioFragment fragment) {this.fragment = fragment;}

    @Override public void onClick(View v) {
        long curr = System.currentTimeMillis();
        if (curr - lastClickTime < 500) return;
        lastClickTime = curr;
        fragment.onViewClick(v);
    }
}
