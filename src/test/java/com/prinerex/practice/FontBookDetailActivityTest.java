package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.practice.write.FontBookWritePracticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontBookDetailActivityTest {

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The detail of a book the user practises shows its progress (characters, pages, average score),
     * opens the practice ranking with the user's place, and goes on practising the book.
     */
    @Test
    public void aPractisedBookShowsItsProgressRankingAndGoesOnPractising() throws Exception {
        Screens.logIn("102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontBookDetailActivity.class).putExtra("bundle_key_font_book_id", "851");
        FontBookDetailActivity detail = Robolectric.buildActivity(FontBookDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        for (int i = 0; i < 10 && text(screen, R.id.tv_font_book_name).isEmpty(); i++) Screens.idle();

        assertEquals("楷书基本笔画", text(screen, R.id.tv_font_book_name));
        assertEquals("楷体", text(screen, R.id.tv_typeface_name));
        assertEquals("5/", text(screen, R.id.tv_complete_word_count));
        assertEquals("8", text(screen, R.id.tv_total_word_count));
        assertEquals("2/", text(screen, R.id.tv_complete_page_count));
        assertEquals("3", text(screen, R.id.tv_total_page_count));
        assertEquals("88", text(screen, R.id.tv_average_score));
        assertEquals("继续练习", text(screen, R.id.tv_start_practise));

        screen.findViewById(R.id.vg_go_practice_list).performClick();
        Intent ranking = shadowOf(detail).getNextStartedActivity();
        assertEquals(FontBookPracticeRankingActivity.class.getName(), ranking.getComponent().getClassName());
        FontBookPracticeRankingActivity top = Robolectric.buildActivity(FontBookPracticeRankingActivity.class, ranking).setup().get();
        View list = top.getWindow().getDecorView();
        for (int i = 0; i < 10 && text(list, R.id.tv_desc).isEmpty(); i++) Screens.idle();
        assertEquals("完成2页，平均88分", text(list, R.id.tv_desc));

        Screens.idle();
        screen.findViewById(R.id.vg_start_practise).performClick();
        Intent practise = shadowOf(detail).getNextStartedActivity();
        assertEquals(FontBookWritePracticeDetailActivity.class.getName(), practise.getComponent().getClassName());
        assertEquals("851", practise.getStringExtra("bundle_key_font_book_id"));
        assertEquals("楷书基本笔画", practise.getStringExtra("bundle_key_font_book_name"));

        // the practice screen gets the book's pages and shows its first page's characters instead of 加载中
        // (the draft folder, which the app's writing makes, holds the books)
        new java.io.File(com.prinerex.practice.write.util.FontBookUtil.getBookDir("851")).getParentFile().mkdirs();
        FontBookWritePracticeDetailActivity write = Robolectric.buildActivity(FontBookWritePracticeDetailActivity.class, practise).setup().get();
        View page = write.getWindow().getDecorView();
        Screens.idleUntil(() -> page.findViewById(R.id.tv_fontbookpractice_position) != null && page.findViewById(R.id.tv_fontbookpractice_position).isShown());
        assertEquals(false, Screens.shows(page, "加载中…"));
        assertEquals("1 / 3", text(page, R.id.tv_fontbookpractice_position));
    }
}
