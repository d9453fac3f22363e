package com.prinerex.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;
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
}
