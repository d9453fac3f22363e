package com.prinerex.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.ranking.fragment.BookRankingListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookRankingActivityTest {

    /** The day's ranking lists the works two to a row, the most favoured first. */
    @Test
    public void theDaysRankingListsTheMostFavouredWorkFirst() throws Exception {
        BackendServer.start();
        BookRankingActivity ranking = Robolectric.buildActivity(BookRankingActivity.class).setup().get();
        BookRankingListFragment day = (BookRankingListFragment) ranking.getViewPagerAdapter().getModelPager(0).fragment;
        for (int i = 0; i < 40 && day.getData().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ModelBookInfo[]> rows = day.getData();
        assertTrue(rows.size() >= 3);
        assertEquals(2, rows.get(0).length);
        assertEquals("永字八法", rows.get(0)[0].book_text);
    }
}
