/*
 * Robolectric tests for the home screen's tabs, run against the test server. Most tests log a user
 * in, build HomeActivity, and reach a tab's page view through
 * getViewPagerAdapter().getModelPager(index).fragment. openTab clicks the tab strip's child for a
 * HomePages entry, waits for a text on that page and checks the pager's current item. Before a
 * touch that should start a screen, queued started intents are drained, so the next
 * getNextStartedActivity returns the one that touch sent. Tests then compare what is shown, or the
 * extras of the started intent, with the ids and texts the server holds.
 */
package com.prinerex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.home.fragment.CommunityFollowFragment;
import com.prinerex.home.fragment.CommunityHotFragment;
import com.prinerex.home.fragment.CommunityFragment;
import com.prinerex.home.fragment.GameHomeFragment;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The home screen's main tab loads the server's banners and recommendation subjects and shows them. */
    @Test
    public void mainTabShowsTheServersBannersAndSubjects() throws Exception {
        // Only the server is started here; no logIn call is made before the screen is built.
        BackendServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The page's view is taken from the pager adapter's model for the INDEX entry, not found
        // by id in the activity.
        View main = home.getViewPagerAdapter().getModelPager(HomePages.INDEX.index).fragment.getView();
        ViewPager banners = main.findViewById(R.id.vp_banner);
        InfinitePagerAdapter bannerPictures = (InfinitePagerAdapter) banners.getAdapter();
        // Banners load asynchronously. The loop sleeps 50 ms and idles the main looper up to 40
        // times, about two seconds in all, and stops once the real count is nonzero. getRealCount
        // is the wrapped adapter's count, not the looping page count.
        for (int i = 0; i < 40 && bannerPictures.getRealCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, bannerPictures.getRealCount());
        // The first child of the tab strip is the row that holds one TextView per subject title,
        // read left to right.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("全部", "热门字帖", "碑帖", "推荐课程"), titles);
    }

    /**
     * Logged in, the course tab shows the server's recommended courses, the community tab its hot works (a row opens its work) and, under
     * "关注", the works of the users followed and no others, and the mine tab the user's name.
     */
    @Test
    public void theCourseCommunityAndMineTabsShowWhatTheServerHolds() throws Exception {
        // Pairs user ids with display names, so that the pages can be checked by the names 墨香, 临池
        // and 兰亭.
        Screens.named("101", "墨香", "102", "临池", "103", "兰亭");
        Screens.logIn("101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // openTab waits until the course title shows; that page must also show the teacher's name.
        assertTrue(Screens.shows(openTab(home, HomePages.OPEN_CLASS, "楷书公开课"), "临池老师"));
        View hotWorks = openTab(home, HomePages.COMMUNITY, "永字八法");
        assertTrue(Screens.shows(hotWorks, "天道酬勤"));
        Screens.idleUntil(() -> Screens.text(hotWorks).matches("(?s).*\\d+(分钟|小时|天|个月|年)前.*")); // the rows' times fill after their titles
        // The message is the page's whole text, so a failure shows what was on screen. The "%d"
        // check catches a time format shown without its number filled in.
        assertTrue(Screens.text(hotWorks), Screens.text(hotWorks).matches("(?s).*\\d+(分钟|小时|天|个月|年)前.*") && !Screens.text(hotWorks).contains("%d"));
        View hotRow = Screens.find(hotWorks, "天道酬勤");
        while (!hotRow.isClickable() && hotRow.getParent() instanceof View) hotRow = (View) hotRow.getParent(); // the row around the title takes a finger's tap
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Queued intents were drained just before this tap, so the next started screen is the one
        // the row opened, and it must carry book id 203.
        Screens.tap(hotRow);
        assertEquals("203", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("book_id"));

        // The community page has its own pager: model 0 is the hot works and model 1 the follows.
        CommunityFragment community = (CommunityFragment) home.getViewPagerAdapter().getModelPager(HomePages.COMMUNITY.index).fragment;
        CommunityFollowFragment follow = (CommunityFollowFragment) community.getViewPagerAdapter().getModelPager(1).fragment;
        // Clicking the second community tab makes the follow page load; the test waits until its
        // data is nonempty.
        community.getTab().getTabsContainer().getChildAt(1).performClick();
        Screens.idleUntil(() -> follow.getData().size() > 0);
        // At least four works are expected. Each must be by 临池 or 兰亭, which are the names given to
        // 102 and 103 above, and a work titled 宁静致远 must not be shown.
        assertTrue(follow.getData().size() >= 4);
        for (ModelCommunityHotList.CommunityInfo work : follow.getData()) assertTrue(work.user_name, "临池".equals(work.user_name) || "兰亭".equals(work.user_name));
        assertFalse(Screens.shows(follow.getView(), "宁静致远"));

        // The mine page must show the name given to 101.
        assertTrue(Screens.shows(openTab(home, HomePages.MINE, "墨香"), "墨香"));
    }

    /** A pull on the community tab's hot works shows them again, from their first page. */
    @Test
    public void aPullOnTheHotWorksShowsTheirFirstPageAgain() throws Exception {
        Screens.logIn("101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View hotWorks = openTab(home, HomePages.COMMUNITY, "天道酬勤");
        CommunityFragment community = (CommunityFragment) home.getViewPagerAdapter().getModelPager(HomePages.COMMUNITY.index).fragment;
        CommunityHotFragment hot = (CommunityHotFragment) community.getViewPagerAdapter().getModelPager(0).fragment;
        // A stroke on the pull-to-refresh frame, at its horizontal centre, is the pull.
        View frame = hot.pullSupport().getPtrFrameLayout();
        Screens.stroke(frame, frame.getWidth() / 2f, 20, 0, 40, 10);
        // Waiting until the frame stops refreshing makes sure the reload has finished before the
        // page is read.
        Screens.idleUntil(() -> !hot.pullSupport().getPtrFrameLayout().isRefreshing());
        assertTrue(Screens.text(hotWorks), Screens.shows(hotWorks, "天道酬勤"));
    }

    /** The course tab's 搜索课程 opens the course search, whose clear shows × while words are typed; a touch on × empties the field and hides it. */
    @Test
    public void theCourseSearchsClearShowsItsWordWhileWordsAreTypedAndEmptiesTheField() throws Exception {
        Screens.logIn("101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.touch(Screens.find(openTab(home, HomePages.OPEN_CLASS, "搜索课程"), "搜索课程"));
        // The search field appears in the home window once the search is opened, so the test waits
        // for et_search there.
        Screens.idleUntil(() -> home.findViewById(R.id.et_search) != null);
        TextView input = home.findViewById(R.id.et_search);
        // The × is looked up inside the input's parent bar; a null from find means it is not
        // shown.
        View bar = (View) input.getParent();
        assertEquals(null, Screens.find(bar, "×"));
        input.setText("楷书");
        Screens.idle();
        // Typing has made the × show. Touching it must empty the field and remove the × from the
        // bar again.
        Screens.touch(Screens.find(bar, "×"));
        assertEquals("", input.getText().toString());
        assertEquals(null, Screens.find(bar, "×"));
    }

    /** The main tab's banners show, and each opens what its type names: the course page, the event. */
    @Test
    public void theBannersShowAndOpenTheCourseAndTheEvent() throws Exception {
        Screens.logIn("101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager banners = home.getViewPagerAdapter().getModelPager(HomePages.INDEX.index).fragment.getView().findViewById(R.id.vp_banner);
        // The test waits for two real banners and also for more than one laid-out pager child,
        // because each child is clicked below.
        Screens.idleUntil(() -> ((InfinitePagerAdapter) banners.getAdapter()).getRealCount() == 2 && banners.getChildCount() > 1);
        // A positive height shows that the banner pager was laid out rather than collapsed.
        assertTrue(banners.getHeight() > 0);
        HashMap<String, String> opened = new HashMap<>();
        // Each banner child is clicked in turn after draining intents. The map is keyed by the
        // started class and stores the eventId extra when there is one, otherwise
        // bk_open_video_class_id, so children that repeat a banner overwrite the same key.
        for (int i = 0; i < banners.getChildCount(); i++) {
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
            banners.getChildAt(i).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.put(next.getComponent().getClassName(), String.valueOf(next.getExtras().get(
                    next.hasExtra("eventId") ? "eventId" : "bk_open_video_class_id")));
        }
        // The course banner must open class 401, and the event banner event 1.
        assertEquals("401", opened.get(OpenVideoDetailWebViewActivity.class.getName()));
        assertEquals("1", opened.get(EventInfoActivity.class.getName()));
    }

    /** The mine tab shows each entry with its word, and "我的作品" opens the user's own works. */
    @Test
    public void theMineTabShowsItsEntriesAndOpensMyWorks() throws Exception {
        Screens.logIn("101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The mine tab is opened by clicking its strip child directly, and the test then waits for
        // 101's name on that page.
        home.getTab().getTabsContainer().getChildAt(HomePages.MINE.index).performClick();
        View mine = home.getViewPagerAdapter().getModelPager(HomePages.MINE.index).fragment.getView();
        Screens.idleUntil(() -> Screens.text(mine).contains("墨香"));
        String shown = Screens.text(mine);
        // Each entry label is checked against the page's whole text. The message includes that
        // text, so a missing entry shows what was there instead.
        for (String entry : new String[]{"关注", "粉丝", "获赞", "身份认证", "消息", "我的作品", "我的字帖集", "我的动态", "我的练字",
                "我的课程", "我的订单", "优惠券", "我的账户", "设置"}) {
            assertTrue(entry + " in:\n" + shown, shown.contains(entry));
        }
        ArrayList<View> works = new ArrayList<>();
        // findViewsWithText finds the label, and the click goes to the label's parent.
        mine.findViewsWithText(works, "我的作品", View.FIND_VIEWS_WITH_TEXT);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ((View) works.get(0).getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        // The started user home must be for the logged-in user 101.
        assertEquals("101", next.getStringExtra("bundle_key_user_id"));
    }

    /** The game icon in the main tab's title bar, touched, opens the game home with the user's task. */
    @Test
    public void theMainTabsGameIconOpensTheGameHome() throws Exception {
        Screens.logIn("104");
        Screens.forgetEarlierScreens();
        // guided and current_task are set on 104's stored record before the screen is built, so
        // the game home loads with task 901.
        BackendServer.start().store.user("104").addProperty("guided", true);
        BackendServer.start().store.user("104").addProperty("current_task", "901");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ArrayList<View> icon = new ArrayList<>();
        // The game icon is matched by a content description equal to the main_game_entry string,
        // not by its text.
        home.getWindow().getDecorView().findViewsWithText(icon, home.getString(R.string.main_game_entry), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Screens.touch(icon.get(0));
        // A one-element array lets the lambda keep the fragment it finds; if there are several,
        // the last GameHomeFragment in the manager wins.
        GameHomeFragment[] game = new GameHomeFragment[1];
        Screens.idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof GameHomeFragment) game[0] = (GameHomeFragment) f;
            return game[0] != null && Screens.shows(game[0].getView(), "横竖撇捺");
        });
        // The message is the game home's text, or "no game home" when none was found, so a failure
        // says which case happened.
        assertTrue(game[0] == null ? "no game home" : Screens.text(game[0].getView()), game[0] != null && Screens.shows(game[0].getView(), "横竖撇捺"));
    }

    /** On the main tab's 热门字帖 page a copybook's row tells how many copied it, and a touch on the row opens that copybook. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the page a tab touch turns to is drawn, so its scroll ends on it
    public void aHotCopybookRowOpensItsWork() throws Exception {
        Screens.logIn("101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View main = home.getViewPagerAdapter().getModelPager(HomePages.INDEX.index).fragment.getView();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(0);
        // The test waits for the subject tabs and then touches the second one. Going by the titles
        // checked in the first test, index 1 is 热门字帖.
        Screens.idleUntil(() -> tabs.getChildCount() > 1);
        Screens.touch(tabs.getChildAt(1));
        // An offscreen bitmap the size of the main page. It is drawn into on every check so that
        // the pager's scroll moves toward the touched page.
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(main.getWidth(), main.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        View[] row = new View[1];
        Screens.idleUntil(() -> { // the row around its words, on the page that shows once drawn
            main.draw(new android.graphics.Canvas(screen));
            ArrayList<View> words = new ArrayList<>();
            // Each match is walked up to its nearest clickable ancestor. Only an ancestor with a
            // visible global rect is kept, which leaves out rows on pages scrolled off screen. The
            // last visible match is the one kept.
            main.findViewsWithText(words, "2 人临摹", View.FIND_VIEWS_WITH_TEXT);
            for (View word : words) {
                View around = word;
                while (!around.isClickable()) around = (View) around.getParent();
                if (around.getGlobalVisibleRect(new android.graphics.Rect())) row[0] = around;
            }
            return row[0] != null;
        });
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Queued intents were drained just before this touch, so the next started screen is the
        // one the row opened.
        Screens.touch(row[0]);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row that shows "2 人临摹" must open copybook 201.
        assertEquals("201", next.getStringExtra("book_id"));
    }

    /** Clicks the page's tab and waits until the page shows the text. */
    private static View openTab(HomeActivity home, HomePages page, String text) throws InterruptedException {
        // The page is taken from the adapter by the same index as the tab. The final check that
        // the pager's current item equals that index fails if the text showed on a page that was
        // not selected.
        home.getTab().getTabsContainer().getChildAt(page.index).performClick();
        View view = home.getViewPagerAdapter().getModelPager(page.index).fragment.getView();
        Screens.idleUntil(() -> Screens.shows(view, text));
        assertEquals(page.index, home.getViewPager().getCurrentItem());
        return view;
    }
}
