/*
 * Checks the copy score screen against a local backend. It writes blank PNGs for copybook 205 and
 * the merged copy image, stores the two characters' scores, and starts the screen with the extras
 * the copy preview passes on. It checks the written count and the rank, then clicks share and
 * builds the share card from the intent that click started.
 */
package com.prinerex.function.writingcopyfinish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.prinerex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.common.AppPaths;
import app.util.FileUtil;
import app.common.FontConfig;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CopyScoreShowActivityTest {

    /** The book's files live where other tests list the downloaded works: they go with the test. */
    @After
    public void removeTheBook() {
        FileUtil.deleteRecursively(new File(AppPaths.fontPath + "205"), true);
    }

    /**
     * Writes a blank 64 px PNG at the path, making its parent folders first.
     */
    private static void png(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A copy of book 205 is written (two characters scored 80 and 70) and uploaded: the score screen
     * shows the written count and the place among the copies, and its share button opens the share
     * card with the same place.
     */
    @Test
    public void theScoreShowsItsPlaceAndIsShared() throws Exception {
        BackendServer.start();
        png(AppPaths.fontPath + "205/standard/1.png");
        png(AppPaths.fontPath + "205/standard/2.png");
        // The copy image lives at a fixed app path that the "img" extra points to.
        png(AppPaths.copyImgPath);
        // Stores 80 and 70 for characters 0 and 1 of book 205.
        FontConfig.getInstance().setExerciseStoredValue("205", 0, 80);
        FontConfig.getInstance().setExerciseStoredValue("205", 1, 70);
        // what the copy preview hands on after the upload
        Bundle bundle = new Bundle();
        bundle.putString("fontId", "205");
        // The total of 150 is the sum of the two stored scores, 80 + 70.
        bundle.putInt("score", 150);
        bundle.putString("img", AppPaths.copyImgPath);
        bundle.putInt("type", 0);
        // The rank and the total are passed as strings, "2" of "3", and each shows in its own
        // view.
        bundle.putString("mRank", "2");
        bundle.putString("all_copy_count", "3");
        bundle.putString("copyId", "901");
        bundle.putInt("charactersCount", 2);
        bundle.putBoolean("candelete", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyScoreShowActivity.class).putExtras(bundle);
        CopyScoreShowActivity score = Robolectric.buildActivity(CopyScoreShowActivity.class, intent).setup().get();

        assertEquals("2/", ((TextView) score.findViewById(R.id.text_copypicshow_writtencount)).getText().toString());
        // "2/" here is the rank from "mRank", shown apart from the total of 3.
        assertEquals("2/", ((TextView) score.findViewById(R.id.text_copypicshow_rankcount)).getText().toString());
        assertEquals("3", ((TextView) score.findViewById(R.id.text_copypicshow_allrankcount)).getText().toString());

        score.findViewById(R.id.share).performClick();
        // Robolectric records the intent that the share click started, so it can be checked
        // without running it.
        Intent share = shadowOf(score).getNextStartedActivity();
        assertEquals(CopyScoreShareActivity.class.getName(), share.getComponent().getClassName());
        // Starting the recorded intent runs the card's own setup with the extras the score screen
        // gave it.
        CopyScoreShareActivity card = Robolectric.buildActivity(CopyScoreShareActivity.class, share).setup().get();
        // The card joins the rank and the total into one line, "2/3", after a label.
        assertEquals("排名2/3 | ", ((TextView) card.findViewById(R.id.text_share_bookcopy_info)).getText().toString());
    }
}
