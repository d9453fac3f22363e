/*
 * Extracts and builds zip archives. unzipAndUpdate and unzipFile resolve each entry against a
 * destination folder and run it through checkInsideDir, which throws when the canonical path falls
 * outside that folder. unzipAndUpdate catches its failures and reports them as a boolean result.
 * unzipFile, addToZip and zipFiles pass their IOExceptions to the caller. zipFiles opens one
 * ZipOutputStream and hands each file to addToZip, which walks directories recursively.
 */
package app.util2;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipFileUtil {
    private static final String TAG = "ZipFileUtil";

    public static boolean unzipAndUpdate(String fileSrc, String fileDes, boolean deleteSource) {
        L.i(TAG, "unzipAndUpdateDatabase  fileSrc=" + fileSrc + "   fileDes:" + fileDes);
        File temp = new File(fileSrc);
        if (!temp.exists()) {
            L.e(TAG, "source not exists.......path:" + fileSrc);
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(fileSrc);
            Enumeration emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                // Turns backslash separators into '/' so entries made on Windows still form nested
                // paths.
                String zipEntryName = entry.getName().replace('\\', '/');

                if (entry.isDirectory()) {
                    File file = new File(fileDes, zipEntryName);
                    // Runs before anything is created. If the check throws, the outer catch
                    // returns false, and entries already extracted stay on disk.
                    checkInsideDir(new File(fileDes, ""), file);
                    file.mkdirs();
                } else {
                    File targetFile = new File(fileDes, zipEntryName);
                    checkInsideDir(new File(fileDes, ""), targetFile);

                    InputStream inputStream = zipFile.getInputStream(entry);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    if (targetFile.exists()) {
                        // An existing file is removed first, so the new content fully replaces it.
                        targetFile.delete();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 2048);

                    byte[] buffer = new byte[2048];
                    try {
                        int len;
                        while ((len = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
                            bufferedOutputStream.write(buffer, 0, len);
                        }
                        bufferedOutputStream.flush();
                    } catch (Exception e) {
                        // A copy error on one entry is only printed. Extraction moves on and the
                        // method can still return true.
                        e.printStackTrace();
                    } finally {
                        StreamUtil.close(bufferedInputStream);
                        StreamUtil.close(bufferedOutputStream);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns before the deleteSource step, so a failed extraction keeps the archive.
            return false;
        } finally {
            try {
                if (zipFile != null)
                    zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The source is deleted only after extraction ends without error. A failed delete does not
        // change the true result.
        if (deleteSource) {
            File f = new File(fileSrc);
            try {
                if (f.exists()) {
                    f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 把 zip 文件解压到指定目录.
     *
     * @param zipFile 要解压的 zip 文件
     * @param descDir 解压目标目录
     */
    public static void unzipFile(File zipFile, String descDir) throws IOException {
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        InputStream is = null;
        OutputStream os = null;
        try {
            for (Enumeration entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                is = zip.getInputStream(entry);

                String outPath = (descDir + File.separator + entry.getName());
                // Converts the path to ISO-8859-1 bytes and reads those bytes again as UTF-8
                // before building the file.
                String string = new String(outPath.getBytes("8859_1"), "UTF-8");
                String name = string;
                //判断路径是否存在,不存在则创建文件路径
                File file = new File(name);
                // Checked before parent folders or the file are created, so a rejected entry
                // leaves nothing behind and its IOException stops the whole extraction.
                checkInsideDir(new File(descDir + File.separator), file);
                if (!file.exists()) {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                }
                os = new FileOutputStream(file);
                int len = 0;
                byte[] buf = new byte[1024 * 1024];
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
            }
        } finally {
            // 关闭流
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    private static void checkInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // Both paths are canonical, so ".." parts and symlinks are resolved first. Matching
        // against base plus a separator stops a sibling such as /data/out2 from passing for base
        // /data/out.
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("zip entry is outside of the target dir: " + file.getPath());
        }
    }

    public static void addToZip(File f, ZipOutputStream zos, String basePath) throws IOException {
        // No leading separator is added at the top level. A file inside folder docs becomes "docs"
        // + separator + name.
        String entryName = basePath + (basePath.trim().length() == 0 ? "" : File.separator) + f.getName();
        entryName = new String(entryName.getBytes("8859_1"), "UTF-8");
        BufferedInputStream bis = null;
        try {
            // Only files get entries. A folder is represented by its children's paths, so empty
            // folders are left out of the archive.
            if (!f.isDirectory()) {
                byte[] buf = new byte[1024 * 1024];
                bis = new BufferedInputStream(new FileInputStream(f), 1024 * 1024);
                zos.putNextEntry(new ZipEntry(entryName));
                int count;
                while ((count = bis.read(buf)) != -1) {
                    zos.write(buf, 0, count);
                }
                bis.close();
                zos.flush();
                zos.closeEntry();
            } else {
                // Each child's base path is this folder's entry name, so nesting is rebuilt one
                // level per recursion.
                for (File child : f.listFiles()) {
                    addToZip(child, zos, entryName);
                }
            }
        } finally {
            if (bis != null) {
                bis.close();
            }
        }
    }

    /**
     * 压缩文件
     */
    public static void zipFiles(ArrayList<File> fileList, File zip) throws IOException {
        ZipOutputStream zipout = null;
        try {
            // Closing zipout in finally writes the archive's central directory and closes the file
            // stream underneath it.
            zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip), 1024 * 1024));
            for (File f : fileList) {
                addToZip(f, zipout, "");
            }
        } finally {
            if (zipout != null) {
                zipout.close();
            }
        }
    }
}
