/*
 * Writes a 640 by 640 PNG into the activity's files folder, opens the exercise share sheet on that
 * file, touches the QQ zone entry, and then decodes the file again to confirm its width is still
 * 640.
 */
package com.prinerex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperaDlgExerciseTest {

    /** Sharing a picture to QQ zone sends a reduced copy and leaves the picture itself as it was. */
    @Test
    public void theQQZoneShareKeepsThePicture() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(screen.getFilesDir(), "exercise.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Native graphics mode makes compress write a real PNG that BitmapFactory can decode
            // afterwards.
            Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OperaDlgExercise sheet = new OperaDlgExercise(screen, picture.getPath());
        sheet.show();
        sheet.getContentView().findViewById(R.id.layout_popmenus_share_qqzone).performClick();
        Screens.idle();
        // Only the width is compared; a sheet that scaled the file in place would leave it
        // narrower than 640.
        assertEquals(640, BitmapFactory.decodeFile(picture.getPath()).getWidth());
    }
}
