/*
 * Drives the personal-font create screen under Robolectric against the server from BackendServer,
 * with user 101 logged in before each test. The two submit helpers type a name, click the check
 * box and press begin. They then poll the main looper until a toast appears or the screen
 * finishes. Tests read the next started intent, the latest toast or the row the server stored.
 * Other tests open the character screen directly with no network, or check where the brush-width
 * knob is placed.
 */
package com.prinerex.personalfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import java.time.Duration;

/** Creating a personal font: its name and chosen style sent to the server, then the font's character screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFontCreateActivityTest {

    /**
     * Runs before every test, so each submit finds the server running and a user logged in.
     */
    @Before
    public void loggedIn() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
    }

    private static PersonalFontCreateActivity submit(String name) throws InterruptedException {
        // Builds a fresh create screen, so its style is the default one the screen starts with.
        return submit(Robolectric.buildActivity(PersonalFontCreateActivity.class).setup().get(), name);
    }

    private static PersonalFontCreateActivity submit(PersonalFontCreateActivity create, String name) throws InterruptedException {
        ((EditText) create.findViewById(R.id.edit_personalfont_create_fontname)).setText(name);
        create.findViewById(R.id.checkBox).performClick();
        create.findViewById(R.id.btn_begin).performClick();
        // Waits at most 40 rounds of 50 ms, about two seconds. A toast or a finishing screen ends
        // the wait early. A started activity alone does not, so a success that neither toasts nor
        // finishes waits all 40 rounds.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null && !create.isFinishing(); i++) {
            // Real time passes here for work off the main thread, and the idle then runs whatever
            // that work posted to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return create;
    }

    @Test
    public void aNewFontOpensItsCharacterScreen() throws Exception {
        // No style was picked, so the detail screen should show 楷书, the style the create screen
        // starts with.
        Intent detail = shadowOf(submit("行云体")).getNextStartedActivity();
        assertEquals(PersonalFontCreateDetailActivity.class.getName(), detail.getComponent().getClassName());
        PersonalFontCreateDetailActivity screen = Robolectric.buildActivity(PersonalFontCreateDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.persinalfont_fontcreate_fontname) + "行云体",
                ((TextView) screen.findViewById(R.id.text_fontname)).getText().toString());
        assertEquals(screen.getString(R.string.persinalfont_fontcreate_preview_style) + "楷书",
                ((TextView) screen.findViewById(R.id.text_fontstyle)).getText().toString());
    }

    /** Without a network, a font's character screen opens and says the network is bad. */
    @Test
    public void withoutANetworkTheCharacterScreenSaysSo() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // With a null active network, the ConnectivityManager reports no connection when the
        // detail screen checks.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opens the detail directly with a font_id of 1 and a name, skipping the create screen.
        Intent detail = new Intent(app, PersonalFontCreateDetailActivity.class).putExtra("font_id", 1).putExtra("font_name", "行云体");
        PersonalFontCreateDetailActivity screen = Robolectric.buildActivity(PersonalFontCreateDetailActivity.class, detail).setup().get();
        assertEquals(screen.getString(R.string.network_bad), Screens.text(screen, R.id.text_create_personalfont_detail_tip));
    }

    @Test
    public void theChosenStyleReachesTheCreatedFont() throws Exception {
        PersonalFontCreateActivity create = Robolectric.buildActivity(PersonalFontCreateActivity.class).setup().get();
        create.findViewById(R.id.layout_personalfont_create_fontstyle).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        PersonalFontCreateFontStyleActivity styles = Robolectric.buildActivity(PersonalFontCreateFontStyleActivity.class, pick).setup().get();
        // The style list fills in after setup, so the test idles until a 行书 label exists. The
        // click then goes to that label's parent row.
        assertTrue(Screens.idleUntil(() -> Screens.find(styles.getWindow().getDecorView(), "行书") != null));
        ((View) Screens.find(styles.getWindow().getDecorView(), "行书").getParent()).performClick();
        // The result comes back with null data, yet 行书 shows at the next line, so the choice
        // reaches the create screen by some path other than the result's extras.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("行书", Screens.text(create, R.id.personalfont_create_fontstyle));

        assertEquals(PersonalFontCreateDetailActivity.class.getName(),
                shadowOf(submit(create, "流云体")).getNextStartedActivity().getComponent().getClassName());
        // Reads the stored ziku row whose ziku_name is 流云体, proving the picked style was sent with
        // the name.
        assertEquals("2", BackendServer.start().store.find("ziku", "ziku_name", "流云体").get("style_id").getAsString());
    }

    /** The brush-width knob stands at the default width 20: 15 of the 25 steps of its range 5 to 30. */
    @Test
    public void theWidthKnobStandsAtTheDefaultWidth() throws Exception {
        PersonalFontCreateActivity create = Robolectric.buildActivity(PersonalFontCreateActivity.class).setup().get();
        // Lets the main looper run for 100 ms so that posted layout work places the knob before
        // its margin is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View bar = create.findViewById(R.id.progress_personalfont_create_paintwidth);
        View knob = bar.findViewById(R.id.text_customprogressbar_bar);
        int track = bar.findViewById(R.id.vg_main).getLayoutParams().width;
        int left = ((RelativeLayout.LayoutParams) knob.getLayoutParams()).leftMargin;
        // The knob's travel is the track width minus its own width. For a 300 px track and a 50 px
        // knob, 250 × 15 / 25 gives a leftMargin of 150. The delta of 1.0 allows for integer
        // rounding.
        assertEquals((track - knob.getLayoutParams().width) * 15 / 25.0, left, 1.0);
    }

    @Test
    public void aNameTakenByAnotherFontIsRefused() throws Exception {
        // The server refuses the name 墨香体 with a toast, and that toast ends the submit wait.
        PersonalFontCreateActivity create = submit("墨香体");
        assertEquals(create.getString(R.string.persinalfont_fontcreate_fontname_repeated), ShadowToast.getTextOfLatestToast());
        // A refused name must not start the detail screen.
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
