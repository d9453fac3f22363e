/*
 * Opens the shopping cart list after replying to the page with a fixed JSON success object.
 */
package app.bridge.handler;

import com.prinerex.shop.ShoppingCartListActivity;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.util.AppUtils;

public class OpenCourseCartHandler extends BaseBridgeHandler {
    public OpenCourseCartHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        function.onCallBack("{\"code\":\"200\",\"msg\":\"success\",\"data\":\"\"}");
        // The success reply has already been sent when a fast repeat click is dropped here.
        if (AppUtils.isFastClick()) return;
        getProvider().intent2Activity(ShoppingCartListActivity.class);
    }
}
