package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Push (job 43): a message that the push service hands in reaches the app's PushMessageHandler,
 * which shows it in the notification bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {
    private static final String MESSAGE = "{\"msg_id\":\"m1\",\"display_type\":\"notification\","
            + "\"body\":{\"title\":\"New course\",\"text\":\"Open class tonight\",\"after_open\":\"go_app\"},"
            + "\"extra\":{\"scheme\":\"xzxs\",\"host\":\"openclass\",\"path\":\"/detail\",\"parameter\":\"7\"}}";

    private static PushAgent registeredAgent(Application app) {
        PushAgent agent = PushAgent.getInstance(app);
        agent.register(new IUmengRegisterCallback() {
            @Override public void onSuccess(String deviceToken) { }
            @Override public void onFailure(String code, String message) { }
        });
        agent.setMessageHandler(new PushMessageHandler());
        return agent;
    }

    private static List<Notification> pushAndCollect(Application app) {
        Robolectric.buildService(UmengBaseIntentService.class, new Intent().putExtra("body", MESSAGE))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushMessageShowsAsANotificationWithItsTitleAndText() {
        Application app = RuntimeEnvironment.getApplication();
        registeredAgent(app).enable(null);
        List<Notification> shown = pushAndCollect(app);
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New course", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Open class tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.contentIntent);
    }
}
