// Stand-in for Alibaba IM (com.alibaba.mobileim.contact.YWContactManager): the contacts of the
// logged-in user. A contact's name and avatar are the IM service's profile of that user (YWProfiles); the
// reminder setting (2 on, 1 off) and the blacklist of each user are kept on this machine.
package com.alibaba.mobileim.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWContactManager {
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public YWContactManager(Context context, String ownerId) {
        prefs = context.getSharedPreferences("ywim_contacts_" + ownerId, Context.MODE_PRIVATE);
    }

    public IYWContact getContactProfileInfo(final String userId, final String appKey) {
        return contact(userId, appKey);
    }

    public static IYWContact contact(final String userId, final String appKey) {
        return new IYWContact() {
            @Override public String getUserId() { return userId; }
            @Override public String getAppKey() { return appKey; }
            @Override public String getShowName() { return YWProfiles.name(userId); }
            @Override public String getAvatarPath() { return YWProfiles.avatar(userId); }
        };
    }

    public int getMsgRecFlagForContact(String userId, String appKey) {
        return prefs.getInt("rec_" + userId, 2);
    }

    /**
     * This stub ignores timeoutSeconds and only stores the flag on this device.
     */
    public void setContactMsgRecType(IYWContact contact, int flag, int timeoutSeconds, IWxCallback callback) {
        prefs.edit().putInt("rec_" + contact.getUserId(), flag).apply();
        succeed(callback);
    }

    public boolean isBlackContact(String userId, String appKey) {
        return prefs.getBoolean("black_" + userId, false);
    }

    public void addBlackContact(String userId, String appKey, IWxCallback callback) {
        prefs.edit().putBoolean("black_" + userId, true).apply();
        succeed(callback);
    }

    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        prefs.edit().remove("black_" + userId).apply();
        succeed(callback);
    }

    /**
     * Callbacks here always get onSuccess, posted to the main thread; the real manager answers
     * after the IM server replies and can call onError.
     */
    private void succeed(final IWxCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess());
        }
    }
}
