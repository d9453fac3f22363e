/*
 * Handles the result of the push registration started by PushHelper. On success it binds the
 * logged-in user's alias again by deleting and then re-adding it. It then enables or disables the
 * agent to match AppConfig.isPushClose and stores the token through PushHelper; a failure is only
 * logged.
 */
package com.prinerex.common.push;

import com.prinerex.FontApplication;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public final class PushRegisterCallback implements IUmengRegisterCallback {
    /**
     * The agent this callback was registered on; enable and disable go to it, while the alias
     * calls use the application's instance.
     */
    public final PushAgent agent;

    public PushRegisterCallback(PushAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onSuccess(final String deviceToken) {
        L.i("PushHelper", "PushAgent register success, token:" + deviceToken);
        if (UserConfig.isLogin()) {
            final PushAgent mPushAgent = PushAgent.getInstance(QsHelper.getApplication());
            mPushAgent.deleteAlias(UserConfig.getInstance().getUserId(), FontApplication.getInstance().isDebug() ? "HANDWRITINGTEST" : "HANDWRITING", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    PushAgent mPushAgent = PushAgent.getInstance(QsHelper.getApplication());
                    // Runs inside the delete callback whatever isSuccess is, so the alias is added
                    // back even when the delete did not succeed.
                    mPushAgent.addAlias(UserConfig.getInstance().getUserId(), FontApplication.getInstance().isDebug() ? "HANDWRITINGTEST" : "HANDWRITING", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            L.i("PushHelper", "onMessage......message:" + message + ", isSuccess:" + isSuccess);
                        }
                    });
                }
            });
        }

        // Exceptions from enable or disable are caught so the token below is still saved.
        try {
            if (!AppConfig.getInstance().isPushClose) {
                agent.enable(null);
            } else {
                agent.disable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushHelper.saveDeviceTokenToConfig(deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        L.e("PushHelper", "PushAgent register failed:" + s + ", " + s1);
    }
}
