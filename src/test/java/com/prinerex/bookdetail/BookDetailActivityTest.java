/*
 * These tests drive BookDetailActivity against the local backend. Each one logs in a user id,
 * opens a work by its "book_id" extra, and calls Screens.idle so that the server's answers reach
 * the screen. It then acts through clicks, touches and popup menus, and checks toasts, tab labels,
 * the comment and favour fragments, and the server's store. One test seeds extra comments in the
 * store and removes them in a finally block, so other tests keep the original data.
 */
package com.prinerex.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.bookdetail.fragment.BookDetailCommentListFragment;
import com.prinerex.bookdetail.fragment.BookDetailFavourListFragment;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.common.model.AppConfig;
import com.prinerex.function.copybook.CopyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    /**
     * Starts the backend, logs in userId, and opens the detail of bookId. It returns only after
     * Screens.idle, so callers read the screen after its data has loaded.
     */
    private static BookDetailActivity open(String userId, String bookId) throws Exception {
        BackendServer.start();
        Screens.logIn(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("book_id", bookId);
        // Robolectric's setup() runs create, start, postCreate, resume and visible in order.
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        Screens.idle();
        return detail;
    }

    /** A logged-in user opens another's work, sees its author and characters, and favours it: the favour list shows the user. */
    @Test
    public void aWorkIsShownAndFavoured() throws Exception {
        // User 103 opens work 204, which belongs to another author.
        BookDetailActivity detail = open("103", "204");
        assertEquals("秋水", ((TextView) detail.findViewById(R.id.text_bookdetail_headername)).getText().toString());
        assertEquals("宁静致远", ((TextView) detail.findViewById(R.id.text_bookdetail_info)).getText().toString());

        detail.findViewById(R.id.img_bookdetail_favour).performClick();
        Screens.idle();
        // Pager index 1 is the favour tab, and index 0 is the comment tab, as the other tests use
        // it.
        BookDetailFavourListFragment favours = (BookDetailFavourListFragment) detail.mBookDetailFragment.getModelPager(1).fragment;
        assertEquals(1, favours.getData().size());
        assertEquals("兰亭", favours.getData().get(0).user_name);
        // The tab label is the word followed by the favour count, so one favour gives "赞1".
        assertEquals("赞1", Screens.text(detail, R.id.textview_bookdetail_tab_favour));
    }

    /** A work the user has favoured already is not favoured twice: the screen says so and the favours stay. */
    @Test
    public void aSecondFavourIsRefused() throws Exception {
        // User 101 has already favoured work 201, so the click is refused and the list keeps its
        // two favours.
        BookDetailActivity detail = open("101", "201");
        detail.findViewById(R.id.img_bookdetail_favour).performClick();
        Screens.idle();
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        BookDetailFavourListFragment favours = (BookDetailFavourListFragment) detail.mBookDetailFragment.getModelPager(1).fragment;
        assertEquals(2, favours.getData().size());
    }

    /** A reply to a comment, through the comment's menu, is posted to its author and listed. */
    @Test
    public void aReplyToACommentIsListed() throws Exception {
        BookDetailActivity detail = open("104", "201");
        BookDetailCommentListFragment comments = (BookDetailCommentListFragment) detail.mBookDetailFragment.getModelPager(0).fragment;
        ListView list = comments.getListView();
        // Adapter positions include the list's header views, so the search for the "学习了" comment
        // starts after them.
        int row = list.getHeaderViewsCount();
        for (; row < list.getAdapter().getCount(); row++) {
            if ("学习了".equals(((ModelDetailComments.CommentModel) list.getAdapter().getItem(row)).text)) break;
        }
        // getView with a null convertView builds a fresh row for that position, and its operation
        // icon opens the comment's popup menu.
        list.getAdapter().getView(row, null, list).findViewById(R.id.img_comment_opera).performClick();
        Screens.idle();
        // The menu is the latest popup window. Its children are TextViews, and the one reading 回复
        // is clicked.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < ((ViewGroup) menu).getChildCount(); i++) {
            TextView item = (TextView) ((ViewGroup) menu).getChildAt(i);
            if ("回复".equals(item.getText().toString())) item.performClick();
        }
        Screens.idle();
        ((EditText) detail.findViewById(R.id.edit_fontinfo_comment)).setText("谢谢指点");
        detail.findViewById(R.id.btn_fontinfo_comment_send).performClick();
        Screens.idle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The new reply is first in the data, and it is addressed to the author of the comment
        // that was replied to.
        assertEquals("谢谢指点", comments.getData().get(0).text);
        assertEquals("兰亭", comments.getData().get(0).to_user_name);
    }

    /** A touch on the comment icon shows the comments from their first row, however far their list was scrolled. */
    @Test
    public void theCommentIconShowsTheCommentsFromTheirTop() throws Exception {
        Store store = BackendServer.start().store;
        List<JsonObject> added = new ArrayList<>();
        // Eight comments on work 201 are added straight into the store, so the list is long enough
        // to scroll. They are kept in `added` for cleanup.
        for (int i = 0; i < 8; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("target", "book");
            comment.addProperty("target_id", "201");
            comment.addProperty("user_id", "102");
            comment.addProperty("text", "第" + i + "遍");
            added.add(store.insert("comments", comment));
        }
        try {
            BookDetailActivity detail = open("104", "201");
            ListView list = ((BookDetailCommentListFragment) detail.mBookDetailFragment.getModelPager(0).fragment).getListView();
            // Scrolls to the last row, so the later check proves the icon moved the list back to
            // position 0.
            list.setSelection(list.getCount() - 1);
            Screens.idle();
            // Screens.touch is used here rather than performClick, so the icon receives a touch.
            Screens.touch(detail.findViewById(R.id.img_bookdetail_comment));
            assertEquals(0, list.getFirstVisiblePosition());
        } finally {
            // Runs even if an assertion fails, and removes only the seeded comments.
            store.remove("comments", added::contains);
        }
    }

    /** The user's own comment, deleted through its menu, leaves the list and the server. */
    @Test
    public void anOwnCommentIsDeleted() throws Exception {
        BookDetailActivity detail = open("102", "203");
        // Tapping the comment icon comes first, before the comment is typed and sent.
        detail.findViewById(R.id.img_bookdetail_comment).performClick();
        Screens.idle();
        ((EditText) detail.findViewById(R.id.edit_fontinfo_comment)).setText("一日一练");
        detail.findViewById(R.id.btn_fontinfo_comment_send).performClick();
        Screens.idle();
        BookDetailCommentListFragment comments = (BookDetailCommentListFragment) detail.mBookDetailFragment.getModelPager(0).fragment;
        assertEquals("一日一练", comments.getData().get(0).text);
        // The comment tab label is "评论" followed by the size of the list, checked after the new
        // comment was added.
        assertEquals("评论" + comments.getData().size(), Screens.text(detail, R.id.textview_bookdetail_tab_comment));
        String id = comments.getData().get(0).comment_id;
        ListView list = comments.getListView();
        // The first row after the headers holds the comment just posted, whose id is kept for the
        // checks below.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.img_comment_opera).performClick();
        Screens.idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < ((ViewGroup) menu).getChildCount(); i++) {
            TextView item = (TextView) ((ViewGroup) menu).getChildAt(i);
            if ("删除".equals(item.getText().toString())) item.performClick();
        }
        Screens.idle();
        assertTrue(comments.getData().stream().noneMatch(c -> id.equals(c.comment_id)));
        // The comment is checked as gone on both sides: from the fragment's data and from the
        // server store, where find returns null.
        assertNull(BackendServer.start().store.find("comments", "id", id));
    }

    /** With the storage permission granted, the work's picture, signed with its author, is saved to the album. */
    @Test
    public void theWorksPictureIsSavedToTheAlbum() throws Exception {
        // The permission is granted before the screen opens, so the download click does not stop
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BookDetailActivity detail = open("101", "201");
        detail.findViewById(R.id.iv_pic_download).performClick();
        Screens.idle();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected in DCIM/Camera, the picture this click saved.
        assertEquals(1, new File(AppConfig.getDCIMPath(), "Camera").list().length);
    }

    /** The work's copies row shows its copiers and opens the work's copy list, which shows the leading copies. */
    @Test
    public void theCopiesRowOpensTheWorksCopyList() throws Exception {
        // User 104 opens work 201, whose copies row lists the copier 墨香.
        BookDetailActivity detail = open("104", "201");
        assertTrue(Screens.text(detail.findViewById(R.id.layout_bookdetail_copyshow_content)).contains("墨香"));
        assertEquals("楷书入门", Screens.text(detail, R.id.text_bookdetail_bookgroupname)); // the book group it belongs to
        detail.findViewById(R.id.layout_bookdetail_copyshow).performClick();
        // Robolectric records the started intent without launching it, so the copy list is built
        // from that intent by hand.
        Intent copies = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CopyListActivity list = Robolectric.buildActivity(CopyListActivity.class, copies).setup().get();
        // idleUntil returns whether the condition came true, so the assertion fails if the first
        // leading copy never shows 墨香.
        assertTrue(Screens.idleUntil(() -> "墨香".equals(Screens.text(list, R.id.tv_user_name_1))));
    }
}
