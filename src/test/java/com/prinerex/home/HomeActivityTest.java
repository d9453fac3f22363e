package com.prinerex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.home.fragment.CommunityFollowFragment;
import com.prinerex.home.fragment.CommunityFragment;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The home screen's main tab loads the server's banners and recommendation subjects and shows them. */
    @Test
    public void mainTabShowsTheServersBannersAndSubjects() throws Exception {
        BackendServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View main = home.getViewPagerAdapter().getModelPager(HomePages.INDEX.index).fragment.getView();
        ViewPager banners = main.findViewById(R.id.vp_banner);
        InfinitePagerAdapter bannerPictures = (InfinitePagerAdapter) banners.getAdapter();
        for (int i = 0; i < 40 && bannerPictures.getRealCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, bannerPictures.getRealCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("全部", "热门字帖", "碑帖", "推荐课程"), titles);
    }

    /**
     * Logged in, the course tab shows the server's recommended courses, the community tab its hot works and, under
     * "关注", the works of the users followed and no others, and the mine tab the user's name.
     */
    @Test
    public void theCourseCommunityAndMineTabsShowWhatTheServerHolds() throws Exception {
        Screens.logIn("101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Screens.shows(openTab(home, HomePages.OPEN_CLASS, "楷书公开课"), "临池老师"));
        assertTrue(Screens.shows(openTab(home, HomePages.COMMUNITY, "永字八法"), "天道酬勤"));

        CommunityFragment community = (CommunityFragment) home.getViewPagerAdapter().getModelPager(HomePages.COMMUNITY.index).fragment;
        CommunityFollowFragment follow = (CommunityFollowFragment) community.getViewPagerAdapter().getModelPager(1).fragment;
        community.getTab().getTabsContainer().getChildAt(1).performClick();
        Screens.idleUntil(() -> follow.getData().size() > 0);
        assertEquals(4, follow.getData().size());
        for (ModelCommunityHotList.CommunityInfo work : follow.getData()) assertTrue(work.user_name, "临池".equals(work.user_name) || "兰亭".equals(work.user_name));
        assertFalse(Screens.shows(follow.getView(), "宁静致远"));

        assertTrue(Screens.shows(openTab(home, HomePages.MINE, "墨香"), "墨香"));
    }

    /** Clicks the page's tab and waits until the page shows the text. */
    private static View openTab(HomeActivity home, HomePages page, String text) throws InterruptedException {
        home.getTab().getTabsContainer().getChildAt(page.index).performClick();
        View view = home.getViewPagerAdapter().getModelPager(page.index).fragment.getView();
        Screens.idleUntil(() -> Screens.shows(view, text));
        assertEquals(page.index, home.getViewPager().getCurrentItem());
        return view;
    }
}
