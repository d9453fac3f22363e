/*
 * Shows a dialog holding the copybook text from the page's JSON, or a toast when that field is
 * null or empty.
 */
package app.bridge.handler;

import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelOpenClassHtmlWXInfo;
import com.prinerex.openvideo.dialog.GetCopybookDialog;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.AppUtils;

public class GetCopybookHandler extends BaseBridgeHandler {
    public GetCopybookHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        // "success" is sent before any check, so the page cannot tell a dropped click or an empty
        // field from a shown dialog.
        function.onCallBack("success");
        if (AppUtils.isFastClick()) return;
        // Empty data makes Gson return null, and the next line then throws; the base handler logs
        // it.
        ModelOpenClassHtmlWXInfo wxModel = getGson().fromJson(data, ModelOpenClassHtmlWXInfo.class);
        if (!TextUtils.isEmpty(wxModel.copyBook)) {
            GetCopybookDialog dialog = new GetCopybookDialog();
            dialog.setSendText(wxModel.copyBook);
            dialog.show(getProvider().getActivity());
        } else {
            QsToast.show("下载地址为空");
        }
    }
}
