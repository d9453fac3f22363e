/*
 * Opens the follows list of user 101 while logged in as 101, with TAG_IS_FANS set to false. The
 * test waits for the backend's answer to replace the placeholder title. It then checks the count
 * in the title and the first listed name.
 */
package com.prinerex.function.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FansFavourActivityTest {

    /** A logged-in user opens the users they follow: the title counts them and the list names them. */
    @Test
    public void myFollowsAreCountedAndListed() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansFavourActivity.class)
                .putExtra(FansFavourActivity.TAG_USER_ID, 101).putExtra(FansFavourActivity.TAG_IS_FANS, false);
        FansFavourActivity follows = Robolectric.buildActivity(FansFavourActivity.class, intent).setup().get();
        TextView title = follows.findViewById(R.id.tv_actionbar_title);
        // Polls up to 60 times, sleeping 50 ms and then running the main looper, for about 3 s in
        // all. It stops once the title no longer reads 关注. The sleep gives the backend's reply
        // time to arrive before the looper runs again.
        for (int i = 0; i < 60 && "关注".equals(title.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("我的关注(2)", title.getText().toString());
        ListView list = follows.findViewById(R.id.listview_personal_detail);
        // Data rows start after the header views, so the header count is the index of the first
        // followed user.
        TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.text_item_fans_favour_name);
        assertEquals("临池", name.getText().toString());
    }
}
