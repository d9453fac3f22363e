/*
 * Saves the image at the page's wechat_pic URL to the album, then tries to open WeChat so the user
 * can continue there. The page gets "success" as soon as the URL is non-empty. Fetching, saving
 * and launching then run on the HTTP thread pool while the provider's loading indicator shows, and
 * failures reach the user only as toasts.
 */
package app.bridge.handler;

import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelOpenClassHtmlWXInfo;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import app.util.AppUtils;
import app.util2.BitmapUtils;

public class OpenWxHandler extends BaseBridgeHandler {
    public OpenWxHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        if (AppUtils.isFastClick()) return;
        ModelOpenClassHtmlWXInfo info = getGson().fromJson(data, ModelOpenClassHtmlWXInfo.class);
        if (!TextUtils.isEmpty(info.wechat_pic)) {
            function.onCallBack("success");
            if (info.wechat_pic == null) {
                QsToast.show("图片保存失败");
                return;
            }
            // Saving and launching run on the pool thread, so handleRequest returns without
            // waiting for either.
            QsThreadPollHelper.runOnHttpThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    getProvider().loading();
                    if (saveImage(info.wechat_pic)) {
                        //打开微信
                        openWeChatApp();
                    } else {
                        QsToast.show("图片保存失败");
                    }
                    // Runs after both branches, so the indicator closes whether saving succeeded
                    // or failed.
                    getProvider().loadingClose();
                }
            });
        } else {
            QsToast.show("请手动截屏并打开微信进入“扫一扫");
        }
    }

    /**
     * Every failure path ends in a toast: WeChat not installed, openWXApp returning false, or any
     * Throwable from the SDK.
     */
    public final void openWeChatApp() {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(getProvider().getContext(), "YOUR_WX_APP_ID", false);
            //尝试调开微信
            if (api.isWXAppInstalled()) {
                if (!api.openWXApp()) QsToast.show("请打开微信进入“扫一扫”");
            } else {
                QsToast.show("请安装微信");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            QsToast.show("打开微信失败");
        }
    }

    /**
     * Returns true only when the URL resolves to an existing file and saveToAlbum does not throw;
     * any Exception is logged and yields false.
     */
    public final boolean saveImage(String imageUrl) {
        try {
            File resource = ImageHelper.create().getImageFile(imageUrl);
            if (null != resource && resource.exists()) {
                BitmapUtils.saveToAlbum(resource.getAbsolutePath(), false);
                return true;
            }
        } catch (Exception e) {
            L.e(initTag(), e);
        }
        return false;
    }
}
