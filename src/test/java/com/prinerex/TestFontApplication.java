package com.prinerex;

import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the tests run it (Robolectric takes "Test" + the manifest's application when it exists): at each test's end,
 * while its environment still stands, it closes every window left open, as leaving the screens does on a phone. The app's
 * threads outlive a test (an SMS code's countdown ticks for a minute, a late answer fills a list); a post of theirs that the
 * main looper runs while Robolectric sets the next test up, before that test has an application, would lay out an open
 * window and fail that test.
 */
public class TestFontApplication extends FontApplication implements TestLifecycleApplication {
    @Override public void beforeTest(Method method) {
    }

    @Override public void prepareTest(Object test) {
    }

    @Override public void afterTest(Method method) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) windows.removeView(root, true);
        }
    }
}
