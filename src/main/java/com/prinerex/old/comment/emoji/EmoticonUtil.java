/*
 * Maps emoji names to app drawables and supplies the img tags and image getter used to render them
 * in HTML text.
 */
package com.prinerex.old.comment.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * The pictures of the emoji: drawable "emoji_NAME" of the app.
 */
public class EmoticonUtil {
    public static int getEmoticonResId(String name, Context context) {
        // getIdentifier returns 0 when the app has no drawable by that name.
        return context.getResources().getIdentifier("emoji_" + name, "drawable", context.getPackageName());
    }

    /** The HTML of one emoji, whose picture the image getter gives. */
    public static String formatFaces(String name) {
        return "<img src='" + name + "'/>";
    }

    public static Html.ImageGetter getImageGetter(final Context context) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = getEmoticonResId(source, context);
                // An unknown name yields no drawable, so that image is not drawn.
                if (id == 0) return null;
                Drawable drawable = context.getResources().getDrawable(id);
                // The picture is 20dp square, so a density of 2 gives 40 pixels.
                int size = (int) (20 * context.getResources().getDisplayMetrics().density);
                drawable.setBounds(0, 0, size, size);
                return drawable;
            }
        };
    }
}
