// Stand-in for Huawei's device extension API (com.huawei.android.util.NoExtAPIException): thrown
// where the device lacks the Huawei extension that is asked for.
package com.huawei.android.util;

public class NoExtAPIException extends UnsupportedOperationException {
    public NoExtAPIException(String message) {
        super(message);
    }
}
