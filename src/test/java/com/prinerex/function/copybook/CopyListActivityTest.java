package com.prinerex.function.copybook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CopyListActivityTest {

    private static String text(CopyListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /** The copies of a copybook, ranked by score: the user finds their own place and score, and every copy in the list. */
    @Test
    public void theCopiesOfACopybookAreRankedWithTheUsersOwnPlace() throws Exception {
        BackendServer.start();
        UserConfig.getInstance().updateUserInfo(HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew("101"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyListActivity.class).putExtra("id", "201").putExtra("list_type", "1");
        CopyListActivity list = Robolectric.buildActivity(CopyListActivity.class, intent).setup().get();
        ListView copies = list.findViewById(R.id.list_copylist);
        for (int i = 0; i < 40 && copies.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01", text(list, R.id.copyitem_rank));
        assertEquals("墨香", text(list, R.id.copyitem_name));
        assertEquals("连击5/86分", text(list, R.id.copyitem_score));
        assertEquals(2, copies.getAdapter().getCount() - copies.getHeaderViewsCount() - copies.getFooterViewsCount());
    }
}
