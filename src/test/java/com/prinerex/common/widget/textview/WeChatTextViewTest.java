/*
 * Renders a WeChatTextView from two TextModel items, plain text ab then a link titled cd, inside a
 * real activity, and taps it at measured x offsets. What a tap opens is read from the intent
 * Robolectric records as the next started activity, null when none.
 */
package com.prinerex.common.widget.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatTextViewTest {

    /** A tap on the letter before a link opens nothing; a tap on the link opens it. */
    @Test
    public void onlyATapOnTheLinkOpensIt() {
        WeChatTextView view = shown("http://127.0.0.1/lesson");
        // a and b are the widths of one letter each in the view's paint; a + 1 lands inside b, the
        // letter before the link, and a + b + 1 inside c, the link's first letter.
        float a = view.getPaint().measureText("a"), b = view.getPaint().measureText("b");
        tap(view, a + 1);
        // getNextStartedActivity also removes the intent it returns, so the later check sees only
        // the link tap's intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(view, a + b + 1);
        // The http link opens an activity that gets it in the bundle_key_url extra.
        assertEquals("http://127.0.0.1/lesson", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("bundle_key_url"));
    }

    /** A weixin link with no url in it is handed to the app that opens such links. */
    @Test
    public void aWeixinLinkIsHandedOn() {
        WeChatTextView view = shown("weixin://dl/officialaccounts");
        // measureText("ab") + 1 is one pixel past the plain text, on the link's first letter.
        tap(view, view.getPaint().measureText("ab") + 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This link is handed on as the intent's data uri rather than in bundle_key_url.
        assertEquals("weixin://dl/officialaccounts", started.getDataString());
    }

    /**
     * Attaches the view to an activity's content and idles so layout and the set text are done
     * before any tap; the tap offsets assume the title cd is drawn right after ab.
     */
    private static WeChatTextView shown(String url) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WeChatTextView view = new WeChatTextView(screen);
        FrameLayout root = new FrameLayout(screen);
        root.addView(view);
        screen.setContentView(root);
        view.setText(Arrays.asList(model("text", "ab", null), model("link", url, "cd")));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Fills a TextModel's type, value and title; title is null for plain text.
     */
    private static ModelOpenClassReLookList.TextModel model(String type, String val, String title) {
        ModelOpenClassReLookList.TextModel model = new ModelOpenClassReLookList.TextModel();
        model.type = type;
        model.val = val;
        model.title = title;
        return model;
    }

    /**
     * Sends a down and then an up at the same point, 50 ms apart in event time, at y 5 near the
     * top line, and idles so any started activity is recorded.
     */
    private static void tap(WeChatTextView view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
