package com.prinerex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.home.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class WorkPlaceActivityTest {

    /**
     * A teacher's workplace, opened as the mine tab opens it when homework waits: it counts the teacher's courses
     * and the students who handed in homework, and opens on the homework not yet reviewed.
     */
    @Test
    public void aTeachersWorkplaceCountsTheCoursesAndListsTheHomeworkToReview() throws Exception {
        Store store = BackendServer.start().store;
        JsonObject homework = new JsonObject();
        homework.addProperty("user_id", "103");
        homework.addProperty("lesson_id", "4011");
        homework.addProperty("text", "基本笔画作业");
        store.insert("moments", homework);
        try {
            LoggedIn.as("102");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkPlaceActivity.class)
                    .putExtra("teacher_user_id", "102").putExtra("auto_select", "true");
            WorkPlaceActivity workplace = Robolectric.buildActivity(WorkPlaceActivity.class, intent).setup().get();
            TextView courses = workplace.findViewById(R.id.tv_count_class);
            LoggedIn.idleUntil(() -> "2".contentEquals(courses.getText()) && shows(workplace, "基本笔画作业"));
            assertEquals("2", courses.getText().toString());
            assertEquals("1", ((TextView) workplace.findViewById(R.id.tv_count_student_listen)).getText().toString());
            assertTrue(shows(workplace, "兰亭"));
        } finally {
            store.remove("moments", m -> m == homework);
        }
    }

    private static boolean shows(WorkPlaceActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
