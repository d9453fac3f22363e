package com.prinerex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.user.fragment.MessageListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {

    /** A logged-in user opens the messages: the page lists who wrote and what. */
    @Test
    public void myMessagesAreListed() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        ListView list = ((MessageListFragment) messages.getViewPagerAdapter().getModelPager(1).fragment).getListView();
        for (int i = 0; i < 60 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("临池", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("评论了你的作品", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        // a comment opens the work commented on
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.findViewById(R.id.vg_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("205", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("book_id"));
    }

    /** A touch on 通知 in the title marks that tab in red and unmarks 消息, which the page opened on. */
    @Test
    public void theTouchedTabIsMarked() throws Exception {
        Screens.logIn("101");
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        Screens.idle();
        Screens.touch(messages.findViewById(R.id.vg_title_left));
        View tabs = messages.findViewById(android.R.id.tabs);
        int red = messages.getResources().getColor(R.color.font_red);
        assertEquals(red, ((TextView) Screens.find(tabs, "通知")).getCurrentTextColor());
        assertNotEquals(red, ((TextView) Screens.find(tabs, "消息")).getCurrentTextColor());
    }

    /** The older message screen's third tab is named for what its page lists, who collected the user's works (it read 赞 over 没有被收藏的消息), and a touch turns to it. */
    @Test
    public void theOlderMessagesCollectedTabNamesItsPage() throws Exception {
        Screens.logIn("101");
        com.prinerex.function.message.MessageActivity messages = Robolectric.buildActivity(com.prinerex.function.message.MessageActivity.class).setup().get();
        Screens.idle();
        Screens.touch(Screens.find(messages.getIndicator(), "收藏"));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) messages.findViewById(R.id.viewpager_message)).getCurrentItem());
    }

    /** Leaving the older message screen at once, before its tabs ask for their first pages, does not crash it. */
    @Test
    public void theOlderMessagesCanBeLeftAtOnce() throws Exception {
        Screens.logIn("101");
        org.robolectric.android.controller.ActivityController<com.prinerex.function.message.MessageActivity> messages =
                Robolectric.buildActivity(com.prinerex.function.message.MessageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        messages.get().findViewById(R.id.head_left_layout).performClick();
        messages.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }
}
