/*
 * Scans external MediaStore images and turns the result into ImageGroup and ImageItem objects.
 * queryImagePaths runs the content query and keeps only paths whose file still exists.
 * loadImageGroups caches that list, reversed, in a static field and builds a fresh single group
 * from the cache on every call. The cache is shared across the process and is re-queried only on
 * refresh or while it is still null.
 */
package app.photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageRepository {

    /**
     * Reversed path list shared by every caller; it is null until the first loadImageGroups call.
     */
    public static List<String>      cachedPaths;
    public static ImageRepository      instance;

    /**
     * Lazily creates the shared instance under a class-wide lock on first use.
     */
    public static ImageRepository getInstance() {
        if (instance == null) {
            synchronized (ImageRepository.class) {
                if (instance == null) instance = new ImageRepository();
            }
        }
        return instance;
    }

    public static List<String> queryImagePaths(Context context) {
        List<String> paths = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) return paths;

        if (cursor.getCount() <= 0) {
            cursor.close();
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the DATA column is absent; the finally block
                // still closes the cursor.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path == null) continue;
                File file = new File(path);
                // Rows whose file is gone from disk are skipped, so the list can be shorter than
                // the cursor count.
                if (file.exists()) paths.add(path);
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    public synchronized List<ImageGroup> loadImageGroups(boolean refresh) {
        if (refresh || cachedPaths == null) {
            List<String> pathList = queryImagePaths(QsHelper.getApplication());
            // The query sets no sort order, so this flips whatever order the provider returned;
            // for example, [a, b, c] is cached as [c, b, a].
            Collections.reverse(pathList);
            cachedPaths = pathList;
        }
        // New items are built on every call, so marking one as selected never changes the cache;
        // each item's index is its position in the reversed list.
        List<ImageGroup> groups = new ArrayList<>();
        ImageGroup group = new ImageGroup();
        groups.add(group);
        List<ImageItem> items = new ArrayList<>();
        group.setItems(items);

        int size = cachedPaths.size();
        for (int i = 0; i < size; i++) {
            String path = cachedPaths.get(i);
            ImageItem item = new ImageItem();
            item.setPath(path);
            item.setIndex(String.valueOf(i));
            item.setName(path);
            items.add(item);
        }
        return groups;
    }
}
