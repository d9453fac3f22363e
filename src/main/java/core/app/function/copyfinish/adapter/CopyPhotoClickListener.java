package core.app.function.copyfinish.adapter;

import android.view.View;

import com.prinerex.function.writingcopyfinish.adapter.ChallengeSuccessFragmentListAdapter;

/**
 * Hands the clicks of a ChallengeSuccessFragmentListAdapter on to its onViewClick; a second click within 500 ms is dropped.
 */
public class CopyPhotoClickListener implements View.OnClickListener {
    public ChallengeSuccessFragmentListAdapter host;
    public long lastClickTime;

    public CopyPhotoClickListener(ChallengeSuccessFragmentListAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        host.onViewClick(v);
    }
}
