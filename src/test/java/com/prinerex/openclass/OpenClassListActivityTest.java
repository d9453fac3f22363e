/*
 * Checks that a class the user has bought shows up under my classes, both in the list activity and
 * in its fragment hosted alone. Each test first creates a pay order through the app's own HTTP
 * client and marks it in the backend store, so the screens built afterwards load the class as
 * bought. The first test then follows the started screens one at a time with next(): list, detail,
 * lesson list, lesson page, and finally the contact link.
 */
package com.prinerex.openclass;

import static com.prinerex.Screens.click;
import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.idleUntil;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.openclass.fragment.OpenClassListMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OpenClassListActivityTest {

    /**
     * Takes the next intent the application started and asserts that it targets the expected
     * screen. It then builds that screen from the intent and idles so the screen's loads finish.
     * Because getNextStartedActivity removes the intent, each call moves one step along the chain,
     * and the assertion fails if some other screen was started first.
     */
    private static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * A class the user bought (the billing stand-in set to paid here) is listed among my classes;
     * its detail opens its lessons, a lesson is entered and its class server is reached.
     */
    @Test
    public void aBoughtClassesLessonIsEntered() throws Exception {
        logIn("101");
        // Creates an order for class 403 with lesson 4031 as user 101; only its order number is
        // kept, to find the order in the store.
        String order = HttpHelper.getInstance().create(OpenClassHttp.class).getOpenClassPayOrderRelease("403", "[4031]", "1").data.orderNumber;
        // Sets the status of that order in the backend store before any screen is built, so the
        // lists that load next see the class as bought.
        BackendServer.start().store.find("orders", "number", order).addProperty("status", "0");

        OpenClassListActivity mine = Robolectric.buildActivity(OpenClassListActivity.class).setup().get();
        idle();
        assertTrue(text(mine.getWindow().getDecorView()).contains("隶书入门\n主讲：临池"));
        ((ListView) mine.findViewById(android.R.id.list)).getChildAt(0).performClick();
        OpenClassDetailActivity detail = next(OpenClassDetailActivity.class);
        // The detail's lessons button leads to the lesson list, which offers 听课 on the lesson
        // because the class was bought.
        detail.findViewById(R.id.vg_operation_lesson).performClick();
        OpenClassOperationActivity lessons = next(OpenClassOperationActivity.class);
        assertTrue(text(lessons.getWindow().getDecorView()).contains("1.隶书笔画\n听课"));
        lessons.findViewById(R.id.tv_operation).performClick();
        // The lesson button opens OpenClassPaySuccessActivity, which shows the class time and the
        // lesson as enrolled.
        OpenClassPaySuccessActivity lesson = next(OpenClassPaySuccessActivity.class);
        String shown = text(lesson.getWindow().getDecorView());
        assertTrue(shown.contains("隶书入门\n临池/讲\n上课时间：2099-03-03 19:00:00") && shown.contains("1.隶书笔画\n已报名"));
        click(lesson.getWindow().getDecorView(), "点这里“联系客服，进群听课”");
        // peekNextStartedActivity leaves the intent in the queue; only its bk_url is checked,
        // which must end with the image path for class 403.
        Intent server = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue(server.getStringExtra("bk_url").endsWith("/img/wechat403.png"));
    }

    /** The list of my classes, as a fragment of its own, lists a class the user bought. */
    @Test
    public void myClassesFragmentListsABoughtClass() throws Exception {
        logIn("101");
        String order = HttpHelper.getInstance().create(OpenClassHttp.class).getOpenClassPayOrderRelease("403", "[4031]", "1").data.orderNumber;
        BackendServer.start().store.find("orders", "number", order).addProperty("status", "0");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts the fragment in android.R.id.content, and commitNow
        // attaches it at once so its view exists before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OpenClassListMineFragment()).commitNow();
        // idleUntil returns whether the condition came true, so the assertion fails if the class
        // never appears.
        assertTrue(idleUntil(() -> text(host.getWindow().getDecorView()).contains("隶书入门")));
    }
}
