package com.prinerex.function.copybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CopyBookDetailsActivityTest {

    /** The copybook's details, as the finish screen opens them after an upload: its author, when it was made, and its copies with their copyists and scores. */
    @Test
    public void theCopybooksAuthorAndCopiesShow() throws Exception {
        Screens.logIn("104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyBookDetailsActivity.class).putExtra("book_id", 201);
        CopyBookDetailsActivity details = Robolectric.buildActivity(CopyBookDetailsActivity.class, intent).setup().get();
        Screens.idle();
        assertEquals("临池", ((TextView) details.findViewById(R.id.writer_name)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.create_time)).getText().toString().endsWith("前"));
        assertEquals("2 人临摹", ((TextView) details.findViewById(R.id.copy_number)).getText().toString());
        LinearLayout copies = details.findViewById(R.id.layout_copyist_list);
        assertEquals(2, copies.getChildCount());
        String shown = Screens.text(copies);
        assertTrue(shown, shown.contains("兰亭") && shown.contains("72") && shown.contains("墨香") && shown.contains("86"));
    }

    /** A reader's menu on another's work, touched on the work's page, offers its shares and cancel; the operas that this menu hides (report, delete) show nowhere. */
    @Test
    public void aWorksMenuOffersItsSharesAlone() throws Exception {
        Screens.logIn("104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsBookActivity.class).putExtra("book_id", "201");
        DetailsBookActivity work = Robolectric.buildActivity(DetailsBookActivity.class, intent).setup().get();
        Screens.idle();
        Screens.touch(work.findViewById(R.id.iv_actionbar_right));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(Screens.find(menu, "微博"));
        assertNotNull(Screens.find(menu, "取消"));
        assertNull(Screens.find(menu, "删除"));
        assertNull(Screens.find(menu, "举报"));
    }

    /** A work's copies row shows > over its arrow while it opens the copies; a work without copies shows neither. */
    @Test
    public void theCopiesArrowSaysNextOnlyWhenThereAreCopies() throws Exception {
        Screens.logIn("104");
        DetailsBookActivity work = null;
        for (String[] book : new String[][]{{"204", "暂无临摹"}, {"201", "2 人临摹"}}) {
            DetailsBookActivity shown = work = Robolectric.buildActivity(DetailsBookActivity.class, new Intent().putExtra("book_id", book[0])).setup().visible().get();
            Screens.idleUntil(() -> Screens.shows(shown.getWindow().getDecorView(), book[1]));
            assertEquals(book[1], "201".equals(book[0]), Screens.shows(work.findViewById(R.id.layout_fontinfo_showcopys), ">"));
        }
        // a touch on the > of the work with copies opens them
        View arrow = work.findViewById(R.id.img_fontinfo_copylist_arrow);
        Screens.idle(); // the comments too, which move the page
        arrow.requestRectangleOnScreen(new android.graphics.Rect(0, 0, arrow.getWidth(), 300), true); // above the comment bar
        Screens.touch(arrow);
        assertEquals(CopyListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The copybook page's menu opens by a touch on its word 更多, right of 评论: 字帖操作 offers 分享. */
    @Test
    public void theCopybooksMenuOpensByItsWord() throws Exception {
        Screens.logIn("104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyBookDetailsActivity.class).putExtra("book_id", 201);
        CopyBookDetailsActivity details = Robolectric.buildActivity(CopyBookDetailsActivity.class, intent).setup().get();
        Screens.idle();
        Screens.touch(Screens.find(details.getWindow().getDecorView(), "更多"));
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("字帖操作", menu.getTitle().toString());
        assertEquals("分享", menu.getItems()[0].toString());
    }
}
