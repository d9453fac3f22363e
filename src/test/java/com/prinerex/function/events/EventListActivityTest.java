/*
 * Walks the events flow against the local backend: the list, an event's detail built from the
 * intent the list started, and the rules page built from the detail's intent. It ends with a load
 * more on the list. Each next screen is created by hand from the captured intent, because
 * Robolectric only records started activities.
 */
package com.prinerex.function.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

    /**
     * The events list shows the server's running event with its closing date and entries; a tap opens its detail,
     * the detail's picture opens its rules, and a load more adds none of the events shown.
     */
    @Test
    public void theListOpensAnEventsDetailAndItsRules() throws Exception {
        BackendServer.start();
        EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
        XListView events = list.findViewById(R.id.list_events);
        Screens.idleUntil(() -> Screens.shows(events, "春日"));
        assertTrue(Screens.shows(events, "进行中"));
        assertTrue(Screens.shows(events, "截止日期：2099.12.31"));

        // The row is clicked at position 1 with id 1, and the intent it starts is captured rather
        // than run.
        events.performItemClick(events.getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), detail.getComponent().getClassName());
        EventInfoActivity info = Robolectric.buildActivity(EventInfoActivity.class, detail).setup().get();
        View content = info.findViewById(android.R.id.content);
        Screens.idleUntil(() -> Screens.shows(content, "活动进行中"));
        assertTrue(Screens.shows(content, "活动进行中，截止日期：2099.12.31，已有1人参加"));
        // isShown is false when the spinner or any of its parents is not visible, so hiding either
        // one passes.
        assertFalse("the spinner goes with its waiting area once the event shows", info.findViewById(R.id.progress_eventinfo).isShown());

        Screens.touch(info.findViewById(R.id.event_intro));
        EventInfoMoreActivity more = Robolectric.buildActivity(EventInfoMoreActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        WebView rules = more.findViewById(R.id.webview_eventinfomore);
        // The rules are loaded as data with a base URL, so the shadow's last loaded data is
        // searched for the rule text.
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("写一首春天的诗"));

        Screens.touch(Screens.withText(list, "查看更多"));
        Screens.idle();
        ArrayList<View> shown = new ArrayList<>();
        events.findViewsWithText(shown, "春日", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view with the event's title means the next page brought no second copy of
        // it.
        assertEquals("a load more adds no event shown already", 1, shown.size());
    }
}
