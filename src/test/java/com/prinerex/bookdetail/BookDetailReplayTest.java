package com.prinerex.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.prinerex.bookdetail.utils.ReplayDrawUtil;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.view.DemoPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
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

    /** The replay screen of work 201, its files downloaded by its detail, as the host starts it with the extras its code reads. */
    private static BookDetailReplayActivity replayScreenOfWork201() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        replayOfWork201();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailReplayActivity.class).putExtra("book_id", "201").putExtra("book_music_id", "501").putExtra("book_music_name", "高山流水");
        BookDetailReplayActivity replay = Robolectric.buildActivity(BookDetailReplayActivity.class, intent).setup().visible().get();
        Screens.idle();
        return replay;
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

    /** The replay screen's speed picker shows the speeds it picks from and says the picked one: a touch on 4x picks it for the replay. */
    @Test
    public void theSpeedPickerSaysTheSpeedATouchPicks() throws Exception {
        BookDetailReplayActivity replay = replayScreenOfWork201();
        View picker = replay.findViewById(R.id.speedpicker_replay);
        assertEquals("1x\n0.5x\n1x\n1.5x\n2x\n4x\n8x\n", Screens.text(picker)); // the picked speed over its square, then the speeds
        Screens.touch(Screens.find(picker.findViewById(R.id.layout_picker_speeds), "4x"));
        assertEquals("4x", Screens.text(replay, R.id.tv_picker_speed));
        assertEquals(8, DemoPath.Replay_Speed);
    }

    /** A work's video begins with the app's 73 logo frames, copied from the assets ahead of the frames its replay draws. */
    @Test
    public void theVideoBeginsWithTheLogoFrames() throws Exception {
        BookDetailReplayActivity replay = replayScreenOfWork201();
        ShadowStatFs.registerStats(AppConfig.getSdcardRootPath(), 100000, 100000, 100000); // room on the card for the video
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.touch(replay.findViewById(R.id.img_share));
        Screens.tapInDialog("微信");
        int logo = RuntimeEnvironment.getApplication().getAssets().open("image/1.jpg").readAllBytes().length;
        File frames = new File(ReplayDrawUtil.Dir_SavePath);
        assertTrue(Screens.idleUntil(() -> new File(frames, "1.jpg").length() == logo && new File(frames, "73.jpg").length() == logo));
        assertTrue(new File(frames, "74.jpg").length() > logo); // the first frame the replay drew
    }
}
