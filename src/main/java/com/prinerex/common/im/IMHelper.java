package com.prinerex.common.im;

import android.app.Application;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wxlib.util.SysUtil;
import com.prinerex.AppConstants;
import com.prinerex.R;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.event.AppEvents;
import com.prinerex.util.PasswordUtil;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.List;

/**
 * IM 入口工具类
 */
public class IMHelper {
    private static String logTag = "IMHelper";
    private static String appKey = AppConstants.APP_KEY;
    /**
     * State flow is IDLE to LOGGING_IN, then LOGGED_IN or LOGIN_FAILED. A successful logout
     * returns to IDLE. From FAILED, the next doLogin starts a new attempt.
     */
    private static int STATE_IDLE = 0;//此为未登录或登录已失效
    private static int STATE_LOGGING_IN = 1;//此状态为登录中
    private static int STATE_LOGIN_FAILED = 2;//此状态为登录失败
    private static int STATE_LOGGED_IN = 3;//此状态为登录成功

    private static IMHelper instance = null;
    private YWIMKit imKit;
    private int loginState = STATE_IDLE;

    private boolean initialized;

    private IMHelper() {
    }

    /**
     * Lazily created singleton guarded by a check inside a lock on the class.
     */
    public static IMHelper getInstance() {
        if (instance == null) {
            synchronized (IMHelper.class) {
                if (instance == null) {
                    instance = new IMHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化IM,只在主进程中初始化
     */
    public void initIM(Application application) {
        // Only the main process binds advices and initializes the SDK. The TCMS service process,
        // other processes and any thrown error all leave initialized false, so every later login
        // ends in onFail.
        try {
            L.i(logTag, "initIM........");
            SysUtil.setApplication(application);
            if (SysUtil.isTCMSServiceProcess(application)) {//TcmsService进程无需初始化
                L.i(logTag, "initIM.........已经处于:TcmsService进程，无需再次初始化...");
            } else {
                if (SysUtil.isMainProcess()) {
                    bindAdvices();
                    YWAPI.init(application, appKey);
                    YWAPI.enableSDKLogOutput(false);//关闭SDK日志
                    initialized = true;
                } else {
                    L.i(logTag, "initIM......必须在主进程初始化IM...");
                }
            }
        } catch (Throwable e) {
            initialized = false;
            e.printStackTrace();
        }
    }

    /**
     * 不带回调的登录
     */
    public void login() {
        login(null);
    }

    /**
     * Any error thrown while starting the login reports onFail and shows a toast instead of
     * propagating to the caller.
     */
    public void login(final IMLoginCallback callback) {
        try {
            doLogin(callback);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFail();
            }
            QsToast.show("私信登录异常");
            L.e(logTag, e.getMessage());
        }
    }

    /**
     * Outcomes: SDK not initialized or app user not logged in gives onFail. Already logged in
     * gives an immediate onSuccess. While a login is in progress, the call returns without
     * invoking the callback. Otherwise a new login is started.
     */
    private void doLogin(final IMLoginCallback callback) {
        if (!initialized) {
            L.e(logTag, "init fail or not call initIM(Application) !");
            if (callback != null) {
                callback.onFail();
            }
        } else if (UserConfig.getInstance().isLogin()) {
            if (loginState == STATE_LOGGED_IN) {
                //已经登录直接返回
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (loginState != STATE_LOGGING_IN) {//登录中则不重复登录
                // The state is set before the asynchronous login starts, so a repeat call before
                // the result arrives takes the in-progress path.
                loginState = STATE_LOGGING_IN;
                String userId = UserConfig.getInstance().getUserId();
                String psw = PasswordUtil.getPassword(userId);
                // The kit is fetched for the app's current user ID and stored before login, so
                // getImKit is non-null from here on even if login fails.
                imKit = YWAPI.getIMKitInstance(UserConfig.getInstance().getUserId(), appKey);
                imKit.setEnableNotification(true);
                imKit.getIMCore().addConnectionListener(connectionListener);
                IYWConversationService conversationService = imKit.getConversationService();
                conversationService.addP2PPushListener(p2pPushListener);
                conversationService.addTribePushListener(tribePushListener);
                conversationService.addTotalUnreadChangeListener(unreadChangeListener);
                YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, psw);
                loginParam.setLoginTimeOut(10000);
                L.i(logTag, "applyLogin.........start login");
                imKit.getLoginService().login(loginParam, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        L.i(logTag, "im login success........");
                        loginState = STATE_LOGGED_IN;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onProgress(int arg0) {
                        // Progress callbacks keep the state at LOGGING_IN.
                        loginState = STATE_LOGGING_IN;
                        L.i(logTag, "im login progress........state:" + arg0);
                    }

                    @Override
                    public void onError(final int code, String info) {
                        L.e(logTag, "im login error........state:" + code + "  msg:" + info);
                        // FAILED is not LOGGING_IN, so the next doLogin call retries.
                        loginState = STATE_LOGIN_FAILED;
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * 获取会话列表的fragment
     */
    public androidx.fragment.app.Fragment getConversationFragment() {
        // Returns null until login has succeeded, and callers must handle that.
        if (!isLoggedIn()) return null;
        Fragment conversationFragment = imKit.getConversationFragment();
        return conversationFragment;
    }

    public androidx.fragment.app.Fragment getChattingFragment(String targetId) {
        if (!isLoggedIn()) return null;
        imKit.getConversationActivityIntent();
        // The chat target is resolved under this helper's fixed app key.
        Fragment chattingFragment = imKit.getChattingFragment(targetId, getAppKey());
        return chattingFragment;
    }

    /**
     * This performs no login check. The chat screen receives only the target ID.
     */
    public void openChatting(String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_target_id", targetId);
        QsHelper.getInstance().intent2Activity(CustomChattingActivity.class, bundle, R.anim.activity_open_in, R.anim.activity_open_out);
    }

    /**
     * 退出IM登录
     */
    public void logout() {
        // Does nothing unless logged in. The state returns to IDLE only on success, so after a
        // logout error isLoggedIn stays true.
        if (isLoggedIn()) {
            imKit.getLoginService().logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    loginState = STATE_IDLE;
                    L.i(logTag, "IM logout success.........");

                }

                @Override
                public void onError(int i, String s) {
                    L.e(logTag, "IM logout error.........state:" + i + "  msg:" + s);
                }

                @Override
                public void onProgress(int i) {
                    L.i(logTag, "IM logout progress.........state:" + i);
                }
            });
        }
    }


    //是否已经登录,必须要imKit不为空且已经登陆成功才可以
    public boolean isLoggedIn() {
        // A created kit alone is not enough. The last login must also have succeeded.
        return imKit != null && loginState == STATE_LOGGED_IN;
    }

    public YWIMKit getImKit() {
        return imKit;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * IM sdk相关的设置，需要在init之前
     */
    private void bindAdvices() {
        //取代的Fragment就是用于展示消息列表的Fragment
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, CustomConversationListUI.class);
        // 绑定最近联系人列表的事件处理点
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, CustomConversationListOperation.class);
        // 绑定聊天页面的个性化定制点
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, CustomChattingPageUI.class);
        // 绑定聊天页面的事件处理点
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, CustomChattingPageOperation.class);
    }


    private IYWTribePushListener tribePushListener = new IYWTribePushListener() {
        @Override
        public void onPushMessage(YWTribe tribe, List<YWMessage> list) {
            if (list != null && !list.isEmpty()) {
                L.i(logTag, "收到群聊消息..");
            }
        }
    };
    private IYWP2PPushListener p2pPushListener = new IYWP2PPushListener() {
        @Override
        public void onPushMessage(IYWContact iywContact, List<YWMessage> list) {
            if (iywContact != null && !list.isEmpty()) {
                L.i(logTag, "收到私聊消息..");
            }
        }
    };
    private IYWConnectionListener connectionListener = new IYWConnectionListener() {
        @Override
        public void onDisconnect(int i, String s) {
            L.e(logTag, "IM onDisconnect......" + s);
        }

        @Override
        public void onReConnecting() {
            L.i(logTag, "IM onReConnecting......");
        }

        @Override
        public void onReConnected() {//im重连成功
            L.i(logTag, "IM onReConnected......");
        }
    };

    private IYWConversationUnreadChangeListener unreadChangeListener = new IYWConversationUnreadChangeListener() {

        @Override
        public void onUnreadChange() {
            parseOnUnreadChange();
        }
    };

    //在主线程处理未读数变化
    @ThreadPoint(ThreadType.MAIN)
    private void parseOnUnreadChange() {
        // Does nothing without a kit and conversation service. Otherwise it stores the total
        // unread count in LoginManager and commits it. It then notifies any registered listeners,
        // skipping null entries and tolerating a null list, and finally posts MessageTipsEvent.
        if (getImKit() != null && getImKit().getConversationService() != null) {
            int unReadCount = getImKit().getConversationService().getAllUnreadCount();
            L.i(logTag, "onUnreadChange.............count:" + unReadCount);
            UserConfig.getInstance().privateMessageNews = unReadCount;
            UserConfig.getInstance().commit();
            if (unreadListeners != null && !unreadListeners.isEmpty()) {
                for (OnUnReadMessageChangedListener listener : unreadListeners) {
                    if (listener != null) listener.onChanged(unReadCount);
                }
            }
            QsHelper.getInstance().eventPost(new AppEvents.MessageTipsEvent());
        }
    }

    private List<OnUnReadMessageChangedListener> unreadListeners;

    public interface OnUnReadMessageChangedListener {
        void onChanged(int newUnReadCount);
    }

    public interface IMLoginCallback {
        void onSuccess();

        void onFail();
    }
}
