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
import app.download.db.ModelTypeface;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TypefaceManagerActivityTest {

    /** The typeface list shows the server's typeface (after the built-in one in use, once the app has installed it); its download button fetches it, and the row offers it for use. */
    @Test
    public void aListedTypefaceIsDownloadedAndOfferedForUse() throws Exception {
        BackendServer.start();
        TypefaceDao.getInstance().getDao().deleteByKey("551"); // not downloaded yet, whatever an earlier test fetched
        TypefaceManagerActivity activity = Robolectric.buildActivity(TypefaceManagerActivity.class).setup().get();
        TypefaceListFragment list = (TypefaceListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Screens.idleUntil(() -> list.getData() != null && !list.getData().isEmpty());
        int kai = 0;
        while (kai < list.getData().size() - 1 && !"楷体".equals(list.getData().get(kai).getName())) kai++;
        assertEquals("楷体", list.getData().get(kai).getName());

        ListView rows = list.getListView();
        View row = rows.getAdapter().getView(kai, null, rows);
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

    /** No typeface downloaded but the built-in one that the app installs at start (whatever an earlier test fetched). */
    private static void onlyTheBuiltinTypeface() {
        for (ModelTypeface typeface : TypefaceDao.getInstance().queryAll()) {
            if (!"3".equals(typeface.getId())) TypefaceDao.getInstance().getDao().deleteByKey(typeface.getId());
        }
    }
}
