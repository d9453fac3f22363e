package app.common.core.typeface.cache;

import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

/**
 * Typefaces read from font files, kept by path so that each file is read once.
 */
public class TypefaceCache {
    private static final TypefaceCache INSTANCE = new TypefaceCache();

    private final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static TypefaceCache getInstance() {
        return INSTANCE;
    }

    /** The typeface of the file, or null when the file is missing or not a font. */
    public synchronized Typeface getTypeface(String path) {
        if (path == null) return null;
        Typeface face = cache.get(path);
        if (face == null && new File(path).exists()) {
            try {
                face = Typeface.createFromFile(path);
                cache.put(path, face);
            } catch (RuntimeException e) {
                face = null;
            }
        }
        return face;
    }
}
