package com.prinerex.function.settings;

import com.prinerex.bean.CheckUpdateResponse;

/**
 * The answer of {@link UpdateChecker}: success is false when the server could not be reached.
 */
public class UpdateCheckCallback {
    public void onResult(boolean success, CheckUpdateResponse response) {
    }
}
