package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.dialog.DialogProgressWhenDoCopy;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.common.widget.copyTransform.ChallengeMainView;
import com.prinerex.common.widget.copyTransform.CopyMediaPlayer;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.prinerex.function.writingcopyfinish.ChallengeSuccessShareActivity;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessRankingFragment;
import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.view.bean.StoragePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopybookChallengeActivityTest {

    /**
     * A challenge work's copy (202) opens the challenge screen once its package is loaded and 开始 is tapped; each
     * character is written to the music while it shows, then the score screen uploads the challenge and shows its
     * score and place, and its share button opens the share dialog.
     */
    @Test
    public void aChallengeIsWrittenToTheMusicScoredAndShared() throws Exception {
        CopybookChallengeActivity challenge = takeTheChallenge(challengeFromTheCopyList("104"));
        Intent scored = null;
        for (int i = 0; i < 100 && scored == null; i++) {
            Screens.idle();
            scored = shadowOf(challenge).getNextStartedActivity();
        }
        assertNotNull("the score screen opens", scored);
        assertEquals(ChallengeBookScoreShowActivity.class.getName(), scored.getComponent().getClassName());
        ChallengeBookScoreShowActivity score = Robolectric.buildActivity(ChallengeBookScoreShowActivity.class, scored).setup().get();
        TextView written = score.findViewById(R.id.text_copypicshow_writtencount);
        Screens.idleUntil(() -> written.length() > 0);
        assertEquals("4/", written.getText().toString());
        assertEquals("4", ((TextView) score.findViewById(R.id.text_copypicshow_allcount)).getText().toString());
        assertTrue(((TextView) score.findViewById(R.id.text_copypicshow_rankcount)).getText().toString().endsWith("/"));
        for (CopyData.ModelWord word : challenge.copyData.words) assertTrue("score " + word.score, word.score > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        score.findViewById(R.id.iv_actionbar_right).performClick();
        assertTrue("the share dialog shows", Screens.idleUntil(() -> shown(score, CommonShareDialog.class) != null));
    }


    /**
     * A challenge task of the game (a work of copy type -2) ends in its success over the challenge: its score and
     * stars fill the treasure chest, which is opened for its coins; its share card shows the score; 继续 shows the
     * challenge's ranking with the writer's place.
     */
    @Test
    public void aChallengeTaskOfTheGameSucceedsWithItsTreasureShareAndRanking() throws Exception {
        Intent started = challengeFromTheCopyList("102");
        ((CopyData) started.getSerializableExtra("bk_book_copy_data")).setGameType();
        CopybookChallengeActivity challenge = takeTheChallenge(started);
        ChallengeSuccessFragment[] success = new ChallengeSuccessFragment[1];
        assertTrue("the success shows", Screens.idleUntil(() -> (success[0] = shown(challenge, ChallengeSuccessFragment.class)) != null
                && success[0].tv_score.length() > 0));
        int score = 0;
        for (CopyData.ModelWord word : challenge.copyData.words) score += word.score;
        assertEquals(score + "分", success[0].tv_score.getText().toString());
        assertTrue("the chest is full", success[0].iv_treasure_box.isFullProgress());

        success[0].iv_treasure_box.performClick();
        ReceiveChallengeTreasureDialog[] treasure = new ReceiveChallengeTreasureDialog[1];
        assertTrue("the treasure opens", Screens.idleUntil(() -> (treasure[0] = shown(challenge, ReceiveChallengeTreasureDialog.class)) != null));
        assertEquals(QsHelper.getString(R.string.receive_coin_rep, 5), treasure[0].tv_coin.getText().toString());
        treasure[0].dismiss();
        Screens.idle(); // a tap within half a second of the last is dropped

        success[0].getView().findViewById(R.id.img_share).performClick();
        Screens.idle();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChallengeSuccessShareActivity.class.getName(), share.getComponent().getClassName());
        ChallengeSuccessShareActivity card = Robolectric.buildActivity(ChallengeSuccessShareActivity.class, share).setup().get();
        assertEquals(String.valueOf(score), card.tv_score.getText().toString());
        assertTrue(card.img_star3.isSelected());

        success[0].tv_continue.performClick();
        ChallengeSuccessRankingFragment[] ranking = new ChallengeSuccessRankingFragment[1];
        assertTrue("the ranking shows", Screens.idleUntil(() -> (ranking[0] = shown(challenge, ChallengeSuccessRankingFragment.class)) != null
                && ranking[0].tv_rank.length() > 0));
        assertEquals("连击" + challenge.copyData.combo + "/" + score + "分", ranking[0].tv_score.getText().toString());
        assertTrue(Screens.text(ranking[0].getView()), Screens.shows(ranking[0].getView(), "全国排行"));
    }

    /** Opens the copy list of work 202 as a user who has not copied it and touches its 临摹: returns the challenge screen that the app starts once the package has loaded and 开始 is tapped. */
    private static Intent challengeFromTheCopyList(String userId) throws Exception {
        // the native graphics, and their reading of files, load on the main thread before the download threads draw
        File warm = File.createTempFile("challenge", ".png");
        try (FileOutputStream out = new FileOutputStream(warm)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(warm.getPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Screens.logIn(userId);
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CopyListActivity.class).putExtra("id", "202").putExtra("list_type", "1");
        CopyListActivity list = Robolectric.buildActivity(CopyListActivity.class, listIntent).setup().get();
        Screens.idle();
        Screens.touch(list.findViewById(R.id.tv_copylist_docopy));
        Intent started = null;
        for (int i = 0; i < 30 && started == null; i++) {
            Screens.idle();
            for (Fragment dialog : list.getSupportFragmentManager().getFragments()) {
                if (dialog instanceof DialogProgressWhenDoCopy && Screens.text(dialog.getView()).contains("开始")) dialog.getView().findViewById(R.id.vg_progress).performClick();
            }
            started = shadowOf(list).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(CopybookChallengeActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Opens the challenge screen, with its model character, and writes each of its four characters to the music. */
    private static CopybookChallengeActivity takeTheChallenge(Intent started) throws Exception {
        // the music starts with the screen: its player's reports are held from the start (the clock's lock is held until then)
        CopybookChallengeActivity challenge;
        HeldMusic music;
        synchronized (ShadowPausedSystemClock.class) {
            challenge = Robolectric.buildActivity(CopybookChallengeActivity.class, started).setup().get();
            music = new HeldMusic(challenge.ccv_content.mediaPlayer);
        }
        assertNotNull("the model character shows", challenge.findViewById(R.id.challenge_word).getBackground());
        assertEquals(4, writeEachCharacter(challenge.ccv_content, music, challenge.transformData, challenge.copyData));
        return challenge;
    }

    private static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    /** The player's reports, each held until the test lets the music go on. */
    static class HeldMusic implements CopyMediaPlayer.OnMusicPlaybackListener {
        final Semaphore go = new Semaphore(0), stepped = new Semaphore(0);
        final CopyMediaPlayer.OnMusicPlaybackListener music;
        volatile int reached;

        HeldMusic(CopyMediaPlayer player) {
            music = player.listener;
            player.listener = this;
        }

        @Override public void onMediaStart() {
            music.onMediaStart();
        }

        @Override public void onMediaResume() {
            music.onMediaResume();
        }

        @Override public void onMediaStop() {
            music.onMediaStop();
        }

        @Override public void onMediaProgress(int progress, boolean completed) {
            reached = progress;
            music.onMediaProgress(progress, completed);
            stepped.release();
            if (!completed) go.acquireUninterruptibly();
        }
    }

    /**
     * Lets the music play 16 ms a step and writes each character along its strokes once the music has reached it.
     * Returns the count of characters written.
     */
    private static int writeEachCharacter(ChallengeMainView view, HeldMusic music, CopyTransformData timing, CopyData copy) throws Exception {
        int writtenCount = 0;
        while (true) {
            music.go.release();
            if (!music.stepped.tryAcquire(5, TimeUnit.SECONDS)) break;
            shadowOf(Looper.getMainLooper()).idle();
            if (view.writingWord >= timing.wordList.size()) break;
            CopyTransformData.ModelWord word = timing.wordList.get(view.writingWord);
            if (writtenCount == view.writingWord && music.reached >= word.startTime && view.handWriteView.isWriteEnable()) {
                write(view.handWriteView, copy.words.get(word.copyIndex - 1), copy.canvasSize);
                writtenCount++;
            }
        }
        music.go.release(100);
        return writtenCount;
    }

    /** Writes the character's strokes on the pen's sheet, each once the one before has been drawn (the pen draws on its own thread). */
    private static void write(HandWriteView pad, CopyData.ModelWord word, int canvasSize) throws InterruptedException {
        float scale = pad.getWidth() / (float) canvasSize;
        for (CopyData.ModelLine line : word.lineList) {
            int drawn = pad.getStrokeCount();
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i < line.linePoints.size(); i++) {
                StoragePoint p = line.linePoints.get(i);
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == line.linePoints.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(down, down + i * 10L, action, p.point_x * scale, p.point_y * scale, 0);
                pad.dispatchTouchEvent(event);
                event.recycle();
            }
            for (int i = 0; i < 200 && pad.getStrokeCount() == drawn; i++) Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
