package app.core.common.util;

import android.os.Build;

/**
 * Tells the maker's system the phone runs, from the build's manufacturer and brand.
 */
public class RomUtil {
    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
