// Stand-in for ShareSDK (cn.sharesdk.framework.Platform). The social apps and their servers are
// not on this machine, so a platform answers as the user would when agreeing: authorize() gives
// this device a lasting identity on the platform (its user id, and a new token valid 30 days),
// and share() hands the content on and completes when it has something to share. The listener
// is called back on the main thread; nothing works before the user grants the privacy policy.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    private static final long TOKEN_SECONDS = 30L * 24 * 3600;

    private final Context context;
    private final String name;
    private final PlatformDb db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
        db = new PlatformDb(context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub. In ShareSDK, passing true makes authorize() skip the platform's
     * installed client and log in through its web page instead.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    /**
     * In ShareSDK this opens the platform's own login. This stub asks no one: once the policy is
     * granted it succeeds at once, with a per-device id shared by all platforms and a fresh token
     * each time.
     */
    public void authorize() {
        if (!MobSDK.isPolicyGranted()) {
            fail(ACTION_AUTHORIZING, new IllegalStateException("privacy policy not granted"));
            return;
        }
        String userId = context.getSharedPreferences("sharesdk_device", Context.MODE_PRIVATE)
                .getString("id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("sharesdk_device", Context.MODE_PRIVATE).edit().putString("id", userId).apply();
        }
        userId = getName() + "_" + userId;
        db.save(userId, UUID.randomUUID().toString().replace("-", ""), TOKEN_SECONDS);
        final HashMap<String, Object> res = new HashMap<>();
        res.put("id", userId);
        res.put("token", db.getToken());
        complete(ACTION_AUTHORIZING, res);
    }

    /**
     * This stub ignores removeCookie, which in ShareSDK also clears the web login cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void share(ShareParams params) {
        if (!MobSDK.isPolicyGranted()) {
            fail(ACTION_SHARE, new IllegalStateException("privacy policy not granted"));
            return;
        }
        if (!params.hasContent()) {
            fail(ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            return;
        }
        complete(ACTION_SHARE, new HashMap<>(params.values));
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            mainHandler.post(() -> l.onComplete(this, action, res));
        }
    }

    private void fail(final int action, final Throwable error) {
        final PlatformActionListener l = listener;
        if (l != null) {
            mainHandler.post(() -> l.onError(this, action, error));
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setText(String text) { values.put("text", text); }
        public void setTitle(String title) { values.put("title", title); }
        public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }
        public void setUrl(String url) { values.put("url", url); }
        public void setImagePath(String imagePath) { values.put("imagePath", imagePath); }
        public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }
        public void setImageData(Bitmap imageData) { values.put("imageData", imageData); }
        public void setShareType(int shareType) { values.put("shareType", shareType); }

        boolean hasContent() {
            for (String key : new String[]{"text", "title", "url", "imagePath", "imageUrl"}) {
                Object value = values.get(key);
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    return true;
                }
            }
            return values.get("imageData") != null;
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
