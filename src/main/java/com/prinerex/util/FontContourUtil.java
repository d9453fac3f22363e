/*
 * Declares a callback that reports a success flag and a resulting bitmap.
 */
package com.prinerex.util;

import android.graphics.Bitmap;

public class FontContourUtil {
    public interface FontContourUtilListener{
        public void getFontImageFinished(boolean result, Bitmap bitmap);
    }
}
