/*
 * Debounces taps for OpenVideoDetailWebViewActivity and forwards accepted ones to onViewClick. The
 * gap is measured from the last accepted tap, so taps at 0, 400 and 800 ms after it forward only
 * the one at 800.
 */
package app.openvideo;

import android.view.View;

import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;

/**
 * 500ms内的重复点击会被忽略
 */
public class OpenVideoDetailClickListener implements android.view.View.OnClickListener{
    public OpenVideoDetailWebViewActivity activity;
    public long lastClickTime;

    public OpenVideoDetailClickListener(OpenVideoDetailWebViewActivity activity){
        this.activity = activity;
    }

    @Override public void onClick(View v){
        long now = System.currentTimeMillis();
        if(now - lastClickTime < 500) return;
        lastClickTime = now;
        activity.onViewClick(v);
    }
}
