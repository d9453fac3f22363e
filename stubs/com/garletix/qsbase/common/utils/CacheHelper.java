// Stand-in for the QsBase framework (no registry serves it): keeps objects as JSON files, under a
// key in the app's cache folder or in a given file.
package com.garletix.qsbase.common.utils;

import com.garletix.qsbase.common.log.L;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public final class CacheHelper {
    private static final Gson GSON = new Gson();

    private CacheHelper() {
    }

    private static File fileOf(String key) {
        File dir = new File(QsHelper.getApplication().getCacheDir(), "qs_cache");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, key);
    }

    public static void saveObject2File(Object object, String key) {
        saveObject2File(object, fileOf(key));
    }

    public static void saveObject2File(Object object, File file) {
        if (object == null || file == null) return;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            GSON.toJson(object, writer);
        } catch (Exception e) {
            L.e("CacheHelper", e);
        } finally {
            StreamUtil.close(writer);
        }
    }

    public static <T> T getObjectFromFile(String key, Class<T> clazz) {
        return getObjectFromFile(fileOf(key), clazz);
    }

    public static <T> T getObjectFromFile(File file, Class<T> clazz) {
        if (file == null || !file.isFile()) return null;
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return GSON.fromJson(reader, clazz);
        } catch (Exception e) {
            L.e("CacheHelper", e);
            return null;
        } finally {
            StreamUtil.close(reader);
        }
    }
}
