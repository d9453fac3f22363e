/*
 * Static helpers for the app's file work: copying assets, files and directory trees, moving and
 * recursively deleting, hashing, sizing and listing files, and turning files or content URIs into
 * paths and shareable URIs. The tree walkers (copyDirectory, copyDirectoryTree, moveDirectory,
 * deleteRecursively, getDirectorySize, collectFilesRecursive) call themselves for subdirectories.
 * The copy walkers hand each plain file to copyFile, so their handling of a single file is set
 * there. Asset copies read through the application's AssetManager, and size text and URIs use the
 * application context from QsHelper, so those calls need the application to be running. Short
 * names such as copy, move, delete and countFiles forward to the longer methods.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import com.prinerex.FontApplication;
import com.prinerex.common.model.AppConfig;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * 根据后缀统计文件数量
     *
     * @param directoryPath 待统计文件夹路径
     * @param suffix be choosed file's name suffix
     * @return the count of this directory
     */
    public static int countFilesBySuffix(String directoryPath, String suffix) {
        // A null path or suffix gives 0, as does a path that is not a directory.
        if (directoryPath == null || suffix == null) return 0;
        File directory = new File(directoryPath);
        if (directory.isDirectory()) {
            // Only direct entries are counted, directories included when their name matches, and
            // the match is case-sensitive: with suffix ".ttf", a.ttf, b.TTF and c.ttf give 2.
            File[] files = directory.listFiles(new NameSuffixFilter(suffix));
            return files.length;
        }
        return 0;
    }

    /**
     * copy asset file to dist file
     *
     * @param fileName asset file name
     * @param desFile dist file
     */
    public static void copyAssetFile(String fileName, File desFile) {
        if (TextUtils.isEmpty(fileName) || desFile == null) {
            L.e("FileUtil", "copyAssetFile.....assets file name is empty or target file is null");
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fos = null;
        // desFile must have a parent path, because its parent is used without a null check.
        File parentFile = desFile.getParentFile();
        // An old target is deleted only when the parent already existed; a newly made parent
        // cannot hold one.
        if (!parentFile.exists()) {
            boolean mkdirs = parentFile.mkdirs();
            if (!mkdirs) {
                L.e("FileUtil", "copyAssetFile.....cannot create directory.");
                return;
            }
        } else if (desFile.exists()) {
            boolean delete = desFile.delete();
            L.e("FileUtil", "copyAssetFile.....delete old file:" + delete);
        }
        // Read and write errors are printed and not rethrown, so the caller gets no result; a
        // partly written file is deleted.
        try {
            inputStream = QsHelper.getApplication()
                                  .getAssets()
                                  .open(fileName);
            // Opening with append false truncates anything still at the target after the delete
            // above.
            fos = new FileOutputStream(desFile, false);
            byte[] buff = new byte[1024 * 10];
            int n;
            // The loop ends when read returns -1 at end of stream.
            while ((n = inputStream.read(buff)) > 0) {
                fos.write(buff, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            desFile.delete();
        } finally {
            if (inputStream != null) StreamUtil.close(inputStream);
            if (fos != null) StreamUtil.close(fos);
        }
    }

    /**
     * copy asset file to desDir
     *
     * @param assetFileName file name
     * @param desDir        copy file to desDir
     */
    public static void copyAssetFileToDirectory(String assetFileName, File desDir) {
        if (TextUtils.isEmpty(assetFileName) || desDir == null) {
            L.e("FileUtil", "copyAssetFileToDirectory..........file name is empty or desDir is null");
            return;
        }
        if (!desDir.exists()) {
            boolean mkdirs = desDir.mkdirs();
            if (!mkdirs) {
                L.i("FileUtil", "copyAssetFileToDirectory........ make dir failed, path:" + desDir.getPath());
                return;
            }
        }
        // The target keeps the asset's name, so an asset name with folders such as "fonts/a.ttf"
        // lands in that subpath of desDir, and that folder must already exist for createNewFile to
        // succeed.
        File targetFile = new File(desDir, assetFileName);
        // The old file must go first because the stream below opens in append mode; without the
        // delete, the asset bytes would be added after the old content.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        L.e("test", "desDir=" + desDir);
        L.e("test", "fileName=" + assetFileName);
        L.e("test", "targetFile=" + targetFile);

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = FontApplication.getInstance()
                                .getAssets()
                                .open(assetFileName);
            // createNewFile makes an empty file that the append-mode stream then fills.
            targetFile.createNewFile();
            fos = new FileOutputStream(targetFile, true);
            byte[] buff = new byte[1024 * 10];
            int n;
            while ((n = is.read(buff)) > 0) {
                fos.write(buff, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy leaves no partial file behind.
            targetFile.delete();
        } finally {
            if (is != null) StreamUtil.close(is);
            if (fos != null) StreamUtil.close(fos);
        }
    }

    /**
     * copy asset file to desDir, after clear old file
     *
     * @param assetFileName file name
     * @param desDir        copy file to desDir
     */
    public static void clearAndCopyAssetFile(String assetFileName, String desDir) {
        if (TextUtils.isEmpty(assetFileName) || desDir == null) return;
        File tempFile = new File(desDir, assetFileName);
        // Only a directory sitting at the target name is removed here, with itself; a plain file
        // of that name is replaced inside copyAssetFileToDirectory.
        if (tempFile.exists() && new File(desDir, assetFileName).isDirectory()) {
            deleteRecursively(new File(desDir, assetFileName), true);
        }
        // desDir is created by the called method when missing.
        copyAssetFileToDirectory(assetFileName, new File(desDir));
    }

    /**
     * copy File to desDir
     *
     * @param srcDir  srcDir File
     * @param destDir desDir File
     * @return boolean result
     * @throws IOException exception
     */
    public static boolean copyDirectory(File srcDir, File destDir) throws IOException {
        // False is returned only for a null or non-directory source; after the walk the result is
        // true whatever each copyFile returned, while moveDirectory is the variant that combines
        // those results.
        if (srcDir == null || destDir == null || !srcDir.exists() || !srcDir.isDirectory()) {
            L.e("FileUtil", "srcDir or destDir is null, or srcDir is not directory......");
            return false;
        }
        // The mkdirs result is not checked here; copyFile tries to create the parent again for
        // each file.
        if (!destDir.exists()) {
            destDir.mkdirs();
            L.i("FileUtil", "make dir......path:" + destDir.getPath());
        }
        File[] files = srcDir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                // A same-named file already in destDir is replaced, since copyFile deletes it
                // first.
                copyFile(file, new File(destDir.getPath(), file.getName()));
            } else if (file.isDirectory()) {
                copyDirectory(file, new File(destDir.getPath(), file.getName()));
            }
        }
        return true;
    }

    /**
     * copy file from sourcePath to destPath, if desPath is exists, and overwrite is true, will delete the old file
     *
     * @param sourcePath path
     * @param destPath   path
     * @param overwrite  whether delete old destPath file
     * @return boolean result
     */
    public static boolean copyFileByPath(String sourcePath, String destPath, boolean overwrite) {
        File sourceFile = new File(sourcePath);
        // The source must be an existing regular file; a directory returns false.
        if (!sourceFile.exists()) return false;
        if (!sourceFile.isFile()) return false;

        File targetFile = new File(destPath);
        // With overwrite false an existing target is left untouched and false is returned; with
        // overwrite true it is deleted before copying.
        if (targetFile.exists()) {
            if (overwrite) {
                new File(destPath).delete();
            } else {
                return false;
            }
        } else {
            // The parent is created only when the target does not yet exist, and false is returned
            // if it cannot be made.
            if (!targetFile.getParentFile()
                           .exists() && !targetFile.getParentFile()
                                                   .mkdirs()) return false;
        }
        FileInputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(targetFile);
            byte[] bt = new byte[1024];
            int c;
            while ((c = is.read(bt)) != -1) {
                os.write(bt, 0, c);
            }
            // True is returned only after the whole source has been written; the finally block
            // still closes both streams.
            return true;
        } catch (java.io.FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (is != null) StreamUtil.close(is);
            if (os != null) StreamUtil.close(os);
        }
    }

    /**
     * copy file from src to dest
     *
     * @param src src file
     * @param dest dest file
     * @return boolean result
     */
    public static boolean copyFile(File src, File dest) {
        // src and dest must be non-null; a directory on either side or a missing source returns
        // false.
        if (src.isDirectory() || dest.isDirectory() || !src.exists()) {
            return false;
        }
        // If the parent cannot be created, opening the output stream throws FileNotFoundException
        // and false is returned.
        if (!dest.getParentFile()
                 .exists()) {
            boolean mkdirs = dest.getParentFile()
                                 .mkdirs();
        } else if (dest.exists()) {
            dest.delete();
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            // The stream is flushed before the finally block closes it.
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtil.close(fos);
            StreamUtil.close(fis);
        }
        return true;
    }

    /**
     * @param source       源文件
     * @param targetFolder 目标目录
     * @return 执行完成后的状态 true 为成功  false 为失败
     */
    public static boolean copyDirectoryTree(File source, File targetFolder) throws IOException {
        // The target is created first, so the check below fails only when creation did not
        // succeed, the target is a plain file, or the source is not a directory.
        if (!targetFolder.exists()) targetFolder.mkdirs();
        if (!source.isDirectory() || !targetFolder.isDirectory()) return false;
        File[] files = source.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // Paths are joined with "/"; results of copyFile and of the nested calls do not
                // affect the returned true.
                File newFile = new File(targetFolder.getPath() + "/" + files[i].getName());
                copyFile(files[i], newFile);
            } else if (files[i].isDirectory()) {
                File newDir = new File(targetFolder.getPath() + "/" + files[i].getName());
                copyDirectoryTree(files[i], newDir);
            }
        }
        return true;
    }

    /**
     * 删除文件或文件夹下所有文件，delSelf为true时同时删除目录本身
     *
     * @param delSelf true, 递归删除自身目录, false,目录下所有文件都被删除，但目录不被删除
     * @return true表示执行完， false表示该目录不存在
     */
    public static boolean deleteRecursively(File targetDir, boolean delSelf) {
        // False comes only for a null or missing target; every other case returns true whether or
        // not each delete succeeded.
        if (targetDir == null || !targetDir.exists()) return false;

        // A plain file is deleted even when delSelf is false, so delSelf only matters for
        // directories.
        if (targetDir.isFile()) {
            targetDir.delete();
        } else {
            File[] leafs = targetDir.listFiles();
            // listFiles gives null when the directory cannot be read, and that case is handled
            // like an empty directory.
            if (leafs == null || leafs.length == 0) {
                if (delSelf) {
                    targetDir.delete();
                }
            } else {
                for (File f : leafs) {
                    if (f.isFile()) {
                        f.delete();
                    } else if (f.isDirectory()) {
                        // Subdirectories are always removed together with themselves; only the top
                        // directory follows delSelf, so calling with false on dir holding a.txt
                        // and sub/b.txt leaves an empty dir.
                        deleteRecursively(f, true);
                    }
                }
                if (delSelf) {
                    targetDir.delete();
                }
            }
        }
        return true;
    }

    /**
     * 批量删除路径文件
     */
    public static void deleteFiles(String[] files) {
        if (files == null) return;
        for (String f : files) {
            if (!TextUtils.isEmpty(f)) {
                // With delSelf false, a path naming a directory is emptied but kept, while a path
                // naming a file is deleted.
                deleteRecursively(new File(f), false);
            }
        }
    }

    /**
     * 获取文件Md5值
     *
     * @param file 文件
     * @return md5字符串
     */
    public static String getFileMd5(File file) {
        // file must be non-null; anything that is not a regular file gives null.
        if (!file.isFile()) return null;

        MessageDigest digest = null;
        InputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            // A missing algorithm or any read error returns null.
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtil.close(in);
        }
        // Signum 1 keeps the digest positive, and the value is zero-padded to 32 hex digits.
        BigInteger bigInt = new BigInteger(1, digest.digest());

        return String.format("%032x", bigInt);
    }

    /**
     * 获取多个文件/文件夹总大小的文本描述
     */
    public static String getTotalSizeText(ArrayList<File> files) {
        // The fixed placeholder text is returned for a null or empty list and also when all
        // entries add up to 0 bytes.
        String sizeText = "无";
        if (files == null || files.size() == 0) return sizeText;

        long totalSize = 0L;
        for (File f : files) {
            // Entries may be files or directories; missing ones add 0.
            totalSize += getDirectorySize(f);
        }
        if (totalSize != 0L) {
            sizeText = formatFileSize(totalSize);
        }
        return sizeText;
    }

    /**
     * 获取文件夹大小（递归）
     *
     * @param file File实例
     * @return long值，file所表示文件(夹)的大小
     */
    public static long getDirectorySize(File file) {
        if (file == null || !file.exists()) return 0L;

        // Only file lengths are summed while recursing; directories add nothing of their own, so
        // dir with a (100 B) and sub/b (50 B) gives 150.
        long size = 0;
        if (file.isFile()) {
            size += file.length();
        } else {
            File[] children = file.listFiles();
            for (File f : children) {
                size += getDirectorySize(f);
            }
        }
        return size;
    }

    /**
     * FilenameFilter that ignores dir and accepts names ending in suffix, case-sensitive;
     * countFilesBySuffix uses it.
     */
    public static class NameSuffixFilter implements FilenameFilter {
        public String suffix;

        public NameSuffixFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(suffix);
        }
    }

    /**
     * 格式化文件/文件夹大小
     *
     * @param len 文件/文件夹所占字节数大小
     * @return 格式化好的文件尺寸
     */
    public static String formatFileSize(long len) {
        // Units and wording come from the platform formatter and the application's locale.
        return Formatter.formatShortFileSize(QsHelper.getApplication(), len);
    }

    /**
     * 获取文件名
     *
     * @param filePath 文件路径
     * @return 文件名，带后缀
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        // The later of '/' or '\\' is used, so "a/b\\c.ttf" gives index 3 and "c.ttf"; with
        // neither, -1 makes substring return the whole path, and a trailing separator gives "".
        int index = lastSeparatorIndex(filePath);
        return filePath.substring(index + 1);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        try {
            // The DATA column is queried; a null cursor falls back to the URI's own path part.
            Cursor cursor = context.getContentResolver()
                                   .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
            } else {
                try {
                    // With no row or no DATA column, getString throws and control moves to the
                    // catch below.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    path = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A URI containing the fixed FileProvider prefix is mapped back to a file path by
            // replacing that prefix with the app root path; any other URI keeps path as it was,
            // normally null.
            String tempString = uri.toString();
            if (tempString.contains("content://com.prinerex.FileProvider/apk_path/Android/data/com.prinerex/files")) {
                path = tempString.replace("content://com.prinerex.FileProvider/apk_path/Android/data/com.prinerex/files", AppConfig.getAppRootPath());
            }
        }
        return path;
    }

    /**
     * 获取sd卡可用容量
     */
    public static long getSdcardAvailableMb() {
        File path = new File(AppConfig.getSdcardRootPath());
        StatFs stat = new StatFs(path.getPath());
        // Block size is widened to long before the multiply, so large cards do not overflow int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes are divided by 1024 twice, truncating to whole MiB: 4096 × 262144 blocks is 1 GiB
        // and gives 1024.
        return blockSize * availableBlocks / 1024 / 1024;
    }

    /**
     * 获取sdcard根目录
     */
    public static String getSdcardRootPath() {
        return AppConfig.getSdcardRootPath();
    }

    public static Uri getUriWithReadFlag(Intent intent, File file) {
        Uri intentUri;
        // The intent is changed in place: from N on the URI is a FileProvider content URI that the
        // receiver can open only with this read grant, while below N a file URI is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intentUri = FileUtil.getFileUri(file);
        return intentUri;
    }

    public static Uri getFileUriWithContext(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".FileProvider"; getUriForFile throws
            // IllegalArgumentException when the file lies outside the provider's configured paths.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        }
        return Uri.fromFile(file);
    }

    public static Uri getFileUri(File file) {
        return getFileUriWithContext(QsHelper.getApplication(), file);
    }

    public static int lastSeparatorIndex(String path) {
        // Both '/' and '\\' count as separators, and -1 means neither appears.
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /**
     * move File to desDir
     *
     * @param srcDir  srcDir File
     * @param destDir desDir File
     * @return boolean result
     * @throws IOException exception
     */
    public static boolean moveDirectory(File srcDir, File destDir) throws IOException {
        if (srcDir == null || destDir == null || !srcDir.exists() || !srcDir.isDirectory()) {
            L.e("FileUtil", "srcDir or destDir is null, or srcDir is not directory......");
            return false;
        }
        if (!destDir.exists()) {
            destDir.mkdirs();
            L.i("FileUtil", "make dir......path:" + destDir.getPath());
        }
        File[] files = srcDir.listFiles();
        // Results are combined with &=, so one failed file or subtree keeps the source tree; a
        // subdirectory that moved fully is already removed before siblings finish, so a partial
        // failure can leave data split across both trees.
        boolean allCopied = true;
        for (File file : files) {
            if (file.isFile()) {
                allCopied &= copyFile(file, new File(destDir.getPath(), file.getName()));
            } else if (file.isDirectory()) {
                allCopied &= moveDirectory(file, new File(destDir.getPath(), file.getName()));
            }
        }
        if (!allCopied) return false;
        //删除之前目录
        FileUtil.deleteRecursively(srcDir, true);
        return true;
    }

    /**
     * 读取文件内容为字符串
     *
     * @param filePath 文件路径
     * @return 文件内容字符串
     */
    public static String readFileToString(String filePath) {
        File file = new File(filePath);
        // A missing path or non-file returns "", and read errors also leave "".
        if (!file.exists() || !file.isFile()) return "";
        String result = "";
        FileInputStream fileInputStream = null;
        try {
            //字节输入流
            fileInputStream = new FileInputStream(filePath);
            //建立缓存区，一次读取文件流中的数据大小
            byte[] buffer = new byte[fileInputStream.available()];
            //将文件流读入缓存区
            fileInputStream.read(buffer);
            //将文件流转化为字符串
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) StreamUtil.close(fileInputStream);
        }
        return result;
    }

    /**
     * 读取目录中的文件写入到List，是包含子目录的
     */
    public static void listFilesBySuffix(final List<String> filePathLists, String filePath, final String suffix, final String includeName,
                                         final String excludeName) {
        collectFilesRecursive(new File(filePath), new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filePath) {
                final String SEPARATOR = "/";
                // The filter receives a full path rather than a bare name, so the name is cut
                // after the last '/'.
                String fileName = filePath.substring(filePath.lastIndexOf(SEPARATOR) + 1);
                // The file name's ending is compared to the suffix ignoring case.
                if (fileName.toLowerCase()
                            .endsWith(suffix.toLowerCase())) {
                    // Exclude wins over include, and a null includeName accepts every name with
                    // the suffix: suffix ".png", exclude "bg.png" rejects a/BG.PNG but accepts
                    // a/x.Png.
                    if (null != excludeName && fileName.equalsIgnoreCase(excludeName)) {
                        return false;
                    }
                    return null == includeName || fileName.equalsIgnoreCase(includeName);
                }
                return false;
            }
        }, filePathLists);
    }

    public static void collectFilesRecursive(File root, FilenameFilter filter, List<String> receiver) {
        // root must be a readable directory, since the listing is used without a null check.
        File[] files = root.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                collectFilesRecursive(file, filter, receiver);
            } else if (filter.accept(root, file.getPath())) {
                receiver.add("file://" + file.getPath());
            }
        }
    }

    /**
     * Both root getters return the app root path from AppConfig.
     */
    public static String getRootPath() {
        return AppConfig.getAppRootPath();
    }

    public static String getRootDir() {
        return getRootPath();
    }

    /**
     * deleteFile and delete are aliases of deleteRecursively with the same return rules.
     */
    public static boolean deleteFile(File file, boolean delSelf) {
        return deleteRecursively(file, delSelf);
    }

    public static boolean delete(File file, boolean delSelf) {
        return deleteRecursively(file, delSelf);
    }

    public static int countFiles(String directoryPath, String suffix) {
        return countFilesBySuffix(directoryPath, suffix);
    }

    /**
     * Copies a file, or a directory with all it holds; false when the copy fails.
     */
    public static boolean copy(File src, File dest) {
        try {
            // Only copyDirectory can throw IOException; copyFile reports failure through its
            // return value.
            return src.isDirectory() ? copyDirectory(src, dest) : copyFile(src, dest);
        } catch (IOException e) {
            L.e("FileUtil", "copy failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Moves a file or a directory; false when the move fails.
     */
    public static boolean move(File src, File dest) {
        try {
            if (src.isDirectory()) return moveDirectory(src, dest);
            // && short-circuits, so the source is deleted only after copyFile returned true, and
            // the result of that delete becomes the return value.
            return copyFile(src, dest) && src.delete();
        } catch (IOException e) {
            L.e("FileUtil", "move failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * One character of a personal font and its written picture: its code, the character itself,
     * the picture's name and path, and the keys the character lists sort by.
     */
    public static class CharRecord {
        public String code;
        public String text;
        public String charValue;
        public String name;
        public String path;
        public String sortKey;
        public String sortName;
        public int state;

        public CharRecord() {
        }

        /**
         * charValue and sortName copy text, sortKey copies code, and state is stored as given.
         */
        public CharRecord(String code, String text, String name, String path, int state) {
            this.code = code;
            this.text = text;
            this.charValue = text;
            this.name = name;
            this.path = path;
            this.sortKey = code;
            this.sortName = text;
            this.state = state;
        }
    }
}
