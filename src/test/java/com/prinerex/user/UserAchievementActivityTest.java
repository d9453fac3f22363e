package com.prinerex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserAchievementActivityTest {

    /** A user's fans are listed with how long ago each one joined (the date comes as a number of milliseconds). */
    @Test
    public void fansAreListedWithWhenTheyJoined() throws Exception {
        String shown = listOf102("102", "achievement_type_fans");
        assertTrue(shown, shown.matches("(?s).*墨香\n\\d+个月前\n.*"));
    }

    /**
     * A user's 赞 list names who favoured which work and how long ago (the date comes as a number of milliseconds), as many as their
     * page's 获赞 counts, and a touch on a row opens that work.
     */
    @Test
    public void favoursAreListedWithWhenTheyCame() throws Exception {
        UserAchievementActivity list = open102("102", "achievement_type_fabulous");
        String shown = Screens.text(list.getWindow().getDecorView());
        assertTrue(shown, shown.matches("(?s).*秋水  赞了\n[^\n]*[前刚]\n永字八法\n.*"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("bundle_key_user_id", "102");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        Screens.idle();
        assertEquals("获赞 " + (shown.split("  赞了", -1).length - 1), ((TextView) home.findViewById(R.id.tv_zan_count)).getText().toString());
        View row = Screens.withText(list, "永字八法");
        while (row.getId() != R.id.vg_container) row = (View) row.getParent();
        Screens.touch(row);
        assertEquals("201", shadowOf(list).getNextStartedActivity().getStringExtra("book_id"));
    }

    /** A touch on a fan's row opens the home of the user that row names. */
    @Test
    public void aTouchOnAFanOpensThatUsersHome() throws Exception {
        UserAchievementActivity list = open102("102", "achievement_type_fans");
        View row = list.findViewById(R.id.vg_container);
        String name = ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString();
        Screens.touch(row);
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(name, Store.str(BackendServer.start().store.user(home.getStringExtra("bundle_key_user_id")), "name"));
    }

    /** Another user's 赞 list, opened from their page, names the favours their works got, not the viewer's. */
    @Test
    public void anotherUsersFavoursAreTheirs() throws Exception {
        String shown = listOf102("101", "achievement_type_fabulous");
        assertTrue(shown, shown.matches("(?s).*秋水  赞了\n[^\n]*[前刚]\n永字八法\n.*"));
    }

    /** A 赞 list longer than a page lists every favour once when a finger scrolls it to its end: 兰亭's works and moments, favoured by four users each. */
    @Test
    public void aLongFavourListListsAllItsFavoursAtItsEnd() throws Exception {
        Store store = BackendServer.start().store;
        List<String> things = Arrays.asList("203", "206", "602", "603");
        List<JsonObject> added = new ArrayList<>();
        for (String thing : things) {
            for (String user : new String[]{"104", "105", "106", "107"}) {
                JsonObject favour = new JsonObject();
                favour.addProperty("target", thing.startsWith("6") ? "moment" : "book");
                favour.addProperty("target_id", thing);
                favour.addProperty("user_id", user);
                added.add(store.insert("favours", favour));
            }
        }
        try {
            Map<String, String> tables = Map.of("book", "works", "copy", "copies", "moment", "moments");
            int all = store.where("favours", f -> tables.containsKey(Store.str(f, "target"))
                    && "103".equals(Store.str(store.find(tables.get(Store.str(f, "target")), "id", Store.str(f, "target_id")), "user_id"))).size();
            UserAchievementActivity screen = open("101", "103", "achievement_type_fabulous");
            ListView list = screen.findViewById(android.R.id.list);
            Set<String> listed = new HashSet<>();
            for (int i = 0; i < 10 && listed.size() < all; i++) {
                Screens.stroke(list, list.getWidth() / 2f, list.getHeight() * 0.9f, 0, -list.getHeight() / 20f, 16);
                listed.clear();
                for (int row = list.getHeaderViewsCount(); row < list.getCount() - list.getFooterViewsCount(); row++) {
                    ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo favour = (ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo) list.getItemAtPosition(row);
                    listed.add(favour.user_id + " " + favour.info_id + " " + favour.date);
                }
            }
            assertEquals(all, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            assertEquals(all, listed.size());
        } finally {
            store.remove("favours", added::contains);
        }
    }

    /** A touch on the row of a favoured moment that was removed after a report tells so (a moment's state 3). */
    @Test
    public void aTouchOnAReportedMomentsRowTellsItWasReported() throws Exception {
        Store store = BackendServer.start().store;
        JsonObject moment = store.find("moments", "id", "601"), favour = new JsonObject();
        favour.addProperty("target", "moment");
        favour.addProperty("target_id", "601");
        favour.addProperty("user_id", "104");
        JsonObject added = store.insert("favours", favour);
        moment.addProperty("state", "3");
        try {
            UserAchievementActivity list = open102("102", "achievement_type_fabulous");
            View row = Screens.withText(list, "今日临帖");
            while (row.getId() != R.id.vg_container) row = (View) row.getParent();
            Screens.touch(row);
            assertEquals(list.getString(R.string.str_deleted_by_report), ShadowToast.getTextOfLatestToast());
        } finally {
            moment.remove("state");
            store.remove("favours", added::equals);
        }
    }

    /** The words that user 102's list of this type shows, opened by the viewer. */
    private static String listOf102(String viewer, String type) throws Exception {
        return Screens.text(open102(viewer, type).getWindow().getDecorView());
    }

    /** User 102's list of this type, opened by the viewer. */
    private static UserAchievementActivity open102(String viewer, String type) throws Exception {
        return open(viewer, "102", type);
    }

    /** The user's list of this type, opened by the viewer. */
    private static UserAchievementActivity open(String viewer, String user, String type) throws Exception {
        Screens.logIn(viewer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAchievementActivity.class)
                .putExtra("bundle_key_achievement_type", type).putExtra("bundle_key_user_id", user);
        UserAchievementActivity list = Robolectric.buildActivity(UserAchievementActivity.class, intent).setup().get();
        Screens.idle();
        return list;
    }
}
