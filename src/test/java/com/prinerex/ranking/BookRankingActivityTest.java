/*
 * Exercises the works ranking screen against the local backend. Favours with chosen dates are
 * inserted into the server's store, and the day and week tabs are read back through their list
 * fragments. Another test gives a favour on the moment screen opened from the ranking, then builds
 * a fresh ranking to see the order change. Every test that inserts favours removes them in a
 * finally block.
 */
package com.prinerex.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.ranking.fragment.BookRankingListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookRankingActivityTest {

    /**
     * Waits until the tab's fragment has data, then flattens its rows, each an array of works,
     * into titles in display order, skipping null slots a row may hold.
     */
    private static List<String> titles(BookRankingActivity ranking, int tab) throws InterruptedException {
        BookRankingListFragment list = (BookRankingListFragment) ranking.getViewPagerAdapter().getModelPager(tab).fragment;
        Screens.idleUntil(() -> !list.getData().isEmpty());
        List<String> titles = new ArrayList<>();
        for (ModelBookInfo[] row : list.getData()) for (ModelBookInfo book : row) if (book != null) titles.add(book.book_text);
        return titles;
    }

    /** The rankings list the works two to a row: the day's puts first the work favoured today, the week's the one favoured most in the last days. */
    @Test
    public void theDaysAndWeeksRankingsListTheMostFavouredWorkFirst() throws Exception {
        BackendServer server = BackendServer.start();
        // threeDaysAgo is 3 × 86,400,000 ms = 259,200,000 ms before now, so those two favours fall
        // outside today and can count only toward the week.
        long now = System.currentTimeMillis(), threeDaysAgo = now - 3 * 86400000L;
        // two favours of 海纳百川 three days ago, one of 永字八法 today
        String[][] favours = {{"206", "105", String.valueOf(threeDaysAgo)}, {"206", "106", String.valueOf(threeDaysAgo)}, {"201", "107", String.valueOf(now)}};
        for (String[] f : favours) {
            JsonObject favour = new JsonObject();
            favour.addProperty("target", "book");
            favour.addProperty("target_id", f[0]);
            favour.addProperty("user_id", f[1]);
            favour.addProperty("date", f[2]);
            server.store.insert("favours", favour);
        }
        try {
            BookRankingActivity ranking = Robolectric.buildActivity(BookRankingActivity.class).setup().get();
            List<String> day = titles(ranking, 0), week = titles(ranking, 1);
            assertTrue(day.size() >= 5);
            assertEquals(2, ((BookRankingListFragment) ranking.getViewPagerAdapter().getModelPager(0).fragment).getData().get(0).length);
            // With 永字八法 favoured once today and 海纳百川 twice three days ago, the day tab must put
            // 永字八法 first, while in the week 海纳百川's two favours outrank one.
            assertEquals("永字八法", day.get(0));
            assertEquals("海纳百川", week.get(0));
        } finally {
            // Rows are matched on user_id and date together, the pair each inserted favour was
            // given, so favours already seeded in the store are left in place.
            for (String[] f : favours) server.store.remove("favours", row -> f[1].equals(row.get("user_id").getAsString()) && f[2].equals(row.get("date").getAsString()));
        }
    }

    /** A paper work opens from the day's ranking as its moment; a favour given there counts for the work: 赞1 shows and the work goes first in the day's ranking. */
    @Test
    public void aFavourOnAPaperWorksMomentMovesItUpTheDaysRanking() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("104");
        try {
            // visible() attaches the window so that touches sent through Screens reach the views.
            BookRankingActivity ranking = Robolectric.buildActivity(BookRankingActivity.class).setup().visible().get();
            // The work must not already lead; otherwise the final assertion would pass without the
            // favour having any effect.
            assertNotEquals("上善若水", titles(ranking, 0).get(0));
            Screens.touch((View) Screens.withText(ranking.getViewPagerAdapter().getModelPager(0).fragment.getView(), "上善若水").getParent());
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<MomentDetailActivity> shown = Robolectric.buildActivity(MomentDetailActivity.class, opened).setup().visible();
            Screens.idle();
            Screens.touch(shown.get().findViewById(R.id.img_momentdetail_favour));
            assertTrue(Screens.idleUntil(() -> "赞1".equals(Screens.text(shown.get(), R.id.textview_momentdetail_tab_favour))));
            shown.pause().stop().destroy();
            // The ranking here is a new activity, so its order comes from a fresh load made after
            // the favour was stored.
            assertEquals("上善若水", titles(Robolectric.buildActivity(BookRankingActivity.class).setup().get(), 0).get(0));
        } finally {
            // Removes every favour by user 104 on target 202, the one created by the touch above,
            // so later runs again start with the seeded order.
            server.store.remove("favours", f -> "202".equals(f.get("target_id").getAsString()) && "104".equals(f.get("user_id").getAsString()));
        }
    }

    /** The ranking's title bar names it, and its back icon, touched, leaves the screen. */
    @Test
    public void theTitleBarsBackLeavesTheRanking() throws Exception {
        Screens.logIn("103");
        BookRankingActivity ranking = Robolectric.buildActivity(BookRankingActivity.class).setup().visible().get();
        assertEquals("作品排行榜", Screens.text(ranking, R.id.tv_actionbar_title));
        Screens.touch(ranking.findViewById(R.id.iv_actionbar_left));
        // isFinishing only shows that finish() was called; Robolectric does not destroy the
        // activity by itself.
        assertTrue(ranking.isFinishing());
    }
}
