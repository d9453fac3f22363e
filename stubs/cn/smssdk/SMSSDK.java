// Stand-in for SMSSDK (cn.smssdk.SMSSDK): SMS verification of a phone number. No SMS gateway is
// reachable here, so the code is made on this machine and arrives as the text of a notification,
// as an SMS would; a submitted code is checked against the last one sent to that number and is
// used up once it matches. Results reach the registered EventHandlers on the main thread.
package cn.smssdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static int smsCount;

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    /**
     * SMSSDK sends the code by SMS through its servers. This stub makes a four-digit code on the
     * device and posts it as a notification, and it rejects any number that is not 5 to 15 digits
     * itself.
     */
    public static void getVerificationCode(String country, String phone, OnSendMessageHandler onSend) {
        if (onSend != null && onSend.onSendMessage(country, phone)) {
            return;
        }
        if (phone == null || !phone.matches("\\d{5,15}")) {
            afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":603,\"detail\":\"invalid phone number\"}"));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            sentCodes.put(key(country, phone), code);
        }
        deliverSms(phone, code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
    }

    /**
     * The check runs against the last code made here for that country and number, not against the
     * SMSSDK servers.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (SMSSDK.class) {
            sent = sentCodes.get(key(country, phone));
            if (sent != null && sent.equals(code)) {
                sentCodes.remove(key(country, phone));
            }
        }
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", normalize(country));
            data.put("phone", phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"wrong verification code\"}"));
        }
    }

    private static String normalize(String country) {
        return country == null ? "" : country.replace("+", "");
    }

    private static String key(String country, String phone) {
        return normalize(country) + " " + phone;
    }

    // The code reaches the user as a notification, the way an SMS shows on the phone.
    private static void deliverSms(String phone, String code) {
        Context context = MobSDK.getContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("sms", "SMS", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "sms");
        } else {
            builder = new Notification.Builder(context);
        }
        Notification sms = builder.setSmallIcon(android.R.drawable.sym_action_email)
                .setContentTitle("SMS " + phone)
                .setContentText("Verification code: " + code)
                .build();
        synchronized (SMSSDK.class) {
            manager.notify("sms", smsCount++, sms);
        }
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        final List<EventHandler> targets;
        synchronized (SMSSDK.class) {
            targets = new ArrayList<>(handlers);
        }
        mainHandler.post(() -> {
            for (EventHandler handler : targets) {
                handler.afterEvent(event, result, data);
            }
        });
    }
}
