package app.font.common.widget.typeface;

import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a font file once and keeps its Typeface, keyed by path. A missing or unreadable file gives
 * null, and is tried again next time.
 */
public class TypefaceLoader {
    private static TypefaceLoader instance;
    private final Map<String, Typeface> cache = new HashMap<>();

    public static synchronized TypefaceLoader getInstance() {
        if (instance == null) instance = new TypefaceLoader();
        return instance;
    }

    public synchronized Typeface loadTypeface(String path) {
        if (path == null) return null;
        Typeface typeface = cache.get(path);
        if (typeface != null) return typeface;
        if (!new File(path).isFile()) return null;
        try {
            typeface = Typeface.createFromFile(path);
        } catch (Exception e) {
            return null;
        }
        cache.put(path, typeface);
        return typeface;
    }
}
