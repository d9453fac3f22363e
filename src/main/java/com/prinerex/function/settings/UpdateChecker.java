package com.prinerex.function.settings;

import com.prinerex.bean.CheckUpdateResponse;

/**
 * Asks the server whether a newer version of the app exists, the request of {@link LogicSettings#checkUpdate}.
 */
public class UpdateChecker {
    private static UpdateChecker instance;

    public static UpdateChecker getInstance() {
        if (instance == null) instance = new UpdateChecker();
        return instance;
    }

    public void check(final UpdateCheckCallback callback) {
        LogicSettings.getInstance().checkUpdate(new LogicSettingsInterface() {
            @Override
            public void checkUpdateFinished(boolean result, CheckUpdateResponse response) {
                callback.onResult(result, response);
            }
        });
    }
}
