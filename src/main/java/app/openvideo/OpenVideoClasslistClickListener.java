/*
 * Debounces taps for OpenVideoClasslistWebViewActivity. A tap reaches onViewClick only if at least
 * 500 ms have passed since the last accepted one. With lastClickTime at 2000, a tap at 2499 is
 * dropped and one at 2500 goes through.
 */
package app.openvideo;

import android.view.View;

import com.prinerex.openvideo.OpenVideoClasslistWebViewActivity;

/**
 * 500ms内的重复点击会被忽略
 */
public class OpenVideoClasslistClickListener implements android.view.View.OnClickListener{
    public OpenVideoClasslistWebViewActivity activity;
    public long lastClickTime;

    public OpenVideoClasslistClickListener(OpenVideoClasslistWebViewActivity activity){
        this.activity = activity;
    }

    @Override public void onClick(View v){
        long now = System.currentTimeMillis();
        if(now - lastClickTime < 500) return;
        lastClickTime = now;
        activity.onViewClick(v);
    }
}
