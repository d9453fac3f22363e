package com.prinerex.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.widget.AudioPlayButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailReplayTest {

    private static int inkedPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int inked = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60 && Color.blue(pixel) < 60) inked++;
            }
        }
        return inked;
    }

    /** Work 201's detail, its characters loaded, on its replay tab. */
    private static BookDetailActivity replayOfWork201() throws Exception {
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("book_id", "201");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().visible().get();
        ViewGroup characters = detail.findViewById(R.id.layout_top_replay_show);
        for (int i = 0; i < 10 && characters.getChildCount() == 0; i++) Screens.idle();
        detail.findViewById(R.id.tv_top_tab_replay).performClick();
        return detail;
    }

    /** The replay tab of a downloaded work writes its characters again, stroke by stroke, to its music; the music button pauses it. */
    @Test
    public void theReplayWritesTheCharactersToTheMusic() throws Exception {
        BookDetailActivity detail = replayOfWork201();
        ViewGroup characters = detail.findViewById(R.id.layout_top_replay_show);
        for (int i = 0; i < 4; i++) Screens.idle();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_top_replay).getVisibility());
        assertEquals(4, characters.getChildCount());
        assertTrue(inkedPixels(characters.getChildAt(0)) > 100);
        AudioPlayButton music = detail.findViewById(R.id.btn_replay_music);
        assertTrue(music.isPlaying());
        music.performClick();
        assertFalse(music.isPlaying());
    }

    /** During a replay the top controls hide after 2 s, and a touch on the work's square brings them back. */
    @Test
    public void aTouchOnTheReplayShowsTheControls() throws Exception {
        BookDetailActivity detail = replayOfWork201();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View tabs = detail.findViewById(R.id.layout_top_tab), back = detail.findViewById(R.id.head_back_finish);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        Screens.touch(detail.findViewById(R.id.layout_top_replay));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_replay_speed).getVisibility());
    }

    /** The replay's speed button says the speed its picture stands for, and a touch on its word goes to the button: the next speed, said. */
    @Test
    public void theSpeedButtonSaysItsSpeed() throws Exception {
        BookDetailActivity detail = replayOfWork201();
        TextView word = detail.findViewById(R.id.tv_replay_speed_word);
        assertEquals("4x", word.getText().toString()); // a new detail starts at four times
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the replay tab laid out
        Screens.touch(word);
        assertEquals("8x", word.getText().toString());
    }
}
