package com.prinerex.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Supplier;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest {

    /** The task screen lists a category's tasks from the server, with their progress and award. */
    @Test
    public void theTasksOfACategoryAreListed() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        TaskMainActivity main = Robolectric.buildActivity(TaskMainActivity.class, new Intent().putExtra("bk_selected_category_id", "1")).setup().get();
        Screens.idleUntil(() -> main.findViewById(R.id.vg_item) != null);
        assertEquals("横竖撇捺", ((TextView) main.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("0/2", ((TextView) main.findViewById(R.id.tv_task_progress)).getText().toString());
        assertEquals("奖励 20 金币", ((TextView) main.findViewById(R.id.tv_lock_desc)).getText().toString());
    }
}
