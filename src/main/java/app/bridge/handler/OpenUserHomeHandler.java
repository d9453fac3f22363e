/*
 * Opens a user's home screen for the user_id field of the page's JSON.
 */
package app.bridge.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelOpenClassHtmlWXInfo;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.util.AppUtils;

public class OpenUserHomeHandler extends BaseBridgeHandler {
    public OpenUserHomeHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        // A dropped fast click returns before any reply, and so does an empty user_id, leaving the
        // page's callback unanswered in both cases.
        if (AppUtils.isFastClick()) return;
        ModelOpenClassHtmlWXInfo info = getGson().fromJson(data, ModelOpenClassHtmlWXInfo.class);
        if (!TextUtils.isEmpty(info.user_id)) {
            function.onCallBack("success");
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_user_id", info.user_id);
            getProvider().intent2Activity(UserHomeActivity.class, bundle);
        }
    }
}
