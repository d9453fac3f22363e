package com.prinerex.function.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** A logged-in user types a name into the search box and presses search: the users of that name are listed. */
    @Test
    public void aSearchedNameListsItsUser() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edit_search_mrwrite_friends);
        box.setText("兰亭");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView people = search.findViewById(R.id.listview_mrwrite_friends);
        for (int i = 0; i < 60 && (people.getAdapter() == null || people.getAdapter().getCount() <= people.getHeaderViewsCount() + people.getFooterViewsCount()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int first = people.getHeaderViewsCount();
        assertEquals(first + 1 + people.getFooterViewsCount(), people.getAdapter().getCount());
        TextView name = people.getAdapter().getView(first, null, people).findViewById(R.id.text_item_search_friends_name);
        assertTrue(name.getText().toString().contains("兰亭"));
    }

    /** A user's row says how often their works were copied (被临摹) and favoured (获赞), each number under its own word. */
    @Test
    public void aUsersRowShowsHowOftenTheirWorksWereCopiedAndFavoured() throws Exception {
        Store store = BackendServer.start().store;
        Screens.logIn("101");
        Screens.named("102", "临池");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edit_search_mrwrite_friends);
        box.setText("临池");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView people = search.findViewById(R.id.listview_mrwrite_friends);
        Screens.idleUntil(() -> Screens.shows(people, "被临摹"));
        Map<String, String> tables = Map.of("book", "works", "copy", "copies", "moment", "moments");
        int copies = store.where("copies", c -> "102".equals(Store.str(store.find("works", "id", Store.str(c, "book_id")), "user_id"))).size();
        int favours = store.where("favours", f -> tables.containsKey(Store.str(f, "target"))
                && "102".equals(Store.str(store.find(tables.get(Store.str(f, "target")), "id", Store.str(f, "target_id")), "user_id"))).size();
        assertTrue(Screens.text(people), Screens.shows(people, "被临摹 " + copies + " · 获赞 " + favours));
    }

    /** The second search, opened with the words searched, lists the user found on its 用户 tab, over the page's recommendations. */
    @Test
    public void theSecondSearchsUsersTabShowsTheUserFound() throws Exception {
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSecondActivity.class).putExtra(SearchSecondActivity.TAG_SEARCH_KEY, "兰亭");
        SearchSecondActivity search = Robolectric.buildActivity(SearchSecondActivity.class, intent).setup().get();
        Screens.idle();
        Screens.tap(search.findViewById(R.id.text_searchfriends_people));
        ListView people = search.findViewById(R.id.listview_mrwrite_friends);
        Screens.idleUntil(() -> Screens.text(people).contains("兰亭"));
        assertTrue(Screens.text(search.getWindow().getDecorView()), people.isShown() && Screens.text(people).contains("兰亭"));
    }

    /** A searched word lists the works whose text holds it on the 作品 tab, in the search and in the friends' search; the tab that shows its page is marked. */
    @Test
    public void aSearchedWordListsItsWorks() throws Exception {
        Screens.logIn("101");
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(SearchActivity.class, SearchFriendsActivity.class)) {
            android.app.Activity search = Robolectric.buildActivity(screen).setup().get();
            TextView works = search.findViewById(R.id.text_searchfriends_fonts);
            // the page it opens on, 用户, is marked
            int marked = ((TextView) search.findViewById(R.id.text_searchfriends_people)).getCurrentTextColor();
            assertNotEquals(screen.getSimpleName(), marked, works.getCurrentTextColor());
            EditText box = search.findViewById(R.id.edit_search_mrwrite_friends);
            box.setText("永");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Screens.idle();
            Screens.touch(works);
            assertEquals(screen.getSimpleName(), marked, works.getCurrentTextColor());
            android.view.View page = search.findViewById(R.id.viewpager_searchfriend_tab);
            Screens.idleUntil(() -> Screens.shows(page, "永字八法"));
            assertTrue(screen.getSimpleName(), Screens.shows(page, "永字八法"));
        }
    }

    /** A name that no user has shows on the search's and the friends' search's 用户 page that no user was found. */
    @Test
    public void aNameNobodyHasShowsNoUserFound() throws Exception {
        Screens.logIn("101");
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(SearchActivity.class, SearchFriendsActivity.class)) {
            android.app.Activity search = Robolectric.buildActivity(screen).setup().get();
            EditText box = search.findViewById(R.id.edit_search_mrwrite_friends);
            box.setText("无此人");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            android.view.View page = search.findViewById(R.id.viewpager_searchfriend_tab);
            Screens.idleUntil(() -> Screens.shows(page, "没有找到相关用户"));
            assertTrue(screen.getSimpleName() + ": " + Screens.text(page), Screens.shows(page, "没有找到相关用户"));
        }
    }

    /** A search with only blanks typed is refused on screen. */
    @Test
    public void aBlankSearchIsRefused() throws Exception {
        BackendServer.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edit_search_mrwrite_friends);
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
