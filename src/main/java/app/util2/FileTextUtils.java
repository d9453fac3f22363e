/*
 * Reads a whole file as UTF-8 text and writes text to a file, replacing or appending. Writes use
 * the platform default charset, so reading back matches only when that default is UTF-8.
 */
package app.util2;

import com.garletix.qsbase.common.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class FileTextUtils {
    public static String readFile(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        // The array is sized from file.length() cast to int, and one read call fills it.
        int length = (int) file.length();
        byte[] temp = new byte[length];
        in.read(temp, 0, length);
        String content = new String(temp, "UTF-8");
        in.close();
        return content;
    }

    public static void writeFile(String conent, File file, boolean append) throws Exception {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The parent directories and the file are created first; a write error is printed,
        // rethrown, and the writer is still closed.
        if (!file.exists()) {
            file.createNewFile();
        }
        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(file, append), Charset.defaultCharset());
            if (append) {
                out.append(conent);
            } else {
                out.write(conent);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            StreamUtil.close(out);
        }

    }
}
