/*
 * Drives the app from its launcher intent through up to eight activities, following each activity
 * that the previous one starts. Every screen is idled, drawn into a bitmap together with any
 * dialog it shows, and written as a numbered PNG. When a dialog is open, its positive button is
 * clicked before the next started activity is taken from the application's shadow. The run stops
 * when no loadable activity was started or the cap is reached.
 */
package com.prinerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

/**
 * The start of the app, as a host runs it: the backend stand-in, then the application and the
 * launcher activity from the manifest, then each activity that the app starts, each saved as a
 * PNG under target/start/. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /**
     * Caps the chain, so screens that keep starting one another still end the test.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The manifest's launcher activity. If there is none, this is null and the loop never
        // runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File out = new File("target/start");
        out.mkdirs();
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Gives the backend answers time to arrive before the screen is drawn.
            idle();
            // The screen's number comes first, so the files sort in the order they were opened,
            // for example "2-MainActivity.png".
            File png = new File(out, screen + "-" + activity.getClass().getSimpleName() + ".png");
            save(activity, png);
            System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + png);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen, so only one that is still showing
            // is answered.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  with a dialog open; the user agrees to it");
                dialog.findViewById(R.id.tv_positive).performClick();
                idle();
            }
            // Moves on to whatever the screen or the dialog's button started; null ends the loop.
            intent = next(app);
        }
    }

    /** The next activity that the app started and that this build holds. */
    private static Intent next(Application app) {
        Intent intent;
        // Drains the started-activity queue in order and returns the first class that can be
        // loaded. Entries that cannot be loaded are logged and dropped.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            try {
                Class.forName(intent.getComponent().getClassName());
                return intent;
            } catch (ClassNotFoundException e) {
                System.out.println("the app starts " + intent.getComponent().getClassName() + ", which is not in this build");
            }
        }
        return null;
    }

    /**
     * Runs the main looper 20 times with 100 ms sleeps between runs, about two seconds, so work
     * threads can post their results. An interrupt stops the wait early.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Picks up what was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of zero, so a screen not yet laid out
        // still gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog over the screen. For example, a 1080-wide screen with an 800-wide
            // dialog shifts it right by 140.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
