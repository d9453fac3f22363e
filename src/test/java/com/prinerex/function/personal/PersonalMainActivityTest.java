package com.prinerex.function.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalMainActivityTest {

    /** The personal archive's 我临摹的 lists the user's copies with how long ago each was made, and 我收藏的 the works the user favoured. */
    @Test
    public void myCopiesAndFavouritesAreListed() throws Exception {
        Screens.logIn("101");
        PersonalMainActivity archive = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
        Screens.idle();
        assertTrue(Screens.text(open(archive, "我临摹的")).matches("(?s).*\\d+个月前  临摹了\n得分:86\n永字八法\n.*"));
        assertTrue(Screens.text(open(archive, "我收藏的")).contains("永字八法"));
    }

    /** At 320x470 a scroll brings another user's last row, TA的粉丝, whole into view, and a touch on it opens their fans (it showed as a strip at the bottom). */
    @Test
    public void theLastRowScrollsIntoViewAndOpensTheFans() throws Exception {
        Screens.logIn("101");
        PersonalMainActivity page = Robolectric.buildActivity(PersonalMainActivity.class, new Intent().putExtra(PersonalMainActivity.TAG_USER_ID, 102)).setup().get();
        Screens.idle();
        View fans = page.findViewById(R.id.layout_personal_main_fans);
        fans.requestRectangleOnScreen(new Rect(0, 0, fans.getWidth(), fans.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(shown.toString(), fans.getGlobalVisibleRect(shown) && shown.height() == fans.getHeight());
        String list = Screens.text(open(page, "TA的粉丝"));
        assertTrue(list, list.contains("TA的粉丝") && list.contains("秋水"));
    }

    /** A crop screen that answers with extras but no bitmap under "data" leaves the archive open and says 获取图像失败. */
    @Test
    public void aCropWithoutABitmapSaysTheImageFailed() throws Exception {
        Screens.logIn("101");
        PersonalMainActivity archive = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
        Screens.idle();
        archive.startPhotoZoom(Uri.parse("file:///sdcard/portrait.jpg"));
        Intent crop = shadowOf(archive).getNextStartedActivity();
        shadowOf(archive).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", "portrait.jpg"));
        assertEquals("获取图像失败", ShadowToast.getTextOfLatestToast());
    }

    /** Touches the archive's row with this word and opens the list it starts. */
    private static android.view.View open(PersonalMainActivity archive, String row) throws Exception {
        Screens.touch(Screens.withText(archive, row));
        Intent next = shadowOf(archive).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Screens.idle();
        return list.getWindow().getDecorView();
    }
}
