/*
 * Receives the outcome of TelBindManager's lookup; this base onResult ignores both arguments.
 */
package app.brush.config;

import com.prinerex.bean.UserTelBindStateResult;

public class TelBindCallback {

    public void onResult(boolean success, UserTelBindStateResult result) {
    }

}
