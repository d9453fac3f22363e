/*
 * Handles clicks on Umeng push notifications. handleMessage drops a repeat click inside 500 ms. If
 * the app already has activities on its stack, it opens the message's deep link at once. Otherwise
 * it starts the launcher activity and registers a task listener that opens the link when a
 * HomeActivity is added, then removes itself. openDeepLink builds the link from the message extras
 * and passes it to DeepLinkUtils, but only for a logged-in user. The remaining overrides only log,
 * show a toast or defer to the base class.
 */
package app.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinerex.common.model.UserConfig;
import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.ScreenHelper;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import app.util.AppUtils;
import app.util.DeepLinkUtils;

import java.util.List;
import java.util.Map;

public class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {

        // A custom action only shows the message's custom payload in a long toast; no navigation
        // happens.
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
        L.i("PushNotificationClickReceiver", "dealWithCustomAction..........");
    }

    /**
     * Static bridge that the anonymous task listener uses to call openDeepLink on the enclosing
     * handler.
     */
    public static void openDeepLinkFrom(PushClickHandler mHandler, UMessage message) {
        mHandler.openDeepLink(message);
    }

    public final void openDeepLink(UMessage msg) {
        // Logged-out users get no deep-link navigation.
        if (!UserConfig.isLogin()) {
            return;
        }

        Map<String, String> extraData = msg.extra;
        if (extraData == null) {
            return;
        }

        String scheme = extraData.get("scheme");
        String host = extraData.get("host");
        String path = extraData.get("path");
        String parameter = extraData.get("parameter");
        boolean isEquals = "xzxs".equals(scheme);
        String deepLinkUrl = parameter;
        if (isEquals) {
            StringBuilder stringBuilder = new StringBuilder();
            deepLinkUrl = stringBuilder.append(scheme).append("://").append(host).append(path).append("?").append("id=").append(parameter).toString();
        }

        L.i("PushNotificationClickReceiver", ".........handleMessage    scheme=" + scheme);
        L.i("PushNotificationClickReceiver", ".........handleMessage    host=" + host);
        L.i("PushNotificationClickReceiver", ".........handleMessage    path=" + path);
        L.i("PushNotificationClickReceiver", ".........handleMessage    parameter=" + parameter);
        L.i("PushNotificationClickReceiver", ".........handleMessage    deepLinkUrl=" + deepLinkUrl);
        // Stops when there is nothing to open, for example a message with another scheme and no
        // parameter.
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return;
        }

        Uri deepLinkUri = Uri.parse(deepLinkUrl);
        DeepLinkUtils.parseUri(deepLinkUri);
    }

    @Override
    public void handleMessage(final Context context, final UMessage message) {
        // Clicks that fall inside the 500 ms window checked by AppUtils.isWithinInterval are
        // dropped as duplicates.
        if (AppUtils.isWithinInterval(500L)) {
            L.e("PushNotificationClickReceiver", "handleMessage..........你这破手机竟然会触发两次消息点击事件，我都懒得鸟你");
            return;
        }
        L.i("PushNotificationClickReceiver", "handleMessage..........");
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent for this package there is nothing to start, so the click is
        // dropped.
        if (launchIntent == null) {
            L.e("PushNotificationClickReceiver", "launchApp cannot find app.....pageName:" + context.getPackageName());
            return;
        }

        ScreenHelper screenHelper = QsHelper.getScreenHelper();
        List<Activity> taskList = screenHelper.getActivityStack();
        int size = taskList.size();
        // A non-empty ScreenHelper activity stack is taken to mean the app is running, so the link
        // is opened at once.
        if (size > 0) {
            openDeepLink(message);
            L.i("PushNotificationClickReceiver", "handleMessage.... current app is in running task，move task to front.....package:" + context.getPackageName());
        } else {
            launchIntent.setPackage(context.getPackageName());
            // NEW_TASK is needed because the context may not be an activity; MAIN, LAUNCHER and
            // RESET_TASK_IF_NEEDED make the start behave like a launcher tap.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setAction(Intent.ACTION_MAIN);
            context.startActivity(launchIntent);
            L.i("PushNotificationClickReceiver", "handleMessage.... current app is not in running task, start new app.....package:" + context.getPackageName());

            // open the deep link once the home screen of the freshly started app is shown
            ScreenHelper.OnTaskChangeListener taskListener = new ScreenHelper.OnTaskChangeListener() {
                @Override
                public void onActivityAdd(Activity activity) {
                    // Only a HomeActivity triggers the link, and the listener unregisters itself
                    // after the first one, so later HomeActivity instances do not reopen it; if no
                    // HomeActivity is ever added, the listener stays registered.
                    if (activity instanceof HomeActivity) {
                        openDeepLinkFrom(PushClickHandler.this, message);
                        QsHelper.getScreenHelper().removeOnTaskChangedListener(this);
                    }
                }

                @Override public void onActivityRemove(Activity activity) { }
            };
            QsHelper.getScreenHelper().addOnTaskChangedListener(taskListener);
        }
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        L.i("PushNotificationClickReceiver", "openActivity..........");
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
        L.i("PushNotificationClickReceiver", "openUrl..........");
    }

    /**
     * Replaces the base class's app launch with a log line; handleMessage starts the app itself.
     */
    @Override
    public void launchApp(Context context, UMessage msg) {
        L.i("PushNotificationClickReceiver", "launchApp .....");
    }
}
