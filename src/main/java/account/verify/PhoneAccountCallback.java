/*
 * Receives the three phone-account results through methods with empty default bodies, so a
 * subclass overrides only the ones it needs; responses can be null.
 */
package account.verify;

import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;

public class PhoneAccountCallback {
    public void onBindResult(boolean connectOk, NewLoginPhoneBindChangeResponse response) {
    }

    public void onCheckResult(boolean connectOk, NewLoginPhoneCheckResponse response) {
    }

    public void onResetResult(boolean connectOk, NewLoginPhoneResetPwdResponse response) {
    }
}
