/*
 * Checked exception for the payment flow whose final errorCode holds one of the ERROR_* constants
 * below. orderNum is a mutable, nullable field that callers set after construction when the
 * failure belongs to a known order, as confirmPayResult does for an unconfirmed H5 payment.
 */
package com.prinerex.common.pay;

import androidx.annotation.Nullable;

public class PayException extends Exception {
    public static final int ERROR_NETWORK = 0;
    public static final int ERROR_DIAMOND_NOT_ENOUGH = 1;
    public static final int ERROR_REPEAT_BUY = 2;
    public static final int ERROR_NOT_COMPLETE = 3;
    public static final int ERROR_PARAMS = 4;
    public static final int ERROR_PAY_AWAIT = 5;

    public final int errorCode;
    @Nullable
    public String orderNum;

    public PayException(int errorCode) {
        this.errorCode = errorCode;
    }

    public PayException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public PayException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public PayException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
