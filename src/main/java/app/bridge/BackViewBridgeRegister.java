/*
 * Registers this page's JavaScript bridge handlers and turns the hardware back key into a question
 * to the web page, which decides whether the activity closes. A back press sets callbackStatus to
 * "init" and calls the page's "backView" handler with a fresh requestId. The page's reply, of the
 * form status-id, overwrites both fields. A 400 ms timer finishes the activity if callbackStatus
 * is still "init" by then, so a page that never answers cannot keep the user stuck.
 */
package app.bridge;

import android.view.KeyEvent;

import com.prinerex.web.bridge.BridgeIntentProvider;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.bridge.handler.BaseBridgeHandler;
import app.bridge.handler.CouponDetailHandler;
import app.bridge.handler.CommitWorkHandler;
import app.bridge.handler.GetCopybookHandler;
import app.bridge.handler.GetCouponHandler;
import app.bridge.handler.GetIdsHandler;
import app.bridge.handler.OpenClassPayPresenter;
import app.bridge.handler.OpenCourseCartHandler;
import app.bridge.handler.OpenUserHomeHandler;
import app.bridge.handler.OpenVideoDetailHandler;
import app.bridge.handler.OpenWorkDetailHandler;
import app.bridge.handler.OpenWxHandler;
import app.bridge.handler.PayAgainHandler;
import app.bridge.handler.ShareStateHandler;

import java.util.HashMap;

public class BackViewBridgeRegister extends BridgeRegister {
    /**
     * Set by requestBackView to a millisecond timestamp, then replaced by the id part of the
     * page's reply.
     */
    public String requestId;
    /**
     * Holds "init" while a back request awaits an answer, then the status part of the reply; only
     * "false" keeps the activity open.
     */
    public String callbackStatus;

    public BackViewBridgeRegister(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only back is intercepted here; in the base dispatch every handler has already been
        // offered the key and declined it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            requestBackView();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void createHandlers(HashMap<String, BaseBridgeHandler> map) {
        map.put("navigateToMiniProgram", new OpenVideoDetailHandler(getProvider()));
        map.put("openCouponDetail", new CouponDetailHandler(getProvider()));
        map.put("getIds", new GetIdsHandler(getProvider()));
        map.put("openWx", new OpenWxHandler(getProvider()));
        map.put("shareIconState", new ShareStateHandler(getProvider()));
        map.put("applePayment", new OpenClassPayPresenter(getProvider()));
        map.put("openUserHome", new OpenUserHomeHandler(getProvider()));
        map.put("openWorkDetail", new OpenWorkDetailHandler(getProvider()));
        map.put("commitWork", new CommitWorkHandler(getProvider()));
        map.put("getCoupon", new GetCouponHandler(getProvider()));
        map.put("getCopybook", new GetCopybookHandler(getProvider()));
        map.put("payAgain", new PayAgainHandler(getProvider()));
        map.put("openCourseCart", new OpenCourseCartHandler(getProvider()));
    }

    public void requestBackView() {
        long time = System.currentTimeMillis();
        requestId = String.valueOf(System.currentTimeMillis());
        callbackStatus = "init";
        // Finish the activity if the page does not call back within 400 ms
        QsHelper.postDelayed(() -> {
            if ("init".equals(callbackStatus)) {
                L.e(getTag(), "waiting 400 ms, jsBridge not callback， then finish.............");
                getProvider().activityFinish();
            }
        }, 400);
        // Reply parsing example: "true-42" sets status "true" and finishes the activity, while
        // "false-42" keeps the page. A reply with no "-" makes config[1] throw, and a null reply
        // throws on split; both land in the catch, which also finishes.
        getProvider().getWebView().callHandler("backView", requestId, data -> {
            L.i(getTag(), "onCallBack(" + (System.currentTimeMillis() - time) + "ms).......data:" + data);
            try {
                String[] config = data.split("-");
                requestId = config[1];
                callbackStatus = config[0];
                // Any status other than "false", including an empty one, closes the activity.
                if (!"false".equals(callbackStatus)) {
                    getProvider().activityFinish();
                }
            } catch (Exception e) {
                getProvider().activityFinish();
                L.e(getTag(), e);
            }
        });
    }

}
