/*
 * Compresses a file to a gzip copy at its path plus ".gz", and expands a ".gz" file to its path
 * without ".gz". Each can delete the source afterwards. The file and path methods open the streams
 * and pass them to the stream helpers. compressStream closes the output it wraps, while
 * decompressStream closes only the input, so the callers close the output themselves.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 文件直接压缩以.gz结尾
 */

public abstract class GzipUtils {

    /**
     * 压缩gzip格式
     *
     * @param isDeleteFile 是否删除源文件
     */
    public static void compressFile(File file, boolean isDeleteFile) throws Exception {
        // The output path is the source path with ".gz" appended, e.g. "a.txt" becomes "a.txt.gz".
        FileInputStream inputStream = new FileInputStream(file);
        FileOutputStream outputStream = new FileOutputStream(file.getPath() + ".gz");
        compressStream(inputStream, outputStream);
        inputStream.close();
        outputStream.flush();
        outputStream.close();
        // The source is deleted only after both streams are closed; any earlier exception leaves
        // it in place.
        if (isDeleteFile) {
            file.delete();
        }
    }

    /**
     * Reads in 1024-byte chunks until end of stream. Closing the gzip stream also closes the given
     * output stream, but not the input stream.
     */
    public static void compressStream(InputStream inputStream, OutputStream outputStream) throws Exception {
        GZIPOutputStream gos = new GZIPOutputStream(outputStream);
        byte[] buff = new byte[1024];
        int n;
        while ((n = inputStream.read(buff, 0, buff.length)) != -1) {
            gos.write(buff, 0, n);
        }
        // finish writes the gzip trailer, without which the output would not decompress fully.
        gos.finish();
        gos.flush();
        // 关闭流
        gos.close();
    }

    public static void compressPath(String path, boolean isDeleteFile) throws Exception {
        File file = new File(path);
        compressFile(file, isDeleteFile);
    }

    /**
     * 解压gz格式的文件，输出到去掉.gz后的路径
     *
     * @param isDeleteFile 是否删除源文件
     */
    public static void decompressFile(File file, boolean isDeleteFile) throws Exception {
        FileInputStream inputStream = new FileInputStream(file);
        // replace removes every ".gz" anywhere in the path, e.g. "/x.gz/y.gz" becomes "/x/y".
        FileOutputStream outputStream = new FileOutputStream(file.getPath().replace(".gz", ""));
        decompressStream(inputStream, outputStream);
        inputStream.close();
        outputStream.flush();
        outputStream.close();
        if (isDeleteFile) {
            file.delete();
        }
    }

    public static void decompressStream(InputStream inputStream, OutputStream outputStream) throws Exception {
        GZIPInputStream gzin = new GZIPInputStream(inputStream);
        byte[] buff2 = new byte[1024];
        int n2;
        while ((n2 = gzin.read(buff2, 0, buff2.length)) != -1) {
            outputStream.write(buff2, 0, n2);
        }
        // Closing gzin closes the given input stream; the output stays open for the caller.
        gzin.close();
    }

    /**
     * 解压gz格式的文件，输出到去掉.gz后的路径
     *
     * @param isDeleteFile 是否删除源文件
     */
    public static void decompressPath(String path, boolean isDeleteFile) throws Exception {
        File file = new File(path);
        decompressFile(file, isDeleteFile);
    }

    /**
     * 删除指定路径的文件
     */
    public static void deleteFile(String path) {
        // A missing file is ignored, and a failed delete is not reported.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
