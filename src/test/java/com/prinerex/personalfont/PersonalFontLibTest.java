/*
 * Drives the font library, a font's detail, the local fonts screen and the exercise book under
 * Robolectric, each test logged in through Screens.logIn. Each test builds a screen with setup()
 * and lets its queued work run with Screens.idle or idleUntil. It then takes the intent a tap
 * queued with getNextStartedActivity and builds the next screen from it by hand, since Robolectric
 * records started activities without opening them. Two pieces of state carry across tests: the
 * fonts saved in the PersonalFontDbManager singleton and the rows in the BackendServer store.
 * Tests that read either one first clear what they depend on, and one test also removes its fonts
 * when it ends.
 */
package com.prinerex.personalfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.personalfont.db.PersonalFontDbManager;
import com.prinerex.personalfont.view.FontLibView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The font library lists the fonts of a style, and a font's row opens its detail: maker, counts and characters.
 * A finished font downloads from its detail (past the mobile-network question) and can then be used; an
 * unfinished one can be wanted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalFontLibTest {

    /**
     * Opens the library on two style tabs, in the form the find tab sends them, and follows a
     * font's row into its detail. The test then reads the detail's name, maker, character count
     * and sample character from the screen.
     */
    @Test
    public void aLibraryFontOpensItsDetail() throws Exception {
        Screens.logIn("101");
        // The storage permissions are granted before the activity is built, so any permission
        // check made during setup already finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // the style tabs as the find tab hands them on
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalFontLib.class)
                .putStringArrayListExtra("tabnames", new ArrayList<>(Arrays.asList("全部", "楷书")))
                .putStringArrayListExtra("tabids", new ArrayList<>(Arrays.asList("0", "1")))
                .putStringArrayListExtra("counts", new ArrayList<>(Arrays.asList("4", "4")));
        // setup() runs create, start, resume and visible before it returns, so the list view
        // exists; the idle that follows lets the queued loading work fill it.
        PersonalFontLib lib = Robolectric.buildActivity(PersonalFontLib.class, open).setup().get();
        Screens.idle();
        ViewGroup list = lib.findViewById(R.id.list_text_tab01);
        // Clicks the second child when the list has at least two, and otherwise the only one; on
        // an empty list getChildAt returns null and the click throws.
        list.getChildAt(list.getChildCount() > 1 ? 1 : 0).performClick();
        // Takes the intent the row's click queued; the detail screen is then built from it by hand
        // on the next lines.
        Intent detailIntent = shadowOf(lib).getNextStartedActivity();
        assertEquals(PersonalFontLibDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        PersonalFontLibDetailActivity detail = Robolectric.buildActivity(PersonalFontLibDetailActivity.class, detailIntent).setup().get();
        Screens.idle();
        String shown = Screens.text(detail.getWindow().getDecorView());
        assertEquals("墨香体", ((TextView) detail.findViewById(R.id.head_name_text)).getText().toString());
        assertEquals("墨香", ((TextView) detail.findViewById(R.id.text_from_name)).getText().toString());
        // The whole screen text is the failure message; both the count 6886/6886 and the character
        // 永 must appear somewhere in it.
        assertTrue(shown, shown.contains("6886/6886") && shown.contains("永"));
    }

    /**
     * Downloads font 701 through its detail, then wants the unfinished font 702, checking the
     * button labels and the want stored on the server.
     */
    @Test
    public void aLibraryFontDownloadsAndAnUnfinishedOneIsWanted() throws Exception {
        Screens.logIn("101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // a detail of the same font, opened and closed before the download, hears nothing of it
        org.robolectric.android.controller.ActivityController<PersonalFontLibDetailActivity> closed = Robolectric.buildActivity(PersonalFontLibDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalFontLibDetailActivity.class).putExtra("font_id", 701)).setup();
        // Waits until the character count label has text, the same sign of a loaded detail that
        // detailOf uses, before this screen is closed through pause, stop and destroy.
        Screens.idleUntil(() -> ((TextView) closed.get().findViewById(R.id.text_char_num)).getText().length() > 0);
        closed.pause().stop().destroy();
        PersonalFontLibDetailActivity detail = detailOf(701);
        FontLibView button = detail.findViewById(R.id.btn_download);
        assertEquals("下载", button.getmTextLabel().getText().toString());
        // The click goes to the button's inner main view, not to the FontLibView itself; 继续下载 then
        // answers the dialog that follows.
        button.getMainView().performClick();
        Screens.tapInDialog("继续下载");
        // Polls until the label turns to 使用; if it never does, the failure message shows the label
        // as it last stood.
        assertTrue(button.getmTextLabel().getText().toString(),
                Screens.idleUntil(() -> "使用".contentEquals(button.getmTextLabel().getText())));
        // The detail destroyed before the download still reads 下载, so the finished download did
        // not change it.
        assertEquals("下载", ((FontLibView) closed.get().findViewById(R.id.btn_download)).getmTextLabel().getText().toString());

        // Every ziku_wants row is removed first, so the single matching row counted below can only
        // come from this test's click.
        BackendServer.start().store.remove("ziku_wants", w -> true);
        PersonalFontLibDetailActivity unfinished = detailOf(702);
        FontLibView want = unfinished.findViewById(R.id.btn_download);
        assertEquals("想要", want.getmTextLabel().getText().toString());
        want.getMainView().performClick();
        assertTrue(want.getmTextLabel().getText().toString(),
                Screens.idleUntil(() -> "已想要".contentEquals(want.getmTextLabel().getText())));
        // Counts the rows whose ziku_id is 702 and whose user_id is 101; two rows from the one
        // click would fail with 2.
        assertEquals(1, BackendServer.start().store.where("ziku_wants",
                w -> "702".equals(w.get("ziku_id").getAsString()) && "101".equals(w.get("user_id").getAsString())).size());
    }

    /**
     * Saves two downloaded fonts locally, uses the second one from its detail, and checks the
     * exercise book's font name and the local fonts' in-use mark.
     */
    @Test
    public void usingTheSecondOfTwoFontsOpensTheExerciseBookOnIt() throws Exception {
        Screens.logIn("101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Empties the local font database, so only the two fonts saved below exist.
        for (Font kept : PersonalFontDbManager.getInstance().getFonts()) PersonalFontDbManager.getInstance().removeFont(kept.id);
        // two fonts downloaded, as the download leaves them, none in use yet
        String[][] fonts = {{"701", "墨香体", "1767225600000"}, {"702", "临池体", "1769904000000"}};
        // Each entry holds an id, a name that also fills styleName, and an update time in
        // milliseconds; each font is saved with state 2.
        for (String[] kept : fonts) {
            Font font = new Font();
            font.id = Integer.parseInt(kept[0]);
            font.name = font.styleName = kept[1];
            font.updateDate = Long.parseLong(kept[2]);
            font.state = 2;
            PersonalFontDbManager.getInstance().saveFont(font);
        }
        // Font 702 is already saved locally, so its detail's button reads 使用 instead of 下载.
        PersonalFontLibDetailActivity detail = detailOf(702);
        FontLibView button = detail.findViewById(R.id.btn_download);
        assertEquals("使用", button.getmTextLabel().getText().toString());
        button.getMainView().performClick();
        Intent bookIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExerciseBookActivity.class.getName(), bookIntent.getComponent().getClassName());
        ExerciseBookActivity book = Robolectric.buildActivity(ExerciseBookActivity.class, bookIntent).setup().get();
        assertEquals("临池体", ((TextView) book.findViewById(R.id.personalfont_fontname)).getText().toString());
        // the local fonts mark the one in use
        PersonalFontLocalActivity local = Robolectric.buildActivity(PersonalFontLocalActivity.class).setup().get();
        Screens.idle();
        for (String[] kept : fonts) {
            // Finds the view showing the font's name, climbs to its parent row and looks up the
            // in-use mark inside that row.
            View mark = ((View) Screens.find(local.getWindow().getDecorView(), kept[1]).getParent()).findViewById(R.id.img_current_sel);
            // Only 临池体, the font just used, shows its mark; the other font's mark must be GONE,
            // not just invisible, and the font name is the failure message.
            assertEquals(kept[1], "临池体".equals(kept[1]) ? View.VISIBLE : View.GONE, mark.getVisibility());
        }
        for (String[] kept : fonts) PersonalFontDbManager.getInstance().removeFont(Integer.parseInt(kept[0])); // the other tests download them anew
    }

    /** The local fonts' 管理 deletes the last downloaded font (none in use) and counts none left. */
    @Test
    public void theLastLocalFontIsDeleted() throws Exception {
        Screens.logIn("101");
        // Clears the local fonts so the single font saved below is the last one.
        for (Font kept : PersonalFontDbManager.getInstance().getFonts()) PersonalFontDbManager.getInstance().removeFont(kept.id);
        Font font = new Font();
        font.id = 701;
        font.name = font.styleName = "墨香体";
        font.state = 2;
        PersonalFontDbManager.getInstance().saveFont(font);
        PersonalFontLocalActivity local = Robolectric.buildActivity(PersonalFontLocalActivity.class).setup().get();
        Screens.idle();
        // Stays null when no PersonalFontLocalAdmin fragment is attached; the adapter call below
        // then throws.
        android.widget.ListView fonts = null; // the list of the 管理 page
        for (androidx.fragment.app.Fragment page : local.getSupportFragmentManager().getFragments())
            if (page instanceof PersonalFontLocalAdmin) fonts = page.getView().findViewById(R.id.list_font);
        // Builds the row for position 0 from the adapter with no recycled view, rather than taking
        // a laid-out child, and clicks that row's delete button.
        fonts.getAdapter().getView(0, null, fonts).findViewById(R.id.btn_del).performClick();
        // After the delete, the title must equal the count format string filled with 0.
        assertEquals(String.format(local.getString(R.string.persinalfont_fontlocal_adim_fontcount), 0), Screens.text(local, R.id.tv_actionbar_title));
    }

    /** The local fonts' 字库, touched, opens the font library on the library's styles, listing their fonts (it loaded the styles and stayed). */
    @Test
    public void theLocalFontsLibraryButtonOpensTheLibrary() throws Exception {
        Screens.logIn("101");
        com.prinerex.util.ActivityHelper.removeActivity(PersonalFontLib.class); // a library left open by an earlier test
        PersonalFontLocalActivity local = Robolectric.buildActivity(PersonalFontLocalActivity.class).setup().get();
        Screens.touch(local.findViewById(R.id.font_lib));
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
        // call after it still returns that intent.
        assertTrue(Screens.idleUntil(() -> shadowOf(local).peekNextStartedActivity() != null));
        Intent open = shadowOf(local).getNextStartedActivity();
        assertEquals(PersonalFontLib.class.getName(), open.getComponent().getClassName());
        PersonalFontLib lib = Robolectric.buildActivity(PersonalFontLib.class, open).setup().get();
        // Polls until the library shows the maker line 来自：墨香, which proves it lists fonts for the
        // styles it was handed.
        assertTrue(Screens.idleUntil(() -> Screens.shows(lib.getWindow().getDecorView(), "来自：墨香")));
    }

    /**
     * Builds a detail for the given font id and returns it once the character count label has
     * text, which is the sign that the font's data has arrived. It also returns if that wait runs
     * out.
     */
    private static PersonalFontLibDetailActivity detailOf(int fontId) throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalFontLibDetailActivity.class).putExtra("font_id", fontId);
        PersonalFontLibDetailActivity detail = Robolectric.buildActivity(PersonalFontLibDetailActivity.class, open).setup().get();
        Screens.idleUntil(() -> ((TextView) detail.findViewById(R.id.text_char_num)).getText().length() > 0);
        return detail;
    }
}
