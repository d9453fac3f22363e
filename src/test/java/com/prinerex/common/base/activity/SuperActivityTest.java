/*
 * Checks SuperActivity's event wiring and click handling through EventScreen, a minimal subclass
 * whose one @Subscribe method records each event and the thread that ran it. The first test posts
 * from a worker thread, then an unrelated event type, then after destroy, draining the main looper
 * after each post; the second passes views with chosen ids to onViewClick.
 */
package com.prinerex.common.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.event.AppEvents;
import com.garletix.annotation.event.Subscribe;
import com.garletix.qsbase.common.utils.QsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen on the app's base activity gets the app's events while it lives, on the main thread,
 * and none once it is destroyed; its action bar's back icon closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {

    /**
     * received and threads grow in step, one entry for each delivered MessageTipsEvent, so their
     * sizes and contents show what arrived and where.
     */
    public static class EventScreen extends SuperActivity {
        final List<Object> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        /**
         * Only MessageTipsEvent matches this parameter, which is why the later FontRefreshEvent
         * post leaves the count at one.
         */
        @Subscribe public void onEvent(AppEvents.MessageTipsEvent event) {
            received.add(event);
            threads.add(Thread.currentThread());
        }
    }

    @Test public void eventsReachTheLiveScreenOnlyOnTheMainThread() throws Exception {
        ActivityController<EventScreen> controller = Robolectric.buildActivity(EventScreen.class).setup();
        EventScreen screen = controller.get();

        final AppEvents.MessageTipsEvent event = new AppEvents.MessageTipsEvent();
        Thread worker = new Thread(new Runnable() {
            @Override public void run() {
                QsHelper.eventPost(event);
            }
        });
        worker.start();
        // join makes sure the post has happened before the looper is drained, so the idle call
        // cannot run ahead of it.
        worker.join();
        // Nothing is asserted until the main looper has been idled, since delivery is expected to
        // be queued there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.received.size());
        assertSame(event, screen.received.get(0));
        // Comparing with the main looper's thread shows the handler ran there and not on the
        // worker that posted.
        assertSame(Looper.getMainLooper().getThread(), screen.threads.get(0));

        QsHelper.eventPost(new AppEvents.FontRefreshEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.received.size());

        // Runs the whole pause, stop, destroy sequence before the last post; the count staying at
        // one shows nothing arrives after destroy.
        controller.pause().stop().destroy();
        QsHelper.eventPost(new AppEvents.MessageTipsEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.received.size());
    }

    @Test public void backIconClosesTheScreenOtherViewsDoNot() {
        EventScreen screen = Robolectric.buildActivity(EventScreen.class).setup().get();
        View other = new View(screen);
        other.setId(R.id.vg_content);
        // A view whose id is not the back icon's must leave the activity running.
        screen.onViewClick(other);
        assertFalse(screen.isFinishing());

        View back = new View(screen);
        back.setId(R.id.iv_actionbar_left);
        screen.onViewClick(back);
        assertTrue(screen.isFinishing());
    }
}
