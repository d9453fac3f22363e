package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.practice.fragment.TypefaceListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.font.dao.TypefaceDao;
import app.util2.AppInitUtils;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TypefaceManagerActivityTest {

    /** The typeface list shows the typeface in use first, then the server's typeface; its download button fetches it, and the row offers it for use. */
    @Test
    public void aListedTypefaceIsDownloadedAndOfferedForUse() throws Exception {
        BackendServer.start();
        onlyTheBuiltinTypeface();
        TypefaceManagerActivity activity = Robolectric.buildActivity(TypefaceManagerActivity.class).setup().get();
        TypefaceListFragment list = (TypefaceListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Screens.idleUntil(() -> list.getData() != null && list.getData().size() == 2);
        assertEquals("静蕾体", list.getData().get(0).getName());
        assertEquals("楷体", list.getData().get(1).getName());

        ListView rows = list.getListView();
        View row = rows.getAdapter().getView(1, null, rows);
        TextView download = row.findViewById(R.id.tv_download);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        Screens.idleUntil(() -> "使用".contentEquals(download.getText()));

        assertEquals("使用", download.getText().toString());
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, TypefaceDao.getInstance().queryById("551").getDownloadState());
    }

    /** Managing typefaces needs two downloaded ones: with only the built-in one the screen says so and stays. */
    @Test
    public void managingWithoutDownloadsIsRefused() {
        onlyTheBuiltinTypeface();
        TypefaceManagerActivity activity = Robolectric.buildActivity(TypefaceManagerActivity.class).setup().get();
        activity.findViewById(R.id.vg_actionbar_right).performClick();
        assertEquals("没有可编辑的字体", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The typefaces as a fresh install holds them: the built-in one the app installs at start, none downloaded (whatever an earlier test fetched). */
    private static void onlyTheBuiltinTypeface() {
        TypefaceDao.getInstance().getDao().deleteAll();
        AppInitUtils.initDefaultFontModel();
    }
}
