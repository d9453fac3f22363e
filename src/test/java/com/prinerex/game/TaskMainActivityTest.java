package com.prinerex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Supplier;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest {

    /** The task screen lists a category's tasks; a tapped task becomes the user's current task. */
    @Test
    public void aTappedTaskBecomesTheCurrentOne() throws Exception {
        BackendServer server = BackendServer.start();
        UserConfig.getInstance().updateUserInfo(HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew("101"));
        TaskMainActivity main = Robolectric.buildActivity(TaskMainActivity.class, new Intent().putExtra("bk_selected_category_id", "1")).setup().get();
        waitFor(() -> main.findViewById(R.id.vg_item) != null);
        assertEquals("横竖撇捺", ((TextView) main.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("奖励 20 金币", ((TextView) main.findViewById(R.id.tv_lock_desc)).getText().toString());

        main.findViewById(R.id.vg_item).performClick();
        waitFor(main::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals("901", server.store.user("101").get("current_task").getAsString());
    }

    private static void waitFor(Supplier<Boolean> condition) throws Exception {
        for (int i = 0; i < 60 && !condition.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
