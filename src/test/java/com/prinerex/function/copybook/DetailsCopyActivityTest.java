package com.prinerex.function.copybook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.prinerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsCopyActivityTest {

    /** A copy's detail page opens (its login and thread steps are woven once) and lists the copy's comment under its info. */
    @Test
    public void aCopysDetailListsItsComments() throws Exception {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsCopyActivity.class)
                .putExtra("font_id", "201").putExtra("copy_ids", new String[]{"251"}).putExtra("copy_id_now", "251");
        DetailsCopyActivity copy = Robolectric.buildActivity(DetailsCopyActivity.class, intent).setup().get();
        ListView comments = null;
        for (int i = 0; i < 40 && (comments == null || comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            comments = copy.findViewById(R.id.list_copyinfo);
        }
        // the one comment and the list's closing row
        assertEquals(2, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
    }
}
