/*
 * Forwards clicks to MomentEditFragment.onViewClick and ignores any that come less than 500 ms
 * after the last accepted one.
 */
package moment.edit.fragment;

import android.view.View;

import com.prinerex.moment.edit.fragment.MomentEditFragment;

public class EditFragmentClickListener implements View.OnClickListener {
    public MomentEditFragment fragment;
    public long lastClickTime;

    public EditFragmentClickListener(MomentEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The gap is measured from the last accepted click, not the last attempt, so steady
        // tapping still gets one click through every 500 ms.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;

        fragment.onViewClick(v);
    }
}
