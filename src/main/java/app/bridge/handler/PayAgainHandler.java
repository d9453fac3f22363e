/*
 * Opens the order detail screen for the order number that the page passes as raw data, after
 * replying with a fixed JSON success object.
 */
package app.bridge.handler;

import android.os.Bundle;

import com.prinerex.order.OrderDetailActivity;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.qsbase.common.log.L;

import app.util.AppUtils;

public class PayAgainHandler extends BaseBridgeHandler {
    public PayAgainHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction callBackFunction) {
        L.e("test", " payAgain data = " + data);
        // The reply comes before the fast-click check, so dropped repeats still read as success to
        // the page.
        callBackFunction.onCallBack("{\"code\":\"200\",\"msg\":\"success\",\"data\":\"\"}");

        if (AppUtils.isFastClick()) return;
        Bundle bundle = new Bundle();
        // The raw data is stored unparsed under "bk_order_num".
        bundle.putString("bk_order_num", data);
        getProvider().intent2Activity(OrderDetailActivity.class, bundle);
    }
}
