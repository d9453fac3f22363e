package com.prinerex.bookgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.prinerex.function.bookgroup.BookGroupDetailEditInfoActivity;
import com.prinerex.moment.detail.MomentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookGroupDetailActivityTest {

    /** A book group's detail shows its name, founder and books; following it is told and the button turns to unfollow; a book opens. */
    @Test
    public void aBookGroupIsShownAndFollowed() throws Exception {
        BackendServer.start();
        Screens.logIn("104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookGroupDetailActivity.class).putExtra("book_group_id", "302");
        BookGroupDetailActivity group = Robolectric.buildActivity(BookGroupDetailActivity.class, intent).setup().get();
        Screens.idle();
        BookGroupDetailFragment detail = (BookGroupDetailFragment) group.getSupportFragmentManager().getFragments().get(0);
        assertEquals("行书小品", detail.tv_user_name.getText().toString());
        assertEquals("兰亭", detail.tv_initiator.getText().toString());
        assertEquals("四字成语", detail.tv_desc.getText().toString());
        assertEquals(2, detail.getData().size());
        detail.tv_follow_state.performClick();
        Screens.idle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消关注", detail.tv_follow_state.getText().toString());
        // a book's card, touched where it shows, opens the book
        Screens.touch(group.findViewById(R.id.vg_container));
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(detail.getData().get(0).font_id, book.getStringExtra("book_id"));
    }

    /** A work written on paper, its card touched in the group, opens its moment: the author, the text and its picture show. */
    @Test
    public void aPaperWorkOpensItsMoment() throws Exception {
        BackendServer.start();
        Screens.logIn("104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookGroupDetailActivity.class).putExtra("book_group_id", "302");
        BookGroupDetailActivity group = Robolectric.buildActivity(BookGroupDetailActivity.class, intent).setup().get();
        Screens.idle();
        Screens.touch((android.view.View) Screens.withText(group, "海纳百川").getParent()); // the card of 海纳百川
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MomentDetailActivity> shown = Robolectric.buildActivity(MomentDetailActivity.class, opened).setup();
        MomentDetailActivity moment = shown.get();
        Screens.idle();
        assertFalse(moment.isFinishing());
        assertEquals("兰亭", Screens.text(moment, R.id.text_momentdetail_headername));
        assertEquals("海纳百川", Screens.text(moment, R.id.text_momentdetail_info));
        assertEquals("1/1", Screens.text(moment, R.id.tv_momentdetail_picposition));
        shown.pause().stop().destroy(); // closed, so a moment that a later test comments reaches no handler of this one
    }

    /** The group's menu button, a picture the screen sets in the action bar, shows its word 更多, and a touch there opens the menu. */
    @Test
    public void theMenuButtonShowsItsWordAndOpens() throws Exception {
        BackendServer.start();
        Screens.logIn("103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookGroupDetailActivity.class).putExtra("book_group_id", "302");
        BookGroupDetailActivity group = Robolectric.buildActivity(BookGroupDetailActivity.class, intent).setup().get();
        Screens.idle();
        Screens.touch(Screens.find(group.findViewById(R.id.vg_actionbar_right), "更多"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The founder edits the group from its menu's 编辑: the new description, touched 保存, is saved and the edit screen closes. */
    @Test
    public void theFounderEditsTheGroupFromItsMenu() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookGroupDetailActivity.class).putExtra("book_group_id", "302");
        BookGroupDetailActivity group = Robolectric.buildActivity(BookGroupDetailActivity.class, intent).setup().get();
        Screens.idle();
        Screens.touch(group.findViewById(R.id.iv_actionbar_right));
        Screens.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_popmenus_opera_edit));
        Screens.idle();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BookGroupDetailEditInfoActivity editor = Robolectric.buildActivity(BookGroupDetailEditInfoActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_set_desc)).setText("四字成语，行书");
        try {
            Screens.touch(editor.findViewById(R.id.tv_save));
            Screens.idle();
            assertEquals("书单已保存", ShadowToast.getTextOfLatestToast());
            assertTrue(editor.isFinishing());
            assertEquals("四字成语，行书", server.store.find("groups", "id", "302").get("desc").getAsString());
        } finally {
            server.store.find("groups", "id", "302").addProperty("desc", "四字成语");
        }
    }
}
