/*
 * Delivers one push message through the push library's intent service and checks what the app's
 * PushMessageHandler posts. The agent is registered and given the handler first. Then the service
 * is created and started with the message JSON in its "body" extra. The notification manager's
 * shadow then shows what was posted.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
 * A push message that comes in through the push service reaches the app's message handler, which
 * shows it as a notification with the message's title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    @Test
    public void pushMessageIsShownAsTheAppsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);
        // Both callbacks are empty, since the test waits on neither the token nor a failure.
        agent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        // The handler must be set before the message arrives for it to handle the message.
        agent.setMessageHandler(new PushMessageHandler());

        Intent push = new Intent(app, UmengBaseIntentService.class).putExtra("body",
                "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"新作品\",\"text\":\"你关注的人发布了字帖\"}}");
        // No looper is idled after this, so the notification must already be posted by the time
        // startCommand returns.
        Robolectric.buildService(UmengBaseIntentService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification: the message is posted once.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新作品", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你关注的人发布了字帖", notification.extras.getString(Notification.EXTRA_TEXT));
        // A notification with no content intent would do nothing when tapped.
        assertNotNull(notification.contentIntent);
    }
}
