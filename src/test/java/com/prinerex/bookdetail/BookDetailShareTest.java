package com.prinerex.bookdetail;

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

    /** The share button shows its word over its plain shape, and a finger's touch on that word opens the shares. */
    @Test
    public void theShareButtonShowsItsWordAndItsTouchOpensTheShares() throws Exception {
        BookDetailActivity detail = openShareDialog();
        assertTrue(Screens.shows((View) detail.findViewById(R.id.img_bookdetail_share).getParent(), "分享"));
        assertNotNull(shareDialog(detail));
    }

    private static BookDetailActivity openShareDialog() throws Exception {
        BackendServer.start();
        Screens.touchMode();
        L.init(true); // the share's outcome is told only in the app's log
        AppInitUtils.initSdks(RuntimeEnvironment.getApplication()); // as after the user agreed to the privacy policy
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("book_id", "201")).setup().get();
        Screens.idleUntil(() -> detail.layout_bookdetail_bottom_pannel.getVisibility() == View.VISIBLE);
        Screens.touch(detail.findViewById(R.id.img_bookdetail_share)); // as a finger does, on the button's word
        Screens.idleUntil(() -> shareDialog(detail) != null || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // a work whose replay has loaded asks first whether its picture or its video is shared
        if (shareDialog(detail) == null) {
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
            Screens.idleUntil(() -> shareDialog(detail) != null);
        }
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
