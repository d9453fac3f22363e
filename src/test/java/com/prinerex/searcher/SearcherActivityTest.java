package com.prinerex.searcher;

import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearcherActivityTest {

    /** The community tab's search: a name typed and searched lists the users it names. */
    @Test
    public void aTypedNameListsTheUsersFound() throws Exception {
        String shown = searched(null, "临");
        assertTrue(shown, shown.contains("临池"));
    }

    /** The book-group search: a typed word lists the book groups it names, with their creator. */
    @Test
    public void aTypedWordListsTheBookGroupsFound() throws Exception {
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearcherActivity.class)
                .putExtra("view_type", "view_type_book_set");
        String shown = searched(open, "楷书");
        assertTrue(shown, shown.contains("楷书入门\n创建者：临池\n"));
    }

    /** The search's 作品 page asks for a search before one is made; one that finds nothing says so once in its 书单 part, above 发起作品集. */
    @Test
    public void theWorksPageAsksForASearchThenSaysOnceThatNoBookGroupIsFound() throws Exception {
        Screens.logIn("101");
        SearcherActivity search = Robolectric.buildActivity(SearcherActivity.class).setup().get();
        Screens.idle();
        Screens.touch(search.findViewById(R.id.tv_title_right));
        Screens.idle();
        assertTrue(Screens.text(search.getWindow().getDecorView()), Screens.shows(search.getWindow().getDecorView(), "搜索字帖或作品集"));
        EditText input = search.findViewById(R.id.et_input);
        input.setText("无此书单");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        String shown = Screens.text(search.getWindow().getDecorView());
        assertTrue(shown, shown.contains("没有找到相关字帖集\n发起作品集\n") && !shown.contains("没有找到相关作品集"));
    }

    /** Opens the search as 101, types the word and searches it; what the screen then shows. */
    private static String searched(android.content.Intent open, String word) throws Exception {
        Screens.logIn("101");
        SearcherActivity search = Robolectric.buildActivity(SearcherActivity.class, open).setup().get();
        Screens.idle();
        EditText input = search.findViewById(R.id.et_input);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        return Screens.text(search.getWindow().getDecorView());
    }
}
