package com.prinerex.personalfont;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.personalfont.db.PersonalFontDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/** The exercise book takes its text from a recommended article of the server. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseBookActivityTest {

    @Test
    public void aRecommendedArticleBecomesTheExerciseText() throws Exception {
        BackendServer.start();
        Font downloaded = new Font();
        downloaded.id = 701;
        downloaded.styleName = "墨香体";
        downloaded.brushType = "2";
        PersonalFontDbManager.getInstance().saveFont(downloaded);

        ActivityController<ExerciseBookActivity> book = Robolectric.buildActivity(ExerciseBookActivity.class).setup();
        book.get().findViewById(R.id.article_recommend).performClick();
        Screens.idle();
        Intent recommend = shadowOf(book.get()).getNextStartedActivity();
        assertEquals(ArticleRecommendActivity.class.getName(), recommend.getComponent().getClassName());

        ArticleRecommendActivity articles = Robolectric.buildActivity(ArticleRecommendActivity.class, recommend).setup().get();
        Screens.idle();
        ListView list = articles.findViewById(R.id.list_text_tab01);
        int first = list.getHeaderViewsCount();
        list.getAdapter().getView(first, null, list).performClick();
        book.pause().resume();
        EditText exercise = book.get().findViewById(R.id.edit_personalfont_text);
        assertEquals("床前明月光，疑是地上霜。举头望明月，低头思故乡。", exercise.getText().toString());
    }
}
