package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * The typeface list shows the server's typeface (after the built-in one in use, once the app has installed it); its
     * download button fetches it, the row offers it for use, and the typeface manager deletes it again.
     */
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

        // with two typefaces (the built-in one and this) managing lists the downloaded one, which is chosen and deleted
        app.util2.AppInitUtils.initDefaultFontModel(); // the built-in one, as the home screen installs it at start
        Screens.tap(activity.findViewById(R.id.vg_actionbar_right));
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), manage);
        assertEquals(TypefaceManagerListActivity.class.getName(), manage.getComponent().getClassName());
        TypefaceManagerListActivity edit = Robolectric.buildActivity(TypefaceManagerListActivity.class, manage).setup().get();
        Screens.idleUntil(() -> edit.getListView().getChildCount() == 1);
        View delete = edit.findViewById(R.id.tv_delete);
        assertFalse(delete.isEnabled());
        Screens.touch(edit.getListView().getChildAt(0).findViewById(R.id.vg_container));
        assertTrue(delete.isEnabled());
        delete.performClick();
        Screens.idle();
        assertNull(TypefaceDao.getInstance().queryById("551"));
        assertTrue(edit.isFinishing());
        // the list, told of the deletion, offers it for download again
        assertTrue(Screens.idleUntil(() -> "下载".equals(downloadButtonOf("楷体", list))));
    }

    /** A typeface's row, touched where it shows, opens its detail, which lays out its samples, each titled on one line. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as it shows
    public void aTypefaceRowOpensItsDetailWithItsSamples() throws Exception {
        BackendServer.start();
        TypefaceManagerActivity activity = Robolectric.buildActivity(TypefaceManagerActivity.class).setup().get();
        TypefaceListFragment list = (TypefaceListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Screens.idleUntil(() -> list.getData() != null && list.getData().stream().anyMatch(t -> "楷体".equals(t.getName())));
        Screens.idle();
        int kai = 0;
        while (!"楷体".equals(list.getData().get(kai).getName())) kai++;
        ListView rows = list.getListView();
        Screens.touch(rows.getChildAt(kai + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition()).findViewById(R.id.vg_container));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("551", open.getStringExtra("bundle_key_typeface_id"));
        TypefaceDetailActivity detail = Robolectric.buildActivity(TypefaceDetailActivity.class, open).setup().get();
        ViewGroup samples = detail.findViewById(R.id.vg_item_container);
        assertTrue(Screens.idleUntil(() -> samples.getChildCount() == 1));
        assertEquals(View.VISIBLE, samples.findViewById(R.id.vg_container_1).getVisibility());
        Screens.idle();
        assertEquals("a sample's date reads on one line", 1, ((TextView) samples.findViewById(R.id.tv_title_1)).getLineCount());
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

    /** The text of the download button of the listed typeface with this name. */
    private static String downloadButtonOf(String name, TypefaceListFragment list) {
        ListView rows = list.getListView();
        for (int i = 0; i < list.getData().size(); i++) {
            if (name.equals(list.getData().get(i).getName())) {
                return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_download)).getText().toString();
            }
        }
        return null;
    }

    /** No typeface downloaded but the built-in one that the app installs at start (whatever an earlier test fetched). */
    private static void onlyTheBuiltinTypeface() {
        for (ModelTypeface typeface : TypefaceDao.getInstance().queryAll()) {
            if (!"3".equals(typeface.getId())) TypefaceDao.getInstance().getDao().deleteByKey(typeface.getId());
        }
    }
}
