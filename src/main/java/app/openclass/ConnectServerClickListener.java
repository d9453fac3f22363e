/*
 * Forwards clicks to the connect-server activity's onViewClick, dropping any click that comes less
 * than 500 ms after the last one forwarded.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassConnectServerActivity;

public class ConnectServerClickListener implements View.OnClickListener{

    public OpenClassConnectServerActivity activity;
    public long lastClickTime;

    public ConnectServerClickListener(OpenClassConnectServerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps at 1000 and 1400 ms: the second is dropped and lastClickTime stays 1000, so a tap
        // at 1600 passes.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
