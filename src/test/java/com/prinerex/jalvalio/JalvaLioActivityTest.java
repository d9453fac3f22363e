package com.prinerex.jalvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.jalvalio.fragment.JalvaLioCommentListFragment;
import com.prinerex.jalvalio.fragment.JalvaLioFragment;
import com.prinerex.old.comment.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class JalvaLioActivityTest {

    private static List<String> texts(JalvaLioActivity copy) {
        JalvaLioFragment detail = (JalvaLioFragment) copy.getSupportFragmentManager().findFragmentById(R.id.vg_detail_container);
        List<String> texts = new ArrayList<>();
        for (ModelDetailComments.CommentModel c : ((JalvaLioCommentListFragment) detail.getModelPager(0).fragment).getData()) texts.add(c.text);
        return texts;
    }

    private static JalvaLioActivity open(String userId) throws Exception {
        BackendServer.start();
        Screens.logIn(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JalvaLioActivity.class).putExtra("book_id", "201").putExtra("copy_id", "252");
        JalvaLioActivity copy = Robolectric.buildActivity(JalvaLioActivity.class, intent).setup().get();
        Screens.idle();
        return copy;
    }

    /** A logged-in user opens a copy of a work, reads its comments, writes one and finds it in the list. */
    @Test
    public void aCommentWrittenOnACopyIsListed() throws Exception {
        JalvaLioActivity copy = open("104");
        assertEquals(new ArrayList<String>(), texts(copy));
        Screens.touch(copy.findViewById(R.id.img_bookdetail_comment));
        Screens.idle();
        ((EditText) copy.findViewById(R.id.edit_fontinfo_comment)).setText("结体端正");
        copy.findViewById(R.id.btn_fontinfo_comment_send).performClick();
        Screens.idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(copy).contains("结体端正"));
    }

    /** A blank comment is refused on the screen and nothing is posted. */
    @Test
    public void aBlankCommentIsRefused() throws Exception {
        JalvaLioActivity copy = open("102");
        int comments = BackendServer.start().store.table("comments").size();
        Screens.touch(copy.findViewById(R.id.img_bookdetail_comment));
        Screens.idle();
        ((EditText) copy.findViewById(R.id.edit_fontinfo_comment)).setText("   ");
        copy.findViewById(R.id.btn_fontinfo_comment_send).performClick();
        Screens.idle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, BackendServer.start().store.table("comments").size());
    }

    /** The copier's follow word (已关注 / + 关注) reads whole in its rounded frame: it keeps clear of the frame's round ends (it ran into them). */
    @Test
    public void theFollowWordKeepsClearOfItsRoundFrame() throws Exception {
        TextView follow = open("101").findViewById(R.id.text_bookdetail_headerfavour);
        assertTrue(follow.getText().length() > 0);
        assertTrue(follow.getTotalPaddingLeft() >= follow.getHeight() / 4 && follow.getTotalPaddingRight() >= follow.getHeight() / 4);
    }

    /** On a work's comments, a touch on a comment opens the reply dialog, and a touch on its face word :) opens the faces. */
    @Test
    public void theReplysFaceWordOpensTheFaces() throws Exception {
        Screens.logIn("104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("show_id", 201);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ListView list = comments.findViewById(R.id.list);
        // loopj 1.4.4 holds its answer's handler weakly: a collection before the looper runs drops the answer, so ask once more
        Screens.idle();
        if (list.getCount() < 3) comments.requestServer(201, false);
        Screens.idleUntil(() -> list.getCount() > 2);
        Screens.touch(Screens.withText(comments, "学习了"));
        Screens.idle();
        Screens.touch(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ":)"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fl_wb_show_face) != null);
    }
}
