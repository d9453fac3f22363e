package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.practice.fragment.TypefaceListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.font.dao.TypefaceDao;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TypefaceManagerActivityTest {

    /** No typeface is installed yet (earlier tests' screens may have installed the built-in one). */
    @Before
    public void noTypefaces() {
        TypefaceDao.getInstance().getDao().deleteAll();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The typeface list shows the server's typeface; its download button fetches it, and the row offers it for use. */
    @Test
    public void aListedTypefaceIsDownloadedAndOfferedForUse() throws Exception {
        BackendServer.start();
        TypefaceManagerActivity activity = Robolectric.buildActivity(TypefaceManagerActivity.class).setup().get();
        TypefaceListFragment list = (TypefaceListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> list.getData() != null && list.getData().stream().anyMatch(t -> "楷体".equals(t.getName())));
        int kai = 0; // the built-in typeface, where the app installed it, may come first
        while (!"楷体".equals(list.getData().get(kai).getName())) kai++;

        ListView rows = list.getListView();
        View row = rows.getAdapter().getView(kai, null, rows);
        TextView download = row.findViewById(R.id.tv_download);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        idleUntil(() -> "使用".contentEquals(download.getText()));

        assertEquals("使用", download.getText().toString());
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, TypefaceDao.getInstance().queryById("551").getDownloadState());
    }

    /** Managing typefaces needs two downloaded ones: with none the screen says so and stays. */
    @Test
    public void managingWithoutDownloadsIsRefused() {
        TypefaceManagerActivity activity = Robolectric.buildActivity(TypefaceManagerActivity.class).setup().get();
        activity.findViewById(R.id.vg_actionbar_right).performClick();
        assertEquals("没有可编辑的字体", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
