/*
 * Forwards clicks to the password-login fragment's onViewClick, dropping any click that comes less
 * than 500 ms after the last one forwarded.
 */
package account.listener;

import android.view.View;

import com.prinerex.account.fragment.LoginByPwdFragment;

public class LoginByPwdClickListener implements View.OnClickListener {
    public LoginByPwdFragment fragment;

    public LoginByPwdClickListener(LoginByPwdFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts at 0, so the first click always passes, and it changes only when a click is
     * forwarded.
     */
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (time - lastClickTime < 500) {
            return;
        }
        lastClickTime = time;
        fragment.onViewClick(v);
    }
}
