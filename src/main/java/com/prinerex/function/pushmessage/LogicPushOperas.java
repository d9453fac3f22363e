/*
 * Registers and removes the push-service alias that ties this device to a user id. Both methods
 * follow the same path: a non-positive id is only logged. Otherwise the work runs either on the
 * shared TaskExecutor or directly on the caller's thread, depending on the asyn flag. The alias is
 * the user id as a decimal string under the fixed type "HANDWRITING", so register and remove must
 * be given the same id to match. Exceptions from the push agent are caught and printed, so callers
 * get no error back.
 */
package com.prinerex.function.pushmessage;

import android.content.Context;

import app.common.AppLog;
import com.prinerex.TaskExecutor;
import com.umeng.message.PushAgent;

public class LogicPushOperas {

    /**
     * Created lazily by getInstance. The class keeps no per-call state, so one instance serves all
     * callers.
     */
    private static LogicPushOperas instance = null;

    public static LogicPushOperas getInstance() {
        if (instance == null) {
            instance = new LogicPushOperas();
        }
        return instance;
    }

    private LogicPushOperas() {
    }


    /**
     * 注册alias
     */
    public void registAlias(final Context context, final int userId, boolean asyn) {
        // Ids of 0 or below never reach the push agent.
        if (userId > 0) {
            if (asyn) {
                // In the asynchronous branch the method returns at once, and the outcome shows
                // only in the log.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PushAgent mPushAgent = PushAgent.getInstance(context);
                            // The alias is added only when push is both enabled and registered.
                            // Otherwise the call is a logged no-op and is not retried.
                            if (mPushAgent.isEnabled() && mPushAgent.isRegistered()) {
                                mPushAgent.addAlias(userId + "", "HANDWRITING");
                                AppLog.log("", "注册alias=" + userId);
                            } else {
                                AppLog.log("", "不注册alias");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    PushAgent mPushAgent = PushAgent.getInstance(context);
                    if (mPushAgent.isEnabled() && mPushAgent.isRegistered()) {
                        mPushAgent.addAlias(userId + "", "HANDWRITING");
                        AppLog.log("", "注册alias=" + userId);
                    } else {
                        AppLog.log("", "不注册alias");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppLog.log("", "不注册alias");
        }
    }

    /**
     * 移除alias
     */
    public void removeAlias(final Context context, final int userId, boolean asyn) {
        if (userId > 0) {
            if (asyn) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PushAgent mPushAgent = PushAgent.getInstance(context);
                            // Removal checks only registration, not isEnabled, so an alias can
                            // still be removed after push has been disabled.
                            if (mPushAgent.isRegistered()) {
                                mPushAgent.removeAlias(userId + "", "HANDWRITING");
                                AppLog.log("", "移除alias=" + userId);
                            } else {
                                AppLog.log("", "移除alias");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    PushAgent mPushAgent = PushAgent.getInstance(context);
                    if (mPushAgent.isRegistered()) {
                        mPushAgent.removeAlias(userId + "", "HANDWRITING");
                        AppLog.log("", "移除alias=" + userId);
                    } else {
                        AppLog.log("", "移除alias");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppLog.log("", "不移除alias");
        }
    }
}
