package com.prinerex.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.prinerex.common.utils.BookDownloadUtil;
import com.garletix.qsbase.common.log.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import app.util2.AppInitUtils;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookDetailShareTest {

    /** A work's picture and text are shared to Weibo from its detail page, and the share completes. */
    @Test
    public void aWorkIsSharedToWeibo() throws Exception {
        BookDetailActivity detail = openShareDialog();
        shareDialog(detail).getView().findViewById(R.id.tv_weibo).performClick();
        Screens.idleUntil(BookDetailShareTest::completed);
        assertTrue(completed());
    }

    /** WeChat is not installed here: the share is refused with a prompt that says so. */
    @Test
    public void aShareToWeChatWithoutItsAppIsRefused() throws Exception {
        BookDetailActivity detail = openShareDialog();
        shareDialog(detail).getView().findViewById(R.id.tv_wechat).performClick();
        Screens.idleUntil(() -> prompt(detail) != null);
        assertNotNull(prompt(detail));
        assertTrue(Screens.shows(prompt(detail).getView(), "无法分享，您是否已安装微信客户端？"));
        assertTrue(!completed());
    }

    private static BookDetailActivity openShareDialog() throws Exception {
        BackendServer.start();
        L.init(true); // the share's outcome is told only in the app's log
        AppInitUtils.initSdks(RuntimeEnvironment.getApplication()); // as after the user agreed to the privacy policy
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("book_id", "201")).setup().get();
        Screens.idleUntil(() -> detail.layout_bookdetail_bottom_pannel.getVisibility() == View.VISIBLE);
        // the work is on the device with its replay (fetched now, or by an earlier test): the share asks picture or video
        Screens.idleUntil(() -> BookDownloadUtil.isBookZipDownloaded("201", "-3"));
        Screens.idle();
        detail.findViewById(R.id.img_bookdetail_share).performClick();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("分享图片", ((TextView) choices.getAdapter().getView(0, null, choices)).getText().toString());
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Screens.idleUntil(() -> shareDialog(detail) != null);
        return detail;
    }

    private static CommonShareDialog shareDialog(BookDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonShareDialog && f.getView() != null) return (CommonShareDialog) f;
        }
        return null;
    }

    private static DialogFragment prompt(BookDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && !(f instanceof CommonShareDialog) && f.getView() != null) return (DialogFragment) f;
        }
        return null;
    }

    private static boolean completed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareBuilder")) {
            if (item.msg.startsWith("onComplete")) return true;
        }
        return false;
    }
}
