// Stand-in for Alibaba IM (com.alibaba.mobileim.YWIMKit): the IM of one user: login, its
// conversations and contacts, and the conversation list and chat screens (plain fragments of the
// stand-in, customized by the app's advices, see aop.AdviceBinder).
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWChatStore;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.ui.ChattingFragment;
import com.alibaba.mobileim.ui.ConversationListFragment;

public class YWIMKit {
    private final Application application;
    private final String userId;
    private final String appKey;
    private final YWIMCore core = new YWIMCore();
    private final YWContactManager contactManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loggedIn;
    /**
     * Only stored: nothing in this class reads it, whereas the IM SDK uses it to turn
     * notifications for new messages on or off.
     */
    private boolean notificationEnabled;

    YWIMKit(Application application, String userId, String appKey) {
        this.application = application;
        this.userId = userId;
        this.appKey = appKey;
        contactManager = new YWContactManager(application, userId);
    }

    public void setEnableNotification(boolean enable) {
        notificationEnabled = enable;
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWConversationService getConversationService() {
        return YWChatStore.getInstance(application, appKey).serviceFor(userId);
    }

    public YWContactManager getContactService() {
        return contactManager;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public Fragment getConversationFragment() {
        return ConversationListFragment.newInstance(userId, appKey);
    }

    /** The stand-in has no conversation screen of its own: the app shows the fragment. */
    public Intent getConversationActivityIntent() {
        return null;
    }

    public Fragment getChattingFragment(String targetId, String targetAppKey) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        return ChattingFragment.newInstance(userId, targetId, targetAppKey);
    }

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, final IWxCallback callback) {
            // No password or server check in this stub: any param whose userId is this kit's user
            // logs in.
            final boolean ok = param != null && userId.equals(param.userId);
            mainHandler.post(() -> {
                loggedIn = ok;
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "the login param is not for user " + userId);
                }
            });
        }

        @Override
        public void logout(final IWxCallback callback) {
            mainHandler.post(() -> {
                loggedIn = false;
                callback.onSuccess();
            });
        }
    };
}
