package com.prinerex.util;

import android.content.Context;

/**
 * Looks resources up by name.
 */
public class ResourceUtils {
    /** The id of the app's string of that name, or 0 when there is none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
