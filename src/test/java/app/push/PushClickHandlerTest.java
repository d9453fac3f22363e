package app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.push.PushHelper;
import com.prinerex.function.pushmessage.PushMessageReceiverCustom;
import com.umeng.message.UmengBaseIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A click on a push notification, with the app running and a user logged in, opens the screen
 * that the message's deep link names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickHandlerTest {

    @Test
    public void clickOnPushOpensTheBookItNames() throws Exception {
        Intent opened = tapPush(UmengBaseIntentService.class, "{\"msg_id\":\"m2\",\"body\":{\"title\":\"新字帖\",\"text\":\"快来临摹\"},"
                + "\"extra\":{\"scheme\":\"xzxs\",\"host\":\"com.prinerex\",\"path\":\"/book/detail\",\"parameter\":\"7\"}}");
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("book_id"));
    }

    /** A comment push through the app's own receiver: its tap opens the work commented on. */
    @Test
    public void clickOnCommentPushOpensTheWork() throws Exception {
        Intent opened = tapPush(PushMessageReceiverCustom.class, "{\"msg_id\":\"m3\",\"body\":{\"title\":\"新消息\",\"text\":\"临池评论了你的作品\"},"
                + "\"extra\":{\"scheme\":\"xzxs\",\"host\":\"com.prinerex\",\"path\":\"/book/detail\",\"parameter\":\"205\"}}");
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("205", opened.getStringExtra("book_id"));
    }

    /** Delivers the message through the push service, taps its notification and gives the screen the tap opened. */
    private static Intent tapPush(Class<? extends Service> service, String body) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().setLoginId("101");
        PushHelper.initPush_QsThread_1(app);
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600); // the handler drops a click within 500 ms of the last one

        Robolectric.buildService(service, new Intent(app, service).putExtra("body", body)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
