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
        Screens.logIn("101");
        SearcherActivity search = Robolectric.buildActivity(SearcherActivity.class).setup().get();
        Screens.idle();
        EditText input = search.findViewById(R.id.et_input);
        input.setText("临");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        String shown = Screens.text(search.getWindow().getDecorView());
        assertTrue(shown, shown.contains("临池"));
    }
}
