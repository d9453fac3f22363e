/*
 * Opens the lesson list of class 401 in the two modes chosen by the bk_class_operation_type extra.
 * Mode 0 lists lessons to enrol in. Mode 1, used here after the class is bought, lists them to
 * replay. The first test clicks the enrol button and expects the pay screen for the same class.
 * The second creates and marks an order for user 102 first, then expects the replay screen for
 * lesson 4011.
 */
package com.prinerex.openclass;

import static com.prinerex.Screens.click;
import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.common.http.OpenClassHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OpenClassOperationActivityTest {

    /** A class's lessons are listed with their times to enrol in; a lesson not bought opens its payment. */
    @Test
    public void aClassesLessonsAreListedToEnrolIn() throws Exception {
        logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenClassOperationActivity.class)
                .putExtra("bk_class_operation_type", 0).putExtra("bk_class_id", "401");
        OpenClassOperationActivity lessons = Robolectric.buildActivity(OpenClassOperationActivity.class, intent).setup().get();
        idle();
        assertTrue(text(lessons.getWindow().getDecorView()).contains("楷书公开课\n临池/讲\n1.基本笔画\n报名\n上课时间：2026-03-01 19:00"));
        click(lessons.getWindow().getDecorView(), "报名");
        Intent enrol = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenClassPayActivity.class.getName(), enrol.getComponent().getClassName());
        // The pay screen must receive the class id, 401 here, in bk_class_id.
        assertEquals("401", enrol.getStringExtra("bk_class_id"));
    }

    /** A past lesson of a bought class (the billing stand-in set to paid here) is replayed from its row. */
    @Test
    public void aPastLessonIsReplayedFromItsRow() throws Exception {
        logIn("102");
        // User 102 orders lesson 4011 of class 401, and the order is marked in the store before
        // the list is built, so the list already loads the lesson as bought.
        String order = HttpHelper.getInstance().create(OpenClassHttp.class).getOpenClassPayOrderRelease("401", "[4011]", "1").data.orderNumber;
        BackendServer.start().store.find("orders", "number", order).addProperty("status", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenClassOperationActivity.class)
                .putExtra("bk_class_operation_type", 1).putExtra("bk_class_id", "401");
        OpenClassOperationActivity lessons = Robolectric.buildActivity(OpenClassOperationActivity.class, intent).setup().get();
        idle();
        // The row now offers 回看 where the first test saw 报名.
        assertTrue(text(lessons.getWindow().getDecorView()).contains("1.基本笔画\n回看\n"));
        // findViewById returns the first tv_operation found in the view tree, which here is the
        // button of lesson 1.
        lessons.findViewById(R.id.tv_operation).performClick();
        Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenClassReLookActivity.class.getName(), replay.getComponent().getClassName());
        // The replay screen is told which lesson to play through bk_lesson_id.
        assertEquals("4011", replay.getStringExtra("bk_lesson_id"));
    }
}
