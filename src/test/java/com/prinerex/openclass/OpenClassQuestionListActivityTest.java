/*
 * Covers asking a question on a lesson and the lesson's question list. The first test gives user
 * 103 a name and sends a question from the editor. It then opens the list with the same extras and
 * favours the question twice: the count goes from 0 to 1, and the second tap is refused with a
 * toast. The second test opens a lesson with no questions, pulls down on its empty text, and
 * compares where that text stands before and after.
 */
package com.prinerex.openclass;

import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.idleUntil;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.named;
import static com.prinerex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenClassQuestionListActivityTest {

    /** A question asked on a lesson is listed with the lesson's questions; it is favoured once, a second favour is refused. */
    @Test
    public void anAskedQuestionIsListedAndFavouredOnce() throws Exception {
        // Gives user 103 the name the list is expected to show as the asker.
        named("103", "兰亭");
        logIn("103");
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), OpenClassQuestionEditActivity.class)
                .putExtra("bk_class_id", "401").putExtra("bk_lesson_id", "4012").putExtra("bk_lesson_name", "结构");
        OpenClassQuestionEditActivity edit = Robolectric.buildActivity(OpenClassQuestionEditActivity.class, ask).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("横画怎么起笔？");
        edit.findViewById(R.id.iv_actionbar_right).performClick();
        idle();
        assertEquals("提问成功!", ShadowToast.getTextOfLatestToast());

        // Copying the editor's intent and changing only its class keeps the class, lesson and
        // lesson-name extras, so the list loads lesson 4012 as well.
        Intent questions = new Intent(ask).setClass(RuntimeEnvironment.getApplication(), OpenClassQuestionListActivity.class);
        OpenClassQuestionListActivity list = Robolectric.buildActivity(OpenClassQuestionListActivity.class, questions).setup().get();
        // The expected text is the asker, the question, then the favour count 0, in the order the
        // screen's text is read.
        assertTrue(idleUntil(() -> text(list.getWindow().getDecorView()).contains("兰亭\n横画怎么起笔？\n0")));
        list.findViewById(R.id.layout_my_favour).performClick();
        // The toast is waited for first; the check below then waits again for the list to show the
        // new count of 1.
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(idleUntil(() -> text(list.getWindow().getDecorView()).contains("横画怎么起笔？\n1")));
        list.findViewById(R.id.layout_my_favour).performClick();
        // The second tap is checked right after the click, with no idling, so the refusal toast
        // must already be showing.
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());
    }

    /** A pull on a lesson without questions (暂无内容) asks again, and the pull header goes back up: the words stand where they stood. */
    @Test
    public void aPullOnALessonWithoutQuestionsEndsWithItsHeaderBackUp() throws Exception {
        logIn("103");
        Intent questions = new Intent(RuntimeEnvironment.getApplication(), OpenClassQuestionListActivity.class)
                .putExtra("bk_class_id", "403").putExtra("bk_lesson_id", "4031").putExtra("bk_lesson_name", "隶书笔画");
        View screen = Robolectric.buildActivity(OpenClassQuestionListActivity.class, questions).setup().get().getWindow().getDecorView();
        // The empty text appears only once the list has loaded, so it is waited for before it is
        // measured.
        assertTrue(idleUntil(() -> Screens.shows(screen, "暂无内容")));
        Rect before = new Rect(), after = new Rect();
        Screens.find(screen, "暂无内容").getGlobalVisibleRect(before);
        // The pull starts at the centre of the empty text; the numbers are passed to
        // Screens.stroke as they stand.
        Screens.stroke(screen, before.exactCenterX(), before.exactCenterY(), 0, 20, 15);
        idle();
        Screens.find(screen, "暂无内容").getGlobalVisibleRect(after);
        // Rect equality compares all four edges, so any offset left by the pull header fails the
        // test.
        assertEquals(before, after);
    }
}
