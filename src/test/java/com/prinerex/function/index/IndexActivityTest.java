package com.prinerex.function.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.personalfont.ExerciseBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * The older index screen sets up with its banners, its hot and new pages list the server's works two by two, the
     * find tab shows its entries and opens the exercise book, and the mine tab shows its entries.
     */
    @Test
    public void theIndexScreensTabsShowTheirListsAndEntries() throws Exception {
        Screens.logIn("101");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        View screen = index.getWindow().getDecorView();
        ListView hot = screen.findViewById(R.id.new_list);
        ListView newest = screen.findViewById(R.id.listview_personal_detail);
        Screens.idleUntil(() -> hot.getCount() > 2 && newest.getCount() > 2 && Screens.text(screen).contains("海纳百川"));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("热门") && shown.contains("排行榜") && shown.contains("天道酬勤") && shown.contains("永字八法"));
        assertTrue(shown, hot.getHeight() > 0 && hot.getChildCount() > 1);

        index.getIndicator().getChildAt(IndexActivity.FRAGMENT_TWO).performClick();
        Screens.idle();
        assertEquals(IndexActivity.FRAGMENT_TWO, index.getIndicator().getSelectedTab());
        shown = Screens.text(screen);
        assertTrue(shown, shown.contains("发现字帖集") && shown.contains("练字本") && shown.contains("字体库") && shown.contains("应用推荐"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        screen.findViewById(R.id.layout_personalfont_exercise_book).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExerciseBookActivity.class.getName(), next.getComponent().getClassName());

        index.getIndicator().getChildAt(IndexActivity.FRAGMENT_FOUR).performClick();
        Screens.idle();
        shown = Screens.text(screen);
        assertTrue(shown, shown.contains("草稿箱") && shown.contains("本地字体"));
    }
}
