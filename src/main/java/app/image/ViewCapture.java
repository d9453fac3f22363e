package app.image;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.prinerex.common.utils.ViewAnimUtils;

/**
 * The preview's view capture: where the looked-at view stands on the screen, and its picture.
 */
public class ViewCapture {

    public static Point getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    public static Bitmap toBitmap(View view) {
        return ViewAnimUtils.captureView(view);
    }
}
