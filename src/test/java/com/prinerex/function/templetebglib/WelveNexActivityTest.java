package com.prinerex.function.templetebglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WelveNexActivityTest {

    /** The background library lists the server's paper; its download button fetches it, and it becomes one of my backgrounds. */
    @Test
    public void aLibraryBackgroundIsDownloadedAndKeptAsMine() throws Exception {
        BackendServer.start();
        WelveNexActivity library = Robolectric.buildActivity(WelveNexActivity.class).setup().get();
        ListView list = library.findViewById(R.id.listview_bgpic);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(((TextView) row.findViewById(R.id.text_item_name)).getText().toString().startsWith("宣纸"));
        Button opera = row.findViewById(R.id.btn_item_opera);
        assertEquals(library.getString(R.string.str_templetebglib_download), opera.getText().toString());
        opera.performClick();
        Screens.idleUntil(() -> library.getString(R.string.str_templetebglib_use).contentEquals(opera.getText()));

        assertEquals(library.getString(R.string.str_templetebglib_use), opera.getText().toString());
        String mine = new String(Files.readAllBytes(new File(UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo").toPath()), "UTF-8");
        assertTrue(mine.contains("\"stand_id\":\"301\""));
        assertTrue(new File(UserConfig.getInstance().getRootPath() + "/bgs/xuanzhi/2.jpg").exists());
    }
}
