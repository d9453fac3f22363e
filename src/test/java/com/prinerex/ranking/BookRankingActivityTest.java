package com.prinerex.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.prinerex.Screens;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.ranking.fragment.BookRankingListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookRankingActivityTest {

    private static List<String> titles(BookRankingActivity ranking, int tab) throws InterruptedException {
        BookRankingListFragment list = (BookRankingListFragment) ranking.getViewPagerAdapter().getModelPager(tab).fragment;
        Screens.idleUntil(() -> !list.getData().isEmpty());
        List<String> titles = new ArrayList<>();
        for (ModelBookInfo[] row : list.getData()) for (ModelBookInfo book : row) if (book != null) titles.add(book.book_text);
        return titles;
    }

    /** The day's ranking lists the works two to a row, the most favoured first; the week's puts first a work favoured in the last days. */
    @Test
    public void theDaysAndWeeksRankingsListTheMostFavouredWorkFirst() throws Exception {
        BackendServer server = BackendServer.start();
        long threeDaysAgo = System.currentTimeMillis() - 3 * 86400000L;
        JsonObject favour = new JsonObject();
        favour.addProperty("target", "book");
        favour.addProperty("target_id", "206");
        favour.addProperty("user_id", "105");
        favour.addProperty("date", String.valueOf(threeDaysAgo));
        server.store.insert("favours", favour);
        try {
            BookRankingActivity ranking = Robolectric.buildActivity(BookRankingActivity.class).setup().get();
            List<String> day = titles(ranking, 0), week = titles(ranking, 1);
            assertTrue(day.size() >= 5);
            assertEquals(2, ((BookRankingListFragment) ranking.getViewPagerAdapter().getModelPager(0).fragment).getData().get(0).length);
            assertTrue(day.toString(), day.indexOf("永字八法") < day.indexOf("海纳百川"));
            assertEquals("海纳百川", week.get(0));
        } finally {
            server.store.remove("favours", f -> "206".equals(f.get("target_id").getAsString()) && String.valueOf(threeDaysAgo).equals(f.get("date").getAsString()));
        }
    }
}
