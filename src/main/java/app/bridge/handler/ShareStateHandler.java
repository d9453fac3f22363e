/*
 * Shows or hides the page's share option from the bridge string: anything except exactly "false",
 * null included, means visible, and the page is answered with "true".
 */
package app.bridge.handler;

import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.util.AppUtils;

public class ShareStateHandler extends BaseBridgeHandler {

    public ShareStateHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override public void handleRequest(String data, CallBackFunction function) {
        // Fast repeat calls return without any callback.
        if(AppUtils.isFastClick()) return ;
        //"false"：隐藏分享； 否则：显示分享
        boolean isVisible = !"false".equals(data);
        getProvider().onShareStateChanged(isVisible);
        function.onCallBack("true");
    }
}
