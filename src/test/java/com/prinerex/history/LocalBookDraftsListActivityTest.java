package com.prinerex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.legacy.flow.DraftManager;
import app.util.FileUtil;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LocalBookDraftsListActivityTest {

    /** A draft, kept where DraftManager saves the user's drafts, is listed among the user's drafts and deleted from there. */
    @Test
    public void aSavedDraftIsListedAndDeleted() throws Exception {
        BackendServer.start();
        Screens.logIn("104");
        File draft = new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/drafts500/1797000000000");
        draft.mkdirs();
        new File(draft, "template.xml").createNewFile();
        new File(draft, "bg.jpg").createNewFile();

        LocalBookDraftsListActivity drafts = Robolectric.buildActivity(LocalBookDraftsListActivity.class).setup().get();
        Screens.idle();
        assertEquals(1, drafts.mFragment.getData().size());
        ListView list = drafts.mFragment.getListView();
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_delete).performClick();
        Screens.idle();
        assertEquals("草稿已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(draft.exists());
        assertTrue(drafts.mFragment.getData().isEmpty());
    }
}
