/*
 * Sends clicks on to SytaRexFailedActivity.onViewClick and ignores repeats that come less than 500
 * ms after the last accepted click.
 */
package app.legacy.flow;

import android.view.View;

import com.prinerex.old.SytaRexFailedActivity;

public class SytaRexFailedClickListener implements View.OnClickListener {
    public SytaRexFailedActivity activity;
    public long lastClickTime;

    public SytaRexFailedClickListener( SytaRexFailedActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime unchanged, so the window is counted from the last
        // accepted click, not the last attempt.
        if ( currentTime - lastClickTime < 500 ) { return; }
        lastClickTime = currentTime;
        activity.onViewClick( v );
    }
}
