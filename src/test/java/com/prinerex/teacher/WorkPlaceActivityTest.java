package com.prinerex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class WorkPlaceActivityTest {

    /**
     * A teacher's workplace, opened as the mine tab opens it when homework waits: it counts the teacher's courses
     * and the students who handed in homework, and opens on the seeded homework not yet reviewed.
     */
    @Test
    public void aTeachersWorkplaceCountsTheCoursesAndListsTheHomeworkToReview() throws Exception {
        Screens.logIn("102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkPlaceActivity.class)
                .putExtra("teacher_user_id", "102").putExtra("auto_select", "true");
        WorkPlaceActivity workplace = Robolectric.buildActivity(WorkPlaceActivity.class, intent).setup().get();
        TextView courses = workplace.findViewById(R.id.tv_count_class);
        // the teacher's courses as the stand-in holds them (other parts seed courses of this teacher too)
        String count = String.valueOf(BackendServer.start().store.where("courses", c -> "102".equals(Store.str(c, "teacher_id"))).size());
        Screens.idleUntil(() -> count.contentEquals(courses.getText()) && Screens.text(workplace.getWindow().getDecorView()).contains("基本笔画作业"));
        String shown = Screens.text(workplace.getWindow().getDecorView());
        assertEquals(shown, count, courses.getText().toString());
        assertTrue(shown, Integer.parseInt(((TextView) workplace.findViewById(R.id.tv_count_student_listen)).getText().toString()) >= 1);
        assertTrue(shown, shown.contains("基本笔画作业") && shown.contains("兰亭"));
    }
}
