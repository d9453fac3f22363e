/*
 * Starts the video detail web view activity with the raw bridge data, under the
 * "navigateToMiniProgram" name, replying "true" first even when a fast repeat click is dropped.
 */
package app.bridge.handler;

import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.util.AppUtils;

public class OpenVideoDetailHandler extends BaseBridgeHandler {
    public OpenVideoDetailHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction callBackFunction) {
        callBackFunction.onCallBack("true");
        if (AppUtils.isFastClick()) return;
        OpenVideoDetailWebViewActivity.start(data);
    }
}
