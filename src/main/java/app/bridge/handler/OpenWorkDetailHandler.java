/*
 * Opens the moment detail screen for the comment_id field of the page's JSON, passing it under the
 * "moment_id" key.
 */
package app.bridge.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelOpenClassHtmlWXInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.util.AppUtils;

public class OpenWorkDetailHandler extends BaseBridgeHandler {
    public OpenWorkDetailHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        // A dropped fast click and an empty comment_id both leave the page's callback unanswered.
        if (AppUtils.isFastClick()) return;
        ModelOpenClassHtmlWXInfo info = getGson().fromJson(data, ModelOpenClassHtmlWXInfo.class);
        if (!TextUtils.isEmpty(info.comment_id)) {
            function.onCallBack("success");
            Bundle bundle = new Bundle();
            bundle.putString("moment_id", info.comment_id);
            getProvider().intent2Activity(MomentDetailActivity.class, bundle);
        }
    }
}
