package com.prinerex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameGuideSurfaceView;
import com.prinerex.common.widget.game.GameMainView;
import com.prinerex.common.widget.game.GameMediaPlayer;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelItemView;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.HomePages;
import com.prinerex.home.fragment.GameHomeFragment;
import com.prinerex.home.fragment.MainFragment;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.binding2.ActionbarFragmentMainBinding;
import app.level.LevelPath;
import i.d.game.GameChallengeManager;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameChallengeFlowTest {

    /**
     * Started from the game home, a task's challenge spends an ink point, loads each level, is written stroke by stroke
     * to the music, succeeds with its score, its stars filling the treasure chest, and ranking, and sums up; the stars
     * it earns unlock the next task, which the game home offers and switches to.
     */
    @Test
    public void aChallengeStartedFromTheGameHomeEndsInItsScoreRankingSumUpAndTheNextTask() throws Exception {
        Screens.logIn("104");
        Screens.forgetEarlierScreens();
        BackendServer server = BackendServer.start();
        server.store.user("104").addProperty("guided", true);
        server.store.user("104").addProperty("current_task", "901");
        server.store.user("104").addProperty("chest", 0);
        server.store.remove("game_scores", s -> "104".equals(s.get("user_id").getAsString()));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        GameChallengeManager.releaseInstance();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GameHomeFragment gameHome = openGameHome(home);
        Screens.idleUntil(() -> gameHome.getContentBinding().btnMonkey.isSelected());
        gameHome.getContentBinding().cloud5.performClick();

        GameSuccessActivity success = playLevel("横");
        int score = Integer.parseInt(success.tv_score.getText().toString().replace("分", ""));
        assertTrue("score " + score, score > 0);
        assertEquals(score, server.store.where("game_scores", s -> "104".equals(s.get("user_id").getAsString())).get(0).get("score").getAsInt());
        Screens.touch(success.iv_treasure_box);
        Screens.tapInDialog("获得5金币");

        success.tv_continue.performClick();
        Screens.idleUntil(() -> Screens.shows(success.getWindow().getDecorView(), score + "分") && success.findViewById(R.id.tv_next) != null);
        View ranking = success.getWindow().getDecorView();
        assertTrue(Screens.text(ranking), Screens.shows(ranking, "全国排行"));
        assertTrue(Screens.text(ranking), Screens.shows(ranking, "秋水"));
        assertTrue(Screens.text(ranking), Screens.shows(ranking, "临池"));

        success.findViewById(R.id.tv_next).performClick();
        GameSuccessActivity second = playLevel("竖");
        second.tv_continue.performClick();
        Screens.tapInDialog("放弃");
        Screens.idleUntil(() -> second.findViewById(R.id.tv_next) != null);
        second.findViewById(R.id.tv_next).performClick();
        GameSumUpActivity sumUp = (GameSumUpActivity) next();
        assertEquals("横竖撇捺", sumUp.tv_task_name.getText().toString());
        assertEquals("初级 · 共2关", sumUp.tv_level_name.getText().toString());
        // a coin for each key point the two levels' strokes were written through (51 each), and the chest's 5
        assertEquals("x107", sumUp.tv_coin.getText().toString());
        assertEquals(2, server.store.where("game_scores", s -> "104".equals(s.get("user_id").getAsString())).size());

        long unlockDialogs = ShadowDialog.getShownDialogs().stream().distinct()
                .filter(d -> d.isShowing() && Screens.shows(d.getWindow().getDecorView(), "点提折钩")).count();
        assertEquals("the next task's unlock dialogs shown", 1, unlockDialogs);
        Screens.tapInDialog("确定");
        Screens.idleUntil(() -> gameHome.getContentBinding().tvContent4.getText().toString().contains("点提折钩"));
        assertTrue(gameHome.getContentBinding().tvContent4.getText().toString(), gameHome.getContentBinding().tvContent4.getText().toString().contains("点提折钩"));
        assertEquals("902", server.store.user("104").get("current_task").getAsString());

        // the title of the game home's task (its tap area is set as it draws) opens the task list, where the won task's row counts its levels and stars apart
        View tab = gameHome.getContentBinding().vgTab;
        tab.draw(new Canvas(Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, tab.getHeight() / 2f, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, tab.getHeight() / 2f, 0));
        Activity tasks = next();
        Screens.idleUntil(() -> Screens.shows(tasks.getWindow().getDecorView(), "横竖撇捺"));
        View row = (View) Screens.find(tasks.getWindow().getDecorView(), "横竖撇捺").getParent();
        assertEquals("2/2\n6/6\n", Screens.text(row.findViewById(R.id.tv_task_progress)) + Screens.text(row.findViewById(R.id.tv_score_progress)));
    }

    /**
     * A new user's first challenge starts from the game home's guide, whose last step (点击开始挑战) leaves the challenge
     * button clear with the finger on it; it opens under the novice guide, which goes on at a touch, lets the first stroke be
     * written under it, leads to the ink plate and ends in the success, where it leads to the treasure, shown whole, and on.
     */
    @Test
    public void aNewUsersFirstChallengeGoesThroughTheNoviceGuideToItsSuccess() throws Exception {
        Screens.logIn("104");
        Screens.forgetEarlierScreens();
        BackendServer server = BackendServer.start();
        server.store.user("104").remove("guided");
        server.store.user("104").addProperty("chest", 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        server.store.user("104").addProperty("current_task", "901");
        GameChallengeManager.releaseInstance();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View challengeButton = openGameHome(home).getContentBinding().cloud5;
        Screens.idleUntil(() -> home.findViewById(R.id.ng_frame) != null);
        Screens.touch(home.findViewById(R.id.ng_frame));
        Screens.touch(home.findViewById(R.id.ng_frame));
        assertTrue(Screens.text(home.findViewById(R.id.tv_desc)), Screens.shows(home.findViewById(R.id.tv_desc), "点击开始挑战"));
        Rect finger = bounds(home.findViewById(R.id.iv_finger));
        assertTrue(finger.toShortString(), bounds(challengeButton).contains(finger.left, finger.top));
        Screens.touch(challengeButton);
        next();
        GameChallengeActivity challenge = (GameChallengeActivity) next();
        Screens.idleUntil(() -> Screens.shows(challenge.getWindow().getDecorView(), "跟着音乐书写"));
        assertTrue(Screens.text(challenge.getWindow().getDecorView()), Screens.shows(challenge.getWindow().getDecorView(), "跟着音乐书写"));
        Screens.touch(challenge.findViewById(R.id.ng_frame));
        Screens.idle();
        assertFalse(Screens.shows(challenge.getWindow().getDecorView(), "跟着音乐书写"));

        assertTrue(writeStrokeByStroke(challenge.gameMainView) > 1);
        GameSuccessActivity success = (GameSuccessActivity) next();
        Screens.idleUntil(() -> Screens.shows(success.getWindow().getDecorView(), "点击宝箱"));
        View window = success.getWindow().getDecorView();
        // on this short screen the guide's chest shows whole
        assertTrue(bounds(success.iv_treasure_box).toShortString(), new Rect(0, 0, window.getWidth(), window.getHeight()).contains(bounds(success.iv_treasure_box)));
        Screens.touch(success.iv_treasure_box);
        Screens.tapInDialog("获得5金币");
        Screens.touch(success.tv_continue);
        Screens.idleUntil(() -> success.findViewById(R.id.tv_next) != null);
        assertTrue(Screens.text(success.getWindow().getDecorView()), Screens.shows(success.getWindow().getDecorView(), "下一关"));
    }

    /** A challenge that fails as it ends (blood out, then the end posted before either runs) opens no success page. */
    @Test
    public void aChallengeFailedAsItEndsOpensNoSuccessPage() throws Exception {
        Screens.logIn("104");
        Screens.forgetEarlierScreens();
        BackendServer server = BackendServer.start();
        server.store.user("104").addProperty("guided", true);
        server.store.user("104").addProperty("current_task", "901");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        GameChallengeManager.releaseInstance();
        GameHomeFragment gameHome = openGameHome(Robolectric.buildActivity(HomeActivity.class).setup().get());
        Screens.idleUntil(() -> gameHome.getContentBinding().btnMonkey.isSelected());
        gameHome.getContentBinding().cloud5.performClick();
        next();
        GameMainView game = ((GameChallengeActivity) next()).gameMainView;
        Screens.idleUntil(() -> game.mediaPlayer != null);
        game.onBloodCallback(0, false);
        game.callbackRunnable.postOverEvent();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** A later stroke whose guide picture is larger than the one shown before shows its own guide, not the former one. */
    @Test
    public void aLargerStrokeGuideOfALaterStrokeShowsInPlaceOfTheFormerOne() throws Exception {
        Screens.logIn("104");
        Screens.forgetEarlierScreens();
        BackendServer server = BackendServer.start();
        server.store.user("104").addProperty("guided", true);
        server.store.user("104").addProperty("current_task", "901");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        GameChallengeManager.releaseInstance();
        GameHomeFragment gameHome = openGameHome(Robolectric.buildActivity(HomeActivity.class).setup().get());
        Screens.idleUntil(() -> gameHome.getContentBinding().btnMonkey.isSelected());
        gameHome.getContentBinding().cloud5.performClick();
        next();
        GameMainView game = ((GameChallengeActivity) next()).gameMainView;
        Screens.idleUntil(() -> game.mediaPlayer != null);
        game.pauseMusic();
        CountDownLatch handled = new CountDownLatch(1);
        game.calculator.calcHandler.post(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);

        // the second stroke's guide picture is twice the size of the first stroke's, which the guide shows now
        GameData.ModelLine line = game.calculator.gameData.words.get(0).lines.get(1);
        Bitmap guide = BitmapFactory.decodeFile(line.baseLine.outlineImagePath);
        File larger = File.createTempFile("outline", ".png");
        try (FileOutputStream out = new FileOutputStream(larger)) {
            Bitmap.createScaledBitmap(guide, guide.getWidth() * 2, guide.getHeight() * 2, false).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        line.baseLine.outlineImagePath = larger.getPath();
        game.calculator.showStrokeGuide(line);
        Screens.idle();
        assertEquals(guide.getWidth() * 2, ((BitmapDrawable) game.calculator.strokeView.getDrawable()).getBitmap().getWidth());
    }

    /** A level marker already laid out without data takes the size of the level it is then given. */
    @Test
    public void aLevelMarkerGivenItsLevelAfterLayoutTakesItsSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LevelItemView item = new LevelItemView(activity);
        activity.setContentView(item);
        Screens.idle();
        LevelPath path = new LevelPath(0, 0);
        path.lockBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        path.pointBitmap = path.startBitmap = path.endBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        path.levelInfo = new LevelData.LevelInfo();
        path.paint = new Paint();
        path.digitWidths = new float[12];
        item.setData(path);
        item.update();
        Screens.idle();
        assertEquals(60, item.getWidth());
    }

    /** A level marker whose level is unlocked is drawn again without the lock that covered its tag. */
    @Test
    public void anUnlockedLevelMarkerShowsNoLock() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LevelItemView item = new LevelItemView(activity);
        activity.setContentView(item);
        LevelPath path = new LevelPath(0, 0);
        path.lockBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        path.pointBitmap = path.startBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        path.endBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        path.endBitmap.eraseColor(Color.RED);
        path.iconBitmaps = new Bitmap[] {path.lockBitmap};
        path.levelInfo = new LevelData.LevelInfo();
        path.paint = new Paint();
        path.digitWidths = new float[12];
        item.setData(path);
        item.update();
        item.unlock(null);
        Screens.idle();
        Bitmap shown = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(shown));
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) assertNotEquals("lock at " + x + "," + y, Color.RED, shown.getPixel(x, y));
        }
    }

    /** A stroke that comes while the former one's frames still run takes their place: its guide counts its time down once a frame. */
    @Test
    public void aStrokeComingWhileTheFormerOnesFramesRunCountsItsTimeOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameGuideSurfaceView guide = new GameGuideSurfaceView(activity);
        activity.setContentView(guide);
        GameBaseData base = new GameBaseData();
        base.canvasSize = 400;
        GameBaseData.ModelBaseWord baseWord = new GameBaseData.ModelBaseWord();
        baseWord.baseLines = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            GameBaseData.ModelBaseLine line = new GameBaseData.ModelBaseLine();
            line.lineIndex = i;
            line.endTime = 600;
            line.basePoints = new ArrayList<>();
            baseWord.baseLines.add(line);
        }
        base.baseWords = Collections.singletonList(baseWord);
        GameData data = new GameData(base);
        guide.setData(data);
        shadowOf(Looper.getMainLooper()).idle();
        guide.surfaceCreated(guide.getHolder());
        Field field = GameGuideSurfaceView.class.getDeclaredField("animHandler");
        field.setAccessible(true);
        GameGuideSurfaceView.AnimHandler frames = (GameGuideSurfaceView.AnimHandler) field.get(guide);
        ShadowLooper looper = shadowOf(frames.getLooper());
        looper.pause();
        try {
            guide.onLineComing(data.words.get(0), data.words.get(0).lines.get(0));
            looper.idle();
            guide.onLineComing(data.words.get(0), data.words.get(0).lines.get(1));
            looper.idleFor(java.time.Duration.ofMillis(16));
            assertEquals(600 - 2 * 30, frames.remainingTime);
        } finally {
            looper.unPause();
            guide.release();
        }
    }

    /** A tap on the ink plate that heals shows the blood given beside the blood, and the plate keeps showing the score. */
    @Test
    public void anInkPlateTapThatHealsKeepsTheScoreOnThePlate() throws Exception {
        Screens.logIn("104");
        Screens.forgetEarlierScreens();
        BackendServer server = BackendServer.start();
        server.store.user("104").addProperty("guided", true);
        server.store.user("104").addProperty("current_task", "901");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        GameChallengeManager.releaseInstance();
        GameHomeFragment gameHome = openGameHome(Robolectric.buildActivity(HomeActivity.class).setup().get());
        Screens.idleUntil(() -> gameHome.getContentBinding().btnMonkey.isSelected());
        gameHome.getContentBinding().cloud5.performClick();
        next();
        GameMainView game = ((GameChallengeActivity) next()).gameMainView;
        assertTrue(Screens.idleUntil(game::isPenSettingViewShowing));

        // before the music starts (no stroke passes meanwhile) the plate fills with 350 scored and 80 blood left, and
        // the calculator shows it so; the clock is held while the plate is tapped, so its time does not run out
        synchronized (ShadowPausedSystemClock.class) {
            game.calculator.lineScoreTotal = 350;
            game.calculator.extraScore = 0;
            game.calculator.blood = 80;
            game.onInkPlateShow(6000, 350, 80, 100, 0);
            Screens.idleUntil(() -> game.inkPlateView != null && game.inkPlateView.isShowing());
            assertEquals("点击墨池，加分回血\n350\n80\n", Screens.text(game.inkPlateView));
            Screens.touch(game.inkPlateView);
        }
        int blood = game.calculator.blood;
        assertTrue("blood " + blood, blood > 80);
        assertEquals("350\n" + blood + " +" + (blood - 80) + "\n", Screens.text(game.inkPlateView));
    }

    /** Opens the game home from the main tab's action bar, as its left icon does, once it shows the user's task. */
    private static GameHomeFragment openGameHome(HomeActivity home) throws Exception {
        MainFragment main = (MainFragment) home.getViewPagerAdapter().getModelPager(HomePages.INDEX.index).fragment;
        Field actionbar = MainFragment.class.getDeclaredField("actionbarBinding");
        actionbar.setAccessible(true);
        ((ActionbarFragmentMainBinding) actionbar.get(main)).leftIcon.performClick();
        GameHomeFragment[] game = new GameHomeFragment[1];
        Screens.idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof GameHomeFragment) game[0] = (GameHomeFragment) f;
            return game[0] != null && game[0].getContentBinding().tvContent4.length() > 0;
        });
        return game[0];
    }

    /** Loads the next level, writes it and returns its success screen once its score shows. */
    private static GameSuccessActivity playLevel(String levelName) throws Exception {
        GameLoadingActivity loading = (GameLoadingActivity) next();
        assertEquals("入门", loading.tv_title.getText().toString());
        GameChallengeActivity challenge = (GameChallengeActivity) next();
        assertEquals(levelName, challenge.gameData.baseData.levelName);
        assertEquals(21, writeStrokeByStroke(challenge.gameMainView));
        // the live score and rank read whole: clear of the ink icon and inside the screen
        View root = challenge.getWindow().getDecorView();
        for (int id : new int[] {R.id.tv_score, R.id.tv_rank}) {
            Rect r = bounds(challenge.gameMainView.goalsParentView.findViewById(id));
            assertTrue(r.toShortString(), !Rect.intersects(r, bounds(challenge.gameMainView.ink_icon)) && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(r));
        }
        GameSuccessActivity success = (GameSuccessActivity) next();
        Screens.idleUntil(() -> success.tv_score.getText().length() > 0);
        return success;
    }

    /** The view's place in its window. */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Builds the next screen the app starts, once it has started one. */
    private static Activity next() throws Exception {
        Intent[] started = new Intent[1];
        Screens.idleUntil(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (started[0] == null) throw new AssertionError("no screen started; " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup().get();
    }

    /**
     * Writes each stroke of the level along its points while its line is on, the music stepping 16 ms at a time:
     * Robolectric's clock runs as fast as the player polls, so the player's progress is held at each report until
     * the test has written what is due (the clock's lock is held until then, so the music waits for the pen).
     * A novice guide on screen is touched to go on, and where it shows how to write, the first stroke is written
     * through it; while the music is held (the ink plate), time passes. Returns the count of strokes written.
     */
    private static int writeStrokeByStroke(GameMainView game) throws Exception {
        Semaphore go = new Semaphore(0), stepped = new Semaphore(0);
        synchronized (ShadowPausedSystemClock.class) {
            Screens.idleUntil(() -> game.mediaPlayer != null);
            GameMediaPlayer player = game.mediaPlayer;
            GameMediaPlayer.OnMusicPlaybackListener music = player.listener;
            player.listener = new GameMediaPlayer.OnMusicPlaybackListener() {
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
                    music.onMediaProgress(progress, completed);
                    stepped.release();
                    if (!completed) go.acquireUninterruptibly();
                }
            };
        }
        Set<GameData.ModelLine> done = new HashSet<>();
        GameData.ModelLine first = game.calculator.gameData.words.get(0).lines.get(0);
        if (game.isNoviceGuideShowing() || !game.isNoviceGuideComplete()) done.add(first);
        for (int step = 0; step < 3000; step++) {
            View frame = game.findViewById(R.id.ng_frame);
            if (frame != null && frame.isShown()) {
                if (Screens.shows(frame.getRootView(), "沿着笔画书写")) write(game.handWriteView, first.baseLine);
                else Screens.touch(frame);
                continue;
            }
            if (game.mediaPlayer != null && !game.mediaPlayer.isPlaying() && !game.mediaPlayer.completed) {
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) break;
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                continue;
            }
            go.release();
            if (!stepped.tryAcquire(5, TimeUnit.SECONDS)) break;
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
            GameData.ModelLine line = game.calculator.currentLine;
            if (line != null && game.calculator.isWriting && game.calculator.comeState == 2 && !line.isCalculated
                    && game.handWriteView.isWriteEnable() && done.add(line)) {
                // the line's key points are on once the calculator has handled its coming
                CountDownLatch handled = new CountDownLatch(1);
                game.calculator.calcHandler.post(handled::countDown);
                handled.await(5, TimeUnit.SECONDS);
                write(game.handWriteView, line.baseLine);
                for (int i = 0; i < 400 && !line.isCalculated; i++) {
                    Thread.sleep(5);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            if (game.mediaPlayer == null || game.mediaPlayer.completed) break;
        }
        go.release(100); // a report held when the music stopped (the guide, the ink plate) lets its work thread go
        return done.size();
    }

    /** Writes the line with a finger: its points go to the window at the writing pad's place. */
    private static void write(View pad, GameBaseData.ModelBaseLine line) {
        float sx = pad.getWidth() / 400f, sy = pad.getHeight() / 400f;
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < line.basePoints.size(); i++) {
            GameBaseData.ModelBasePoint p = line.basePoints.get(i);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == line.basePoints.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10L, action, at[0] + p.point_x * sx, at[1] + p.point_y * sy, 0);
            pad.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
