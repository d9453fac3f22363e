package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.personalfont.ExerciseWritingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PracticeBookActivityTest {

    /** The practice book: the text typed is practised in the typeface in use, from 开始练习 touched where it shows. */
    @Test
    public void typedTextIsPractisedInTheTypefaceInUse() throws Exception {
        Screens.logIn("104");
        app.util2.AppInitUtils.initDefaultFontModel(); // the built-in typeface, as the home screen installs it at start
        PracticeBookActivity book = Robolectric.buildActivity(PracticeBookActivity.class).setup().get();
        Screens.idle();
        ((EditText) book.findViewById(R.id.et_input)).setText("永和九年");
        Screens.touch(Screens.find(book.getWindow().getDecorView(), "开始练习"));
        Intent practise = null;
        for (int i = 0; i < 10 && practise == null; i++) {
            Screens.idle();
            practise = shadowOf(book).getNextStartedActivity();
        }
        assertEquals(ExerciseWritingActivity.class.getName(), practise.getComponent().getClassName());
        assertEquals("永和九年", practise.getStringExtra("bundle_key_practice_text"));
    }

    /** 好文推荐 lists the server's texts by category, and a text picked there fills the practice book's box. */
    @Test
    public void aRecommendedTextIsPickedIntoTheBook() throws Exception {
        Screens.logIn("104");
        PracticeBookActivity book = Robolectric.buildActivity(PracticeBookActivity.class).setup().get();
        Screens.idle();
        Screens.touch(book.findViewById(R.id.tv_recommend));
        assertTrue(Screens.idleUntil(() -> Screens.withText(book, "床前明月光疑是地上霜") != null));
        Screens.touch(Screens.withText(book, "床前明月光疑是地上霜"));
        Screens.idle();
        assertEquals("床前明月光疑是地上霜", ((EditText) book.findViewById(R.id.et_input)).getText().toString());
    }

    /** 好文推荐's category without texts (行书) shows the empty layout, not 加载中... for ever. */
    @Test
    public void aRecommendedCategoryWithoutTextsShowsItIsEmpty() throws Exception {
        Screens.logIn("104");
        PracticeBookActivity book = Robolectric.buildActivity(PracticeBookActivity.class).setup().get();
        Screens.idle();
        Screens.touch(book.findViewById(R.id.tv_recommend));
        assertTrue(Screens.idleUntil(() -> Screens.find(book.getWindow().getDecorView(), "行书") != null));
        Screens.touch(Screens.find(book.getWindow().getDecorView(), "行书"));
        assertTrue(Screens.idleUntil(() -> Screens.withText(book, "暂无内容") != null));
    }

    /** 好文推荐 lies below the title bar, whose "<" touched returns to the practice book with the text typed kept. */
    @Test
    public void theTitleBarLeavesTheRecommendedTexts() throws Exception {
        Screens.logIn("104");
        PracticeBookActivity book = Robolectric.buildActivity(PracticeBookActivity.class).setup().get();
        Screens.idle();
        ((EditText) book.findViewById(R.id.et_input)).setText("永和九年");
        Screens.touch(book.findViewById(R.id.tv_recommend));
        assertTrue(Screens.idleUntil(() -> Screens.withText(book, "床前明月光疑是地上霜") != null));
        assertEquals("好文力荐", Screens.text(book, R.id.tv_actionbar_title));
        Screens.touch(book.findViewById(R.id.vg_actionbar_left));
        Screens.idle();
        assertFalse(book.isFinishing());
        assertNull(Screens.withText(book, "床前明月光疑是地上霜"));
        assertEquals("永和九年", ((EditText) book.findViewById(R.id.et_input)).getText().toString());
    }
}
