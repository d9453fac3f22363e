/*
 * Checks the copybook challenge score screen against a local backend with user 102 logged in. It
 * first writes blank PNGs where the screen reads copybook 205's background, standard pictures and
 * written challenge pictures. It then builds a two-word CopyData, starts the screen with it, and
 * waits for the rank to arrive. Finally it checks the shown counts and that the retry button
 * starts the challenge screen.
 */
package com.prinerex.function.writingcopyfinish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.common.AppPaths;
import app.util.FileUtil;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChallengeBookScoreShowActivityTest {

    /** The book's files live where other tests list the downloaded works: they go with the test. */
    @After
    public void removeTheBook() {
        FileUtil.deleteRecursively(new File(AppPaths.fontPath + "205"), true);
    }

    /**
     * Writes a blank, fully transparent square PNG of the given side length at the path.
     */
    private static void png(String path, int size) throws Exception {
        // Creates the missing folders first, because FileOutputStream cannot create them and would
        // throw.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A challenge of copybook 205 has been written (two characters, 40 points each, as the challenge
     * screen leaves them): the score screen uploads the merged picture and the result, and shows the
     * place among the book's challengers (the first one).
     */
    @Test
    public void aWrittenChallengeIsUploadedAndRanked() throws Exception {
        BackendServer.start();
        Screens.logIn("102");
        // The background is 640 px square, much larger than the 100 px written pictures placed on
        // it.
        png(TFontsInfo.getPathBg("205", false), 640);
        CopyData copy = new CopyData();
        copy.bookId = "205";
        copy.modelCharsCount = 2;
        copy.modeScale = 1;
        copy.words = new ArrayList<>();
        // Characters are numbered from 1, so the files are 1.png and 2.png.
        for (int i = 1; i <= 2; i++) {
            png(AppPaths.fontPath + "205/standard/" + i + ".png", 10);
            png(FontCharacterInfo.getWritenChallengeImage("205", i, false), 100);
            CopyData.ModelWord word = new CopyData.ModelWord();
            // Places the two words side by side, at x 100 and x 200 on the same row, each 100
            // wide.
            word.x = 100 * i;
            word.y = 100;
            word.width = 100;
            word.score = 40;
            copy.words.add(word);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeBookScoreShowActivity.class).putExtra("copy_data", copy);
        ChallengeBookScoreShowActivity score = Robolectric.buildActivity(ChallengeBookScoreShowActivity.class, intent).setup().get();
        TextView rank = score.findViewById(R.id.text_copypicshow_rankcount);
        // Polls for up to about 5 seconds (100 rounds of 50 ms). Each round runs the main looper
        // so results posted from background work are shown, and it stops once the rank text is
        // non-empty.
        for (int i = 0; i < 100 && rank.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The rank view ends in a slash, and the total of challengers shows in its own view.
        assertEquals("1/", rank.getText().toString());
        assertEquals("1", ((TextView) score.findViewById(R.id.text_copypicshow_allrankcount)).getText().toString());
        // "2/" matches the two words in the CopyData.
        assertEquals("2/", ((TextView) score.findViewById(R.id.text_copypicshow_writtencount)).getText().toString());
        // 再试一次, where it shows, takes the challenge again
        Screens.touch(score.findViewById(R.id.btn_copypicshow_recopy));
        assertEquals(CopybookChallengeActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
    }
}
