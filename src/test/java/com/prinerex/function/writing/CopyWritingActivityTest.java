package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writingcopyfinish.CopyScoreShareActivity;
import com.prinerex.function.writingcopyfinish.CopyScoreShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyWritingActivityTest {

    private static Intent next(Activity from) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 10 && started == null; i++) {
            Screens.idle();
            started = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /**
     * Tracing copybook 201 from its copy list: the model character shows under the canvas, a traced
     * stroke is scored, the preview publishes the copy and the score screen shows its place, which
     * is shared.
     */
    @Test
    public void aTracedCharacterIsScoredPublishedAndShared() throws Exception {
        // the native graphics load on the main thread before the download thread draws
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        Screens.logIn("104");
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CopyListActivity.class).putExtra("id", "201").putExtra("list_type", "1");
        CopyListActivity list = Robolectric.buildActivity(CopyListActivity.class, listIntent).setup().get();
        Screens.idle();
        list.findViewById(R.id.tv_copylist_docopy).performClick();
        Intent open = next(list);
        assertEquals(CopyWritingActivity.class.getName(), open.getComponent().getClassName());
        CopyWritingActivity writing = Robolectric.buildActivity(CopyWritingActivity.class, open).setup().get();
        Screens.idle();
        assertEquals("学习 1/4", ((TextView) writing.findViewById(R.id.tv_actionbar_title)).getText().toString());

        View paper = writing.findViewById(R.id.writing_demopath);
        Screens.stroke(paper, 110, 110, 12, 10, 10);
        TextView score = writing.findViewById(R.id.writing_one_score_text);
        for (int i = 0; i < 10 && "0".contentEquals(score.getText()); i++) Screens.idle();
        assertNotEquals("the traced character is scored", "0", score.getText().toString());

        writing.findViewById(R.id.tv_actionbar_right).performClick();
        Screens.idle();
        writing.findViewById(R.id.tv_upload).performClick();
        Intent shown = next(writing);
        assertEquals(CopyScoreShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(Integer.parseInt(score.getText().toString()), shown.getIntExtra("score", -1));
        CopyScoreShowActivity result = Robolectric.buildActivity(CopyScoreShowActivity.class, shown).setup().get();
        assertEquals("1/", ((TextView) result.findViewById(R.id.text_copypicshow_writtencount)).getText().toString());
        assertEquals("4", ((TextView) result.findViewById(R.id.text_copypicshow_allcount)).getText().toString());
        String place = shown.getStringExtra("mRank") + "/" + shown.getStringExtra("all_copy_count");

        result.findViewById(R.id.share).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(CopyScoreShareActivity.class.getName(), share.getComponent().getClassName());
        CopyScoreShareActivity card = Robolectric.buildActivity(CopyScoreShareActivity.class, share).setup().get();
        assertEquals("排名" + place + " | ", ((TextView) card.findViewById(R.id.text_share_bookcopy_info)).getText().toString());
    }
}
