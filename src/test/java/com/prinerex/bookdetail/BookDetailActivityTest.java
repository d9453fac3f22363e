package com.prinerex.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.bookdetail.fragment.BookDetailFavourListFragment;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** A logged-in user opens another's work, sees its author and characters, and favours it: the favour list shows the user. */
    @Test
    public void aWorkIsShownAndFavoured() throws Exception {
        BackendServer.start();
        UserConfig.getInstance().updateUserInfo(HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew("103"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("book_id", "204");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        idle();
        assertEquals("秋水", ((TextView) detail.findViewById(R.id.text_bookdetail_headername)).getText().toString());
        assertEquals("宁静致远", ((TextView) detail.findViewById(R.id.text_bookdetail_info)).getText().toString());

        detail.findViewById(R.id.img_bookdetail_favour).performClick();
        idle();
        BookDetailFavourListFragment favours = (BookDetailFavourListFragment) detail.mBookDetailFragment.getModelPager(1).fragment;
        assertEquals(1, favours.getData().size());
        assertEquals("兰亭", favours.getData().get(0).user_name);
    }
}
