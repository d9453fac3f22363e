package com.prinerex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.user.fragment.UserDynamicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {

    private static UserHomeActivity open(String userId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("bundle_key_user_id", userId);
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        TextView name = home.findViewById(R.id.tv_user_name);
        Screens.idleUntil(() -> name.getText().length() > 0);
        return home;
    }

    /** A logged-in user opens another user's home page, which shows that user, and follows them: the page then counts one fan. */
    @Test
    public void anotherUsersHomeShowsThemAndTakesAFollow() throws Exception {
        BackendServer.start();
        Screens.logIn("103");
        UserHomeActivity home = open("104");
        assertEquals("秋水", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("个性签名：行书", ((TextView) home.findViewById(R.id.tv_sign)).getText().toString());
        String fans = ((TextView) home.findViewById(R.id.tv_fans_count)).getText().toString();
        int before = Integer.parseInt(fans.substring("粉丝 ".length()));

        home.findViewById(R.id.tv_follow).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the button says the user is followed", "已关注", ((TextView) home.findViewById(R.id.tv_follow)).getText().toString());
        assertEquals("粉丝 " + (before + 1), ((TextView) open("104").findViewById(R.id.tv_fans_count)).getText().toString());
    }

    /** A certified teacher's page shows their organization with its members and their courses on 主页, and their introduction under 关于Ta. */
    @Test
    @Config(qualifiers = "h900dp") // a tall phone, where the courses fit under the page's header
    public void aTeachersPageShowsTheirOrganizationCoursesAndIntroduction() throws Exception {
        Screens.logIn("101");
        UserHomeActivity home = open("102");
        Screens.idleUntil(() -> Screens.shows(home.getViewPager(), "楷书公开课"));
        String shown = Screens.text(home.getViewPager());
        assertTrue(shown, shown.contains("书法协会\n书法爱好者的组织\n1 人已加入\n") && shown.contains("行书精讲"));
        // the tab strip is built anew when the works tab takes its count, and a touch on a tab that goes is lost: wait for it, as a user waits for the page to settle
        View tabs = home.findViewById(android.R.id.tabs);
        assertTrue(Screens.text(tabs), Screens.idleUntil(() -> Screens.shows(tabs, "作品") && Screens.find(tabs, "作品") == null));
        Screens.touch(Screens.withText(home, "关于Ta"));
        Screens.idleUntil(() -> Screens.shows(home.getViewPager(), "二十年"));
        assertTrue(Screens.text(home.getViewPager()), Screens.text(home.getViewPager()).contains("书法协会会员，教楷书和行书二十年"));
    }

    /** A user with no moments opens 我的动态 (their home's 动态0 page) on its empty layout (暂无内容), not on a blank page. */
    @Test
    public void myDynamicsWithNoMomentsShowTheEmptyLayout() throws Exception {
        Screens.logIn("106");
        BackendServer.start().store.remove("moments", m -> "106".equals(Store.str(m, "user_id")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class)
                .putExtra("bundle_key_user_id", "106").putExtra("bundle_key_user_show_index", 2);
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        Screens.idleUntil(() -> home.getViewPagerAdapter() != null);
        View page = home.getViewPagerAdapter().getModelPager(home.getViewPager().getCurrentItem()).fragment.getView();
        Screens.idleUntil(() -> Screens.shows(page, "暂无内容"));
        assertEquals("暂无内容\n", Screens.text(page));
    }

    /** A user with more than a page of moments scrolls their 动态 page to its end: the next page goes on after the last moment shown, so each shows once. */
    @Test
    public void myDynamicsNextPageGoesOnAfterTheLastMoment() throws Exception {
        Screens.logIn("106");
        Store store = BackendServer.start().store;
        store.remove("moments", m -> "106".equals(Store.str(m, "user_id")));
        for (int i = 10; i < 21; i++) {
            JsonObject moment = new JsonObject();
            moment.addProperty("user_id", "106");
            moment.addProperty("text", "临帖" + i);
            moment.addProperty("date", "2026-03-" + i + " 08:00:00");
            store.insert("moments", moment);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class)
                .putExtra("bundle_key_user_id", "106").putExtra("bundle_key_user_show_index", 2);
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        Screens.idleUntil(() -> home.getViewPagerAdapter() != null);
        ListView list = ((UserDynamicListFragment) home.getViewPagerAdapter().getModelPager(home.getViewPager().getCurrentItem()).fragment).getListView();
        Screens.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 10);
        list.setSelection(list.getCount() - 1);
        Screens.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 11);
        Screens.idle();
        assertEquals(11, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
