/*
 * Common base for bridge handlers. The bridge library calls handler, which logs the raw data and
 * delegates to the subclass's handleRequest, logging instead of propagating any exception. The
 * lifecycle and key hooks are empty defaults that BridgeRegister invokes for the host activity.
 */
package app.bridge.handler;

import android.app.Activity;
import android.view.KeyEvent;

import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

public abstract class BaseBridgeHandler implements BridgeHandler {
    public final BridgeIntentProvider provider;
    /**
     * Created lazily on the first getGson call.
     */
    public       Gson                 gson;

    public BaseBridgeHandler(BridgeIntentProvider provider) {
        this.provider = provider;
    }

    public final Gson getGson() {
        if (gson == null) gson = new Gson();
        return gson;
    }

    public final BridgeIntentProvider getProvider() {
        return provider;
    }

    public final String initTag() {
        if (QsHelper.isDebug()) return "Bridge-" + this.getClass().getSimpleName();
        return "BaseBridgeHandler";
    }

    /**
     * 加密秘钥
     */
    public final String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        // If handleRequest throws before replying, the page's callback is never answered.
        try {
            L.i(initTag(), "handler.....data:" + data);
            handleRequest(data, function);
        } catch (Exception e) {
            L.e(initTag(), e);
        }
    }

    public abstract void handleRequest(String data, CallBackFunction function) throws Exception;

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returning true stops BridgeRegister from offering the key to later handlers and to the
     * register itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {return false;}
}
