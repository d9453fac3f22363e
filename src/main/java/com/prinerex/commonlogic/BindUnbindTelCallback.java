package com.prinerex.commonlogic;

import com.prinerex.bean.BindUnbindTelResult;

/**
 * The answer of {@link TelBindService#bindTel}, called on a worker thread: success false when the request
 * failed; msg is the server's message; result tells whether the phone was bound (or unbound) and whether
 * another account holds it.
 */
public class BindUnbindTelCallback {

    public void bindUnbindTelFinished(boolean success, String msg, BindUnbindTelResult result) {
    }
}
