/*
 * Opens the moment editor for submitting work, but only when the page's JSON carries a class id
 * equal to the provider's current class plus a non-empty lesson id and teacher name.
 */
package app.bridge.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelOpenClassHtmlWXInfo;
import com.prinerex.moment.edit.MomentEditActivity;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.qsbase.common.utils.QsHelper;

public class CommitWorkHandler extends BaseBridgeHandler {
    public CommitWorkHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        ModelOpenClassHtmlWXInfo info = getGson().fromJson(data, ModelOpenClassHtmlWXInfo.class);
        // All four conditions must hold, otherwise no reply is sent and the page's callback stays
        // unanswered. If the data is empty, Gson returns null and the field access throws; the
        // base handler logs that.
        if (!TextUtils.isEmpty(info.class_id) && info.class_id.equals(getProvider().getClassId()) && !TextUtils.isEmpty(info.lesson_id) && !TextUtils.isEmpty(info.teacher_name)) {
            // The reply goes out before the editor is started.
            function.onCallBack("success");
            Bundle bundle = new Bundle();
            bundle.putString("class_id", info.class_id);
            bundle.putString("lesson_id", info.lesson_id);
            bundle.putString("teacher_name", info.teacher_name);
            QsHelper.intent2Activity(MomentEditActivity.class, bundle);
        }
    }
}
