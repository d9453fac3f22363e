package app.font.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a picture file into the system album.
 */
public class AlbumHelper {

    /**
     * Copies the picture at path into the album; with showToast the user is told the result.
     * Returns whether it was saved.
     */
    public static boolean saveToAlbum(String path, boolean showToast) {
        File file = new File(path);
        boolean saved = false;
        if (file.exists()) {
            Context context = QsHelper.getApplication();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
            try {
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        if (out != null) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                            saved = true;
                        }
                    }
                }
            } catch (Exception e) {
                saved = false;
            }
        }
        if (showToast) QsToast.show(saved ? "已保存到相册" : "保存失败");
        return saved;
    }
}
