/*
 * Forwards view clicks to a JalvaLioActivity's onViewClick, dropping any click that comes within
 * 500 ms of the last forwarded one.
 */
package app.bookdetail;

import android.view.View;

import com.prinerex.jalvalio.JalvaLioActivity;

public class JalvaLioClickListener implements View.OnClickListener {
    public JalvaLioActivity activity;

    public JalvaLioClickListener(JalvaLioActivity activity) {
        this.activity = activity;
    }

    /**
     * Zero at first, so the first click always passes.
     */
    public long lastClickTime;//最后一次点击时间

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) return;
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
