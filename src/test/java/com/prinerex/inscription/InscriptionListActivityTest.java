/*
 * Robolectric tests for the stele screens, mostly driven by real screen starts. The helper next
 * reads the intent a screen has just started, builds that activity with it and idles the main
 * looper. A test can therefore walk from the group list to a stele's detail, its word list, the
 * search, a word and the copy board. Other tests open one screen directly from intent extras, or
 * load stele 801 through InscriptionDataHelper before building the copy board. The brush tests
 * find the settings icon through icon and collect, and read values back from the page or by
 * reflection.
 */
package com.prinerex.inscription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.inscription.util.InscriptionDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.handwrite.brush.DrawParams;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InscriptionListActivityTest {

    /**
     * A group's steles, one stele's pages, its words, a word found by search, that word's detail, the
     * copy board on it, and the next word.
     */
    @Test
    public void aSteleWordIsFoundShownAndCopied() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        // The list is opened for group "1" named 楷书, using the BK_ID and BK_NAME extra keys.
        Intent group = new Intent().putExtra(InscriptionListActivity.BK_ID, "1").putExtra(InscriptionListActivity.BK_NAME, "楷书");
        InscriptionListActivity list = Robolectric.buildActivity(InscriptionListActivity.class, group).setup().get();
        RecyclerView steles = list.getRecyclerView();
        // The test first waits for rows and then, separately, for the first row to have a click
        // listener. Clicking a row before its listener is bound would do nothing.
        Screens.idleUntil(() -> steles.getChildCount() > 0);
        assertNotNull(Screens.withText(list, "九成宫醴泉铭"));
        Screens.idleUntil(() -> steles.getChildAt(0).hasOnClickListeners());
        steles.getChildAt(0).performClick();

        Activity detail = next(list);
        // The detail counts as ready when the author text shows and the picture view is visible.
        Screens.idleUntil(() -> Screens.withText(detail, "作者：欧阳询") != null && detail.findViewById(R.id.iv_pic).getVisibility() == View.VISIBLE);
        Screens.withText(detail, "单字").performClick();

        InscriptionWordsListActivity words = (InscriptionWordsListActivity) next(detail);
        // The word list is awaited until exactly six rows are laid out, which matches the "/6"
        // total checked on the copy board later.
        Screens.idleUntil(() -> words.getRecyclerView().getChildCount() == 6);
        Screens.touch(Screens.find(words.getWindow().getDecorView(), "搜索")); // the search button's word, over its picture

        Activity search = next(words);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("醴");
        // This check runs right after setText with no idle, so the × must show as the text
        // changes.
        assertEquals("the clear button shows × while there is text", View.VISIBLE, search.findViewById(R.id.tv_clear_word).getVisibility());
        // The editor action starts the search. The looper is idled so that the result count is set
        // before it is read.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索到1个结果", ((TextView) search.findViewById(R.id.tv_result_count)).getText().toString());
        RecyclerView hits = search.findViewById(android.R.id.list);
        // The hit row is awaited separately, because the count text can be set before the list
        // lays out its row.
        Screens.idleUntil(() -> hits.getChildCount() == 1);
        hits.getChildAt(0).performClick();

        Activity word = next(search);
        // The title joins the stele name and the word with a slash.
        assertEquals("九成宫醴泉铭/醴", ((TextView) word.findViewById(R.id.tv_actionbar_title)).getText().toString());
        Screens.withText(word, "临摹").performClick();

        Activity copy = next(word);
        // The count text stays empty until the copy board has loaded, so the test waits for any
        // text before checking 4 of 6.
        Screens.idleUntil(() -> ((TextView) copy.findViewById(R.id.text_writingmiddle_count)).getText().length() > 0);
        assertEquals("4", ((TextView) copy.findViewById(R.id.text_writingmiddle_count)).getText().toString());
        assertEquals("/6", ((TextView) copy.findViewById(R.id.text_writingmiddle_countall)).getText().toString());

        // a finger on the word 下一个字 shows the next word; on the bar's back the screen closes
        Screens.touch(Screens.find(word.getWindow().getDecorView(), "下一个字"));
        // The touch went to the word screen, which stays alive beneath the copy board; its title
        // must move from 醴 to the following word 泉.
        assertEquals("九成宫醴泉铭/泉", Screens.text(word, R.id.tv_actionbar_title));
        // The bar's left icon is touched, and the word screen must be finishing with no idle in
        // between.
        Screens.touch(word.findViewById(R.id.iv_actionbar_left));
        assertTrue(word.isFinishing());
    }

    /** The home screen's stele tab: its stele's card, touched, opens that stele. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theHomeSteleCardOpensTheStele() throws Exception {
        Screens.logIn("101");
        com.prinerex.home.HomeActivity home = Robolectric.buildActivity(com.prinerex.home.HomeActivity.class).setup().get();
        Screens.idle();
        // The stele tab is touched by its text; what it shows is only reached once frames are
        // drawn.
        Screens.touch(Screens.find(home.getWindow().getDecorView(), "碑帖"));
        // the screen draws its frames, which slide the pager to the tab's page, where the stele's card (not the favourites') shows
        View decor = home.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        ArrayList<View> cards = new ArrayList<>();
        Screens.idleUntil(() -> {
            decor.draw(frame);
            decor.findViewsWithText(cards, "九成宫醴泉铭", View.FIND_VIEWS_WITH_TEXT);
            // Only views with id tv_0_title and a nonempty global visible rect are kept, so
            // matches with another id or off screen are removed on every check.
            cards.removeIf(card -> card.getId() != R.id.tv_0_title || !card.getGlobalVisibleRect(new android.graphics.Rect()));
            return !cards.isEmpty();
        });
        Screens.touch(cards.get(0));
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the card opens a screen", opened);
        // The card must start InscriptionDetailActivity with stele id 801.
        assertEquals(InscriptionDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("801", opened.getStringExtra(InscriptionDetailActivity.BK_ID));
    }

    /** A stele favoured on its page, by a touch on the favour button's word, is then among the user's favourites. */
    @Test
    public void aFavouredSteleIsListedInTheFavourites() throws Exception {
        BackendServer.start();
        Screens.logIn("103");
        // Stele 802 is opened directly for user 103.
        Activity detail = Robolectric.buildActivity(InscriptionDetailActivity.class, new Intent().putExtra(InscriptionDetailActivity.BK_ID, "802")).setup().get();
        ArrayList<View> favour = new ArrayList<>();
        Screens.idleUntil(() -> {
            // The favour button is found by its content description. The touch below goes to the
            // view whose text is 收藏, and the described view's selected state is then the sign of a
            // favour.
            detail.getWindow().getDecorView().findViewsWithText(favour, "收藏", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !favour.isEmpty();
        });
        Screens.touch(Screens.find(detail.getWindow().getDecorView(), "收藏"));
        Screens.idleUntil(() -> favour.get(0).isSelected());
        assertTrue(favour.get(0).isSelected());

        // The list is opened with id "-1" and the name 我的收藏. It is then expected to hold 兰亭序, the
        // stele just favoured.
        InscriptionListActivity favourites = Robolectric.buildActivity(InscriptionListActivity.class,
                new Intent().putExtra(InscriptionListActivity.BK_ID, "-1").putExtra(InscriptionListActivity.BK_NAME, "我的收藏")).setup().get();
        Screens.idleUntil(() -> favourites.getRecyclerView().getChildCount() > 0);
        assertNotNull(Screens.withText(favourites, "兰亭序"));
    }

    /** A touch on the stele page's back "<" closes the page. */
    @Test
    public void theStelesBackClosesItsPage() throws Exception {
        Screens.logIn("101");
        Activity detail = Robolectric.buildActivity(InscriptionDetailActivity.class, new Intent().putExtra(InscriptionDetailActivity.BK_ID, "801")).setup().get();
        Screens.idleUntil(() -> Screens.withText(detail, "作者：欧阳询") != null);
        // The back control is found by its "<" text, and the page must be finishing right after
        // the touch.
        Screens.touch(Screens.find(detail.getWindow().getDecorView(), "<"));
        assertTrue(detail.isFinishing());
    }

    /** Searching with nothing typed is refused on screen. */
    @Test
    public void anEmptySearchIsRefused() throws Exception {
        BackendServer.start();
        // No user logs in; the search is built directly for stele 801.
        InscriptionWordSearchActivity search = Robolectric.buildActivity(InscriptionWordSearchActivity.class,
                new Intent().putExtra(InscriptionWordSearchActivity.BK_INSCRIPTION_ID, "801")).setup().get();
        EditText input = search.findViewById(R.id.et_input);
        // The input is only spaces, so it is not empty, yet the search must still be refused.
        // Blank input is therefore handled like empty input.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** A word page whose stele is not loaded (as when the app starts again on it) says so, and a touch on 黑白 leaves it open. */
    @Test
    public void aWordPageWithoutItsSteleTakesTheBlackAndWhiteTouch() throws Exception {
        Screens.logIn("101");
        Activity word = Robolectric.buildActivity(InscriptionWordDetailActivity.class,
                new Intent().putExtra(InscriptionWordDetailActivity.BK_ID, "803")).setup().get();
        // The toast is read right after setup with no idle, so the word page must show it while it
        // is being created.
        assertEquals("碑帖文字找不到", ShadowToast.getTextOfLatestToast());
        Screens.touch(Screens.find(word.getWindow().getDecorView(), "黑白"));
        assertFalse(word.isFinishing());
    }

    /** The copy board's menu opens 笔锋参数; the 长度 slider a finger touches sets the length, which the page shows again when reopened. */
    @Test
    public void theBrushParameterPageSetsTheTipLength() throws Exception {
        Screens.logIn("101");
        CountDownLatch loaded = new CountDownLatch(1);
        // Stele 801 is loaded into InscriptionDataHelper before the copy board is built. The latch
        // is counted down whatever the callback's success flag, and await waits at most ten
        // seconds.
        InscriptionDataHelper.getInstance().loadInscription("801", (id, success, error, info) -> loaded.countDown());
        loaded.await(10, TimeUnit.SECONDS);
        // The copy board is given its stele id under InscriptionWordDetailActivity's BK_ID key.
        Intent word = new Intent().putExtra(InscriptionWordDetailActivity.BK_ID, "801");
        Activity copy = Robolectric.buildActivity(InscriptionCopyActivity.class, word).setup().get();
        Screens.idleUntil(() -> Screens.text(copy, R.id.text_writingmiddle_count).length() > 0);
        // The settings icon has no text, so icon finds it by the resource id of its drawable.
        Screens.touch(icon(copy, R.mipmap.ic_mine_setting));
        Screens.touch(Screens.find(copy.getWindow().getDecorView(), "笔锋参数"));
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Before any change, the page shows length 75.0 and tail speed 2.2.
        assertEquals("75.0", ((TextView) page.findViewById(R.id.tv_brush_tips)).getText().toString());
        assertEquals("2.2", ((TextView) page.findViewById(R.id.tv_tail_speed)).getText().toString());

        // A touch on the length slider must move it away from 75.0. The new text is kept so it can
        // be compared after the page is reopened.
        Screens.touch(page.findViewById(R.id.sk_brush_tips));
        String length = ((TextView) page.findViewById(R.id.tv_brush_tips)).getText().toString();
        assertNotEquals("75.0", length);
        ShadowDialog.getLatestDialog().onBackPressed();
        Screens.idle();
        Screens.touch(Screens.find(copy.getWindow().getDecorView(), "笔锋参数"));
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The reopened page must be a new view, so the length it shows comes from the stored
        // setting and not from the old page.
        assertNotSame(page, again);
        assertEquals(length, ((TextView) again.findViewById(R.id.tv_brush_tips)).getText().toString());
    }

    /** The 尾笔曲线 of the brush parameter page, its last point dragged down and confirmed, ends its samples where the point was left. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTailCurveWithItsLastPointDraggedEndsItsSamplesThere() throws Exception {
        Screens.logIn("101");
        CountDownLatch loaded = new CountDownLatch(1);
        InscriptionDataHelper.getInstance().loadInscription("801", (id, success, error, info) -> loaded.countDown());
        loaded.await(10, TimeUnit.SECONDS);
        Intent word = new Intent().putExtra(InscriptionWordDetailActivity.BK_ID, "801");
        Activity copy = Robolectric.buildActivity(InscriptionCopyActivity.class, word).setup().get();
        Screens.idleUntil(() -> Screens.text(copy, R.id.text_writingmiddle_count).length() > 0);
        Screens.touch(icon(copy, R.mipmap.ic_mine_setting));
        Screens.touch(Screens.find(copy.getWindow().getDecorView(), "笔锋参数"));
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ScrollView scroll = page.findViewById(R.id.sv_container);
        // The container is scrolled to its bottom so that 尾笔曲线 is on screen for the touch.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Screens.touch(Screens.find(page, "尾笔曲线"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View curve = dialog.findViewById(R.id.view_bezier_setting);
        int[] at = new int[2];
        curve.getLocationInWindow(at);
        // The curve's window position and x, its rightmost pixel column; the press starts one
        // pixel below the curve's top, where the last point sits.
        float x = at[0] + curve.getWidth() - 1;
        long t = SystemClock.uptimeMillis();
        // the last point, at the top right corner, is dragged down, and the screen draws the curve
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + 1, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, at[1] + curve.getHeight() / 2f, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, at[1] + curve.getHeight() / 2f, 0));
        curve.draw(new Canvas(Bitmap.createBitmap(curve.getWidth(), curve.getHeight(), Bitmap.Config.ARGB_8888)));
        Screens.touch(Screens.find(dialog, "确定"));

        // drawParams is read from the copy board by reflection, with setAccessible, after 确定 has
        // been touched.
        Field field = InscriptionCopyActivity.class.getDeclaredField("drawParams");
        field.setAccessible(true);
        DrawParams params = (DrawParams) field.get(copy);
        // The second value of timeTailLength's last entry must be below 60 after the drag.
        float[] last = params.timeTailLength[params.timeTailLength.length - 1];
        assertTrue("dragged to " + last[1], last[1] < 60);
        float[] samples = params.tailBezierEqualDivisionPoints;
        // The samples are flat x,y pairs, so the last two values are the final sample point. It
        // must equal the dragged last point within 0.01.
        assertArrayEquals(last, new float[] {samples[samples.length - 2], samples[samples.length - 1]}, 0.01f);
    }

    /**
     * Each call takes one started intent from from's queue and builds the activity class that
     * intent names. If from started nothing, the intent is null and the next line throws.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /**
     * Returns the first ImageView, in tree order, whose drawable the shadow records as created
     * from picture, or null if there is none.
     */
    private static View icon(Activity activity, int picture) {
        ArrayList<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        for (View view : all) {
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                    && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == picture) return view;
        }
        return null;
    }

    /**
     * Walks depth first, adding each parent before its children, and includes the root view
     * itself.
     */
    private static void collect(View view, ArrayList<View> all) {
        all.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), all);
        }
    }
}
