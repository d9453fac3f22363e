/*
 * Opens a copy's detail pager for copybook 201 against the local backend, passing the copy ids to
 * page through and the one to start on as extras. One test waits for the comment list to fill. The
 * other pages across several copies and back, then taps the actionbar menu and expects anything
 * but the copydetail_cannot_opera toast.
 */
package com.prinerex.function.copybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        // Counts adapter rows without header and footer views, polling up to 40 times at 50 ms and
        // looking the list up again each round, as it may still be absent at first.
        for (int i = 0; i < 40 && (comments == null || comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            comments = copy.findViewById(R.id.list_copyinfo);
        }
        // the one comment and the list's closing row
        assertEquals(2, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
    }

    /** Paging forward past the third copy and back one page keeps the copy on screen operable. */
    @Test
    public void theCopyOnScreenStaysOperableAfterPagingBack() throws Exception {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsCopyActivity.class)
                .putExtra("font_id", "201").putExtra("copy_ids", new String[]{"254", "255", "251", "252", "253"}).putExtra("copy_id_now", "254");
        DetailsCopyActivity copy = Robolectric.buildActivity(DetailsCopyActivity.class, intent).setup().get();
        ViewPager pager = copy.findViewById(R.id.viewpager_copydetail);
        for (int page : new int[]{1, 2, 3, 2}) {
            pager.setCurrentItem(page, false);
            // Each jump is made without smooth scrolling and idled, so the pager has set up its
            // pages before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
        copy.findViewById(R.id.iv_actionbar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only this toast is ruled out; any other response to the menu tap passes.
        assertNotEquals(copy.getString(R.string.copydetail_cannot_opera), ShadowToast.getTextOfLatestToast());
    }
}
