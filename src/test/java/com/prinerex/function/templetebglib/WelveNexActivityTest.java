/*
 * Tests the background library and the sort screens. One test waits for the library list to fill,
 * downloads the first row, and checks the stored record and the image file. The others log in and
 * make the account folder. They then go from the library's action to my backgrounds and on to the
 * sort screen through the intents each screen starts, drag the first row onto the second with
 * dragFirstRowDown, and press 完成, after which my backgrounds is resumed by hand and read again.
 * The template sort is driven the same way on copied template files, and one test recreates the
 * sort screen mid-sort.
 */
package com.prinerex.function.templetebglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.UserConfig;
import com.prinerex.local.modelxml.LogicLocalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.util.FileUtil;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WelveNexActivityTest {

    /** The background library lists the server's paper; its download button fetches it, and it becomes one of my backgrounds. */
    @Test
    public void aLibraryBackgroundIsDownloadedAndKeptAsMine() throws Exception {
        BackendServer.start();
        WelveNexActivity library = Robolectric.buildActivity(WelveNexActivity.class).setup().get();
        ListView list = library.findViewById(R.id.listview_bgpic);
        // Waits until the adapter holds more rows than its headers and footers, which means at
        // least one data row.
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // Position getHeaderViewsCount() is the first data row, past any header.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("宣纸（2张背景，1M）", ((TextView) row.findViewById(R.id.text_item_name)).getText().toString());
        Button opera = row.findViewById(R.id.btn_item_opera);
        assertEquals(library.getString(R.string.str_templetebglib_download), opera.getText().toString());
        opera.performClick();
        // The download counts as finished when the button's text turns to the use label.
        Screens.idleUntil(() -> library.getString(R.string.str_templetebglib_use).contentEquals(opera.getText()));

        assertEquals(library.getString(R.string.str_templetebglib_use), opera.getText().toString());
        // The user's background list file must hold the new entry with stand_id 301.
        String mine = new String(Files.readAllBytes(new File(UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo").toPath()), "UTF-8");
        assertTrue(mine.contains("\"stand_id\":\"301\""));
        assertTrue(new File(UserConfig.getInstance().getRootPath() + "/bgs/xuanzhi/2.jpg").exists());
    }

    /** Drags the list's first row onto its second. */
    private static void dragFirstRowDown(ListView list) throws InterruptedException {
        // Needs at least two rows laid out as children 0 and 1.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // Works at row centres: with rows spanning 0–100 and 100–200 px, the press starts at y 50
        // and ends at y 150.
        float x = first.getWidth() / 2f, from = first.getTop() + first.getHeight() / 2f, to = second.getTop() + second.getHeight() / 2f;
        // Down, move and up are 50 ms apart on one timeline that starts at t, so the list sees one
        // continuous drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        // Lets the work from the drop settle before the caller reads the list.
        Screens.idle();
    }

    /**
     * My backgrounds (the library's 管理) are sorted by dragging and 完成 keeps the order, which my backgrounds then show;
     * the template sort screen (nothing in this version opens it) keeps its order the same way.
     */
    @Test
    public void myBackgroundsAndTemplatesAreSortedAndTheOrderKept() throws Exception {
        Screens.logIn("103");
        // the account's folder, which the app makes when the account is made
        new File(UserConfig.getInstance().getRootPath()).mkdirs();
        WelveNexActivity library = Robolectric.buildActivity(WelveNexActivity.class).setup().get();
        library.findViewById(R.id.tv_actionbar_right).performClick();
        // Built from the intent the library started, as the app would open it.
        MyBgpicsActivity mine = Robolectric.buildActivity(MyBgpicsActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        // Before sorting, 米字格 comes first and 田字格 second; each row's text is its name with the
        // count, then its 删除 button.
        assertTrue(Screens.text(mine.findViewById(android.R.id.list)).startsWith("米字格（1张图片）\n删除\n田字格"));
        mine.findViewById(R.id.head_bg_right_sort).performClick();
        MyBgpicSortActivity sort = Robolectric.buildActivity(MyBgpicSortActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Screens.idle();
        dragFirstRowDown(sort.findViewById(android.R.id.list));
        assertTrue(Screens.text(sort.findViewById(android.R.id.list)).startsWith("≡\n田字格")); // each row's drag handle shows its sign
        sort.findViewById(R.id.tv_actionbar_right).performClick();
        assertTrue(sort.isFinishing());
        // onResume is called by hand, as returning to this screen would, before the list is read
        // for the order that 完成 kept.
        mine.onResume();
        Screens.idle();
        assertTrue(Screens.text(mine.findViewById(android.R.id.list)).startsWith("田字格（1张图片）\n删除\n米字格"));

        // Puts the template files into the account folder for the template sort.
        LogicLocalModel.copyTemplatesToSdcard();
        String templates = UserConfig.getInstance().getRootPath() + "/templates/";
        // Gives the sort screen a mytemplatesortinfo file with the same contents as
        // mytemplatesinfo.
        FileUtil.copyFileByPath(templates + "mytemplatesinfo", templates + "mytemplatesortinfo", true);
        MyTemplateSortActivity templateSort = Robolectric.buildActivity(MyTemplateSortActivity.class).setup().get();
        Screens.idle();
        dragFirstRowDown(templateSort.findViewById(android.R.id.list));
        templateSort.findViewById(R.id.tv_actionbar_right).performClick();
        // After 完成, the order is read from mytemplatesinfo, where 七言绝句 must now come before 五言绝句.
        String kept = new String(Files.readAllBytes(new File(templates + "mytemplatesinfo").toPath()), "UTF-8");
        assertTrue(kept.indexOf("七言绝句") < kept.indexOf("五言绝句"));
    }

    /** The phone turned while my backgrounds are sorted: the screen comes back with the new order, and 完成 keeps it. */
    @Test
    public void aTurnWhileSortingKeepsTheNewOrder() throws Exception {
        Screens.logIn("103");
        new File(UserConfig.getInstance().getRootPath()).mkdirs();
        WelveNexActivity library = Robolectric.buildActivity(WelveNexActivity.class).setup().get();
        library.findViewById(R.id.tv_actionbar_right).performClick();
        MyBgpicsActivity mine = Robolectric.buildActivity(MyBgpicsActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        // Keeps each row's name with its count and drops the 删除 button lines; names[0] and
        // names[1] are the first two rows.
        String[] names = Screens.text(mine.findViewById(android.R.id.list)).replace("删除\n", "").split("\n");
        mine.findViewById(R.id.head_bg_right_sort).performClick();
        org.robolectric.android.controller.ActivityController<MyBgpicSortActivity> sort =
                Robolectric.buildActivity(MyBgpicSortActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        Screens.idle();
        dragFirstRowDown(sort.get().findViewById(android.R.id.list));
        // recreate destroys and rebuilds the activity as a rotation does, carrying saved state
        // across.
        sort.recreate();
        Screens.idle();
        // The sort rows show only the name, so names[1] is cut before the full-width （: 田字格（1张图片）
        // gives 田字格.
        assertTrue(Screens.text(sort.get().findViewById(android.R.id.list)).startsWith("≡\n" + names[1].substring(0, names[1].indexOf('（'))));
        sort.get().findViewById(R.id.tv_actionbar_right).performClick();
        mine.onResume();
        Screens.idle();
        // The first two rows must have swapped places, each still followed by its 删除 line.
        assertTrue(Screens.text(mine.findViewById(android.R.id.list)).startsWith(names[1] + "\n删除\n" + names[0]));
    }
}
