package com.prinerex.function.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.old.CurrentUserInfoContainer;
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
        Screens.idleUntil(() -> hot.getCount() > 2 && newest.getCount() > 2 && hot.getChildCount() > 2 && newest.getChildCount() > 1);
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("热门") && shown.contains("排行榜"));
        assertTrue(shown, Screens.text(hot.getChildAt(2)).trim().length() > 0 && Screens.text(newest.getChildAt(1)).trim().length() > 0);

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
        assertTrue(shown, shown.contains("草稿箱") && shown.contains("本地字体") && !shown.contains("我的订单")); // not the home screen's mine tab too
    }

    /**
     * Logged in as the older login screen leaves it, the index screen's favour page lists the works of the users
     * followed (once the connectivity broadcast has come, as on a device), the message tab lists the messages, and the
     * mine tab shows the user's name.
     */
    @Test
    public void loggedInTheFavourPageListsTheFollowedWorksAndMineTheName() throws Exception {
        Screens.logIn("101");
        int before = CurrentUserInfoContainer.getInstance().getUserId();
        CurrentUserInfoContainer.getInstance().setUserId(101);
        try {
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            View screen = index.getWindow().getDecorView();
            ListView favours = screen.findViewById(R.id.favor_followlist);
            Screens.idleUntil(() -> favours.getCount() > 2);
            assertTrue(favours.getCount() > 2);
            index.getIndicator().getChildAt(IndexActivity.FRAGMENT_THREE).performClick();
            Screens.idleUntil(() -> Screens.shows(screen.findViewById(R.id.listview_message_detail), "欢迎使用"));
            assertTrue(Screens.text(screen), Screens.shows(screen.findViewById(R.id.listview_message_detail), "欢迎使用"));
            index.getIndicator().getChildAt(IndexActivity.FRAGMENT_FOUR).performClick();
            Screens.idleUntil(() -> "墨香".contentEquals(((TextView) screen.findViewById(R.id.text_personal_main_nickname)).getText()));
            assertEquals("墨香", ((TextView) screen.findViewById(R.id.text_personal_main_nickname)).getText().toString());
        } finally {
            CurrentUserInfoContainer.getInstance().setUserId(before);
        }
    }
}
