// Stand-in for Umeng push (com.umeng.message.PushAgent). There is no push server here: the device
// token is made on this machine, the switch and the aliases are kept in its preferences, and a
// message comes in through UmengBaseIntentService (as the SDK's own service hands it on) to the
// handler set here. A click on its notification comes back as a broadcast to the click handler.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps one agent per application context, rebuilt when another is passed; each build registers a
 * receiver for the package's click action, handing the parsed body extra to whatever click handler
 * is then set.
 */
public class PushAgent {
    static final String EXTRA_BODY = "body";
    private static final String PREFS = "umeng_push_standin";
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int displayNotificationNumber;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter(clickAction(this.context));
        BroadcastReceiver clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(EXTRA_BODY)));
                    clickHandler.handleMessage(c, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(clickReceiver, filter);
        }
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    static String clickAction(Context context) {
        return context.getPackageName() + ".umeng.NOTIFICATION_CLICK";
    }

    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).putBoolean("enabled", true).apply();
        }
        // Answers at once on the caller's thread, whereas the SDK calls back later from a worker
        // thread.
        callback.onSuccess(token);
    }

    public boolean isRegistered() {
        return prefs.getString("device_token", null) != null;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void enable(IUmengCallback callback) {
        setEnabled(true, callback);
    }

    public void disable(IUmengCallback callback) {
        setEnabled(false, callback);
    }

    private void setEnabled(boolean enabled, IUmengCallback callback) {
        if (!isRegistered()) {
            if (callback != null) {
                callback.onFailure("-1", "not registered");
            }
            return;
        }
        prefs.edit().putBoolean("enabled", enabled).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Empty here; the SDK's onAppStart reports the launch for its daily-active statistics.
     */
    public void onAppStart() {
    }

    public boolean addAlias(String alias, String type) {
        if (!isRegistered()) {
            return false;
        }
        Set<String> aliases = new HashSet<>(prefs.getStringSet("aliases", new HashSet<String>()));
        aliases.add(type + ":" + alias);
        prefs.edit().putStringSet("aliases", aliases).apply();
        return true;
    }

    public boolean removeAlias(String alias, String type) {
        Set<String> aliases = new HashSet<>(prefs.getStringSet("aliases", new HashSet<String>()));
        boolean removed = aliases.remove(type + ":" + alias);
        prefs.edit().putStringSet("aliases", aliases).apply();
        return removed;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean added = addAlias(alias, type);
        callBack.onMessage(added, added ? "alias added" : "not registered");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed = removeAlias(alias, type);
        callBack.onMessage(removed, removed ? "alias deleted" : "no such alias");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Ignores its mode, as do the lights and vibrate setters below; in the SDK they choose how
     * notifications sound, light and vibrate.
     */
    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }
}
