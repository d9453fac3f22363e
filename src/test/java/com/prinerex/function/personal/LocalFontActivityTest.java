package com.prinerex.function.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.prinerex.AppConstants;
import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.utils.BookDownloadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * My local works: the presenter reads the local fonts folder on a work thread and hands both lists
 * to the screen on the main looper; deleting a work posts an event that makes the screen read it
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFontActivityTest {
    private final File work = new File(AppConstants.LOCAL_FONTS_DIR, "9001");

    /** A downloaded work, as the download leaves it: its info row, its picture and its pages. */
    @Before
    public void downloadedWork() throws Exception {
        app.util.FileUtil.deleteRecursively(new File(AppConstants.LOCAL_FONTS_DIR), false); // the only local work: earlier tests' downloads go
        ModelBookInfo info = new ModelBookInfo();
        info.date = "2026-12-01";
        info.user_name = "王小明";
        info.user_id = "1";
        info.book_text = "永和九年";
        assertTrue(BookDownloadUtil.saveBookInfo("9001", info));
        new File(work, "compose").mkdirs();
        new File(work, "localinfo/show.jpg").createNewFile();
    }

    private LocalFontActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalFontActivity.class).putExtra("from", "mine");
        return Robolectric.buildActivity(LocalFontActivity.class, intent).setup().get();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String title(LocalFontActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    @Test
    public void theWorkThreadListsTheWorksAndTheMainLooperShowsThem() {
        long workDone = QsThreadPollHelper.getWorkThreadPoll().getCompletedTaskCount();
        LocalFontActivity activity = open();
        idle();
        assertTrue("the list is read on a work thread", QsThreadPollHelper.getWorkThreadPoll().getCompletedTaskCount() > workDone);
        assertEquals("本地字体(1)", title(activity));
        TextView name = activity.findViewById(R.id.tv_user_name);
        assertEquals("王小明", name.getText().toString());
    }

    @Test
    public void deletingAWorkPostsAnEventThatReloadsTheScreen() {
        LocalFontActivity activity = open();
        idle();
        activity.findViewById(R.id.iv_opera).performClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(work.exists());
        assertEquals("本地字体(0)", title(activity));
    }
}
