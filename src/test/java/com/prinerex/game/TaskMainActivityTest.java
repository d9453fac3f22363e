/*
 * Robolectric tests for the game's task screen, run against the test server. Each test goes
 * through openTasks, which logs a user in, clears earlier screens, builds the task screen for
 * category "1" and waits until a task row exists. The first test reads the row's name, progress
 * and award text, taps the row, and then checks the server store for the user's new current task.
 * The second test taps the award text and waits for the lock area to be hidden.
 */
package com.prinerex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest {

    /** The task screen lists a category's tasks from the server; a tapped task becomes the user's current one. */
    @Test
    public void aTappedTaskBecomesTheCurrentOne() throws Exception {
        TaskMainActivity main = openTasks("101");
        assertEquals("横竖撇捺", ((TextView) main.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("0/2", ((TextView) main.findViewById(R.id.tv_task_progress)).getText().toString());
        assertEquals("奖励 20 金币", ((TextView) main.findViewById(R.id.tv_lock_desc)).getText().toString());

        Screens.tap(main.findViewById(R.id.vg_item));
        // The finish comes from work queued by the tap, so the test waits on isFinishing before
        // asserting it.
        Screens.idleUntil(main::isFinishing);
        assertTrue(main.isFinishing());
        // start() is called again only to reach the server's store; user 101's record must now
        // hold "901" under current_task.
        assertEquals("901", BackendServer.start().store.user("101").get("current_task").getAsString());
    }

    /** A task's award is received once; the list keeps its task and no longer offers the award. */
    @Test
    public void aReceivedAwardLeavesTheTaskListed() throws Exception {
        TaskMainActivity main = openTasks("103");
        Screens.tap(main.findViewById(R.id.tv_lock_desc));
        // vg_lock is looked up again on each check, because it may not exist until the award
        // request completes.
        Screens.idleUntil(() -> main.findViewById(R.id.vg_lock) != null && main.findViewById(R.id.vg_lock).getVisibility() == View.GONE);
        assertEquals("横竖撇捺", ((TextView) main.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.vg_lock).getVisibility());
    }

    /**
     * Logs in before building the screen so that its requests run as that user. It returns only
     * once vg_item exists, so callers can read the first row's views by id.
     */
    private static TaskMainActivity openTasks(String user) throws Exception {
        Screens.logIn(user);
        Screens.forgetEarlierScreens();
        TaskMainActivity main = Robolectric.buildActivity(TaskMainActivity.class, new Intent().putExtra("bk_selected_category_id", "1")).setup().get();
        Screens.idleUntil(() -> main.findViewById(R.id.vg_item) != null);
        return main;
    }
}
