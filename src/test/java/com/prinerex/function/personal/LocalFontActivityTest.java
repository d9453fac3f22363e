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
import com.prinerex.Screens;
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
        // the only local work: works other tests downloaded are cleared
        app.util.FileUtil.deleteRecursively(new File(AppConstants.LOCAL_FONTS_DIR), false);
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

    @Test
    public void theWorkThreadListsTheWorksAndTheMainLooperShowsThem() throws Exception {
        long workDone = QsThreadPollHelper.getWorkThreadPoll().getCompletedTaskCount();
        LocalFontActivity activity = open();
        Screens.idle();
        assertTrue("the list is read on a work thread", QsThreadPollHelper.getWorkThreadPoll().getCompletedTaskCount() > workDone);
        assertEquals("本地字体(1)", Screens.text(activity, R.id.tv_actionbar_title));
        TextView name = activity.findViewById(R.id.tv_user_name);
        assertEquals("王小明", name.getText().toString());
    }

    @Test
    public void deletingAWorkPostsAnEventThatReloadsTheScreen() throws Exception {
        LocalFontActivity activity = open();
        Screens.idle();
        activity.findViewById(R.id.iv_opera).performClick();
        Screens.idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(work.exists());
        assertEquals("本地字体(0)", Screens.text(activity, R.id.tv_actionbar_title));
    }

    /** The manage button opens the fonts' manager, titled for it and not as the drafts' manager. */
    @Test
    public void theManageButtonOpensTheFontsManager() throws Exception {
        LocalFontActivity activity = open();
        Screens.idle();
        Screens.touch(activity.findViewById(R.id.iv_actionbar_right));
        Intent next = shadowOf(activity).getNextStartedActivity();
        LocalFontManagerActivity manager = Robolectric.buildActivity(LocalFontManagerActivity.class, next).setup().get();
        Screens.idle();
        String screen = Screens.text(manager.getWindow().getDecorView());
        assertTrue(screen, screen.contains("管理") && !screen.contains("草稿"));
    }
}
