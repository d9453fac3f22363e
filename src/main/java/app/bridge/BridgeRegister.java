/*
 * Base class for per-page bridge setups that owns a name-to-handler map and ties each handler to
 * the host activity's lifecycle and key events. The constructor installs the lifecycle callback
 * and the provider's key listener before any handler exists. Subclasses fill the map in
 * createHandlers, which runs only on the first registerHandlers call; that call also registers
 * each entry with the provider's BridgeWebView. When the activity is destroyed, handlers are
 * notified, then the map is cleared and the callback removed.
 */
package app.bridge;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garletix.qsbase.LifeCycleCallbacksAdapter;
import com.garletix.qsbase.common.log.L;

import app.bridge.handler.BaseBridgeHandler;

import java.util.HashMap;

public abstract class BridgeRegister {
    /**
     * Keys are bridge names; the map is filled once in registerHandlers and emptied when the host
     * activity is destroyed.
     */
    public final HashMap<String, BaseBridgeHandler> handlers;
    public final BridgeIntentProvider               provider;
    /**
     * Guards registerHandlers so createHandlers and web view registration run at most once per
     * instance.
     */
    public       boolean                            registered;

    public BridgeRegister(BridgeIntentProvider provider) {
        this.provider = provider;
        this.handlers = new HashMap<>();
        // Both run in the constructor, before subclass fields are assigned; the installed hooks
        // only read handlers later, when events arrive.
        this.registerLifecycle();
        this.installKeyListener();
    }

    public final void installKeyListener() {
        provider.setOnKeyDownListener((keyCode, event) -> dispatchKeyDown(keyCode, event));
    }

    /**
     * 注册生命周期回调
     */
    public final void registerLifecycle() {
        FragmentActivity fragmentActivity = provider.getActivity();
        // Registered on the Application, so it sees every activity; the identity checks below
        // limit it to this page's own activity.
        fragmentActivity.getApplication().registerActivityLifecycleCallbacks(new LifeCycleCallbacksAdapter() {

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == fragmentActivity) {
                    for (String key : handlers.keySet()) {
                        BaseBridgeHandler value = handlers.get(key);
                        if (value != null) value.onActivityResumed(activity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == fragmentActivity) {
                    // Unregistering stops the Application from holding this callback, and through
                    // it the handlers, after the page is gone.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    for (String key : handlers.keySet()) {
                        BaseBridgeHandler value = handlers.get(key);
                        if (value != null) value.onActivityDestroyed(activity);
                    }
                    handlers.clear();
                }
            }
        });
    }


    public BridgeIntentProvider getProvider() {
        return provider;
    }

    public String getTag() {
        // Uses the concrete class name only when logging is enabled, otherwise a fixed tag.
        return L.isEnable() ? this.getClass().getSimpleName() : "BaseBridgeRegister";
    }

    public void registerHandlers() {
        if (!registered) {
            registered = true;
            createHandlers(handlers);
            BridgeWebView webView = provider.getWebView();
            // Iterating a HashMap means handlers are registered in no fixed order.
            for (String key : handlers.keySet()) {
                webView.registerHandler(key, handlers.get(key));
            }
        }
    }

    private boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Handlers are asked first, and the first to return true consumes the key, so
        // handleKeyDown is skipped. Before registerHandlers the map is empty and only
        // handleKeyDown answers.
        for (String key : handlers.keySet()) {
            BaseBridgeHandler value = handlers.get(key);
            if (value != null && value.onKeyDown(keyCode, event)) return true;
        }
        return handleKeyDown(keyCode, event);
    }

    /**
     * The default lets the key through; subclasses override this to consume keys.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public abstract void createHandlers(HashMap<String, BaseBridgeHandler> map);
}
