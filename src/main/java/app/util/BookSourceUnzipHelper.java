/*
 * Installs and indexes handwriting book sources stored as zip archives. installDefaultBookSource
 * copies a bundled asset zip to the download path for the fixed id "-1" and then calls
 * unzipBookSource. That call extracts the archive and writes one word row per extracted directory;
 * the source row itself is inserted only after it succeeds. createCompositeImages later works from
 * one word row, turning its per-stroke images into progressive images that build the character up
 * stroke by stroke. FileNameComparator orders stroke files by the number in their names and is
 * shared through one static instance.
 */
package app.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;

import app.font.dao.BookSourceDao;
import app.font.dao.BookSourceWordDao;
import app.download.db.DownloadPaths;
import app.download.db.ModelBookSource;
import app.download.db.ModelBookSourceWord;
import app.util2.BitmapUtils;
import app.util2.ZipFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BookSourceUnzipHelper {
    /**
     * Holds no state, so this one shared instance serves every sort.
     */
    public static FileNameComparator nameComparator = new FileNameComparator();

    /**
     * 加载默认临摹
     */
    public static void installDefaultBookSource() {
        BookSourceDao bookSourceDao = BookSourceDao.getInstance();
        // The id "-1" marks the bundled source; an existing row means it is already installed, so
        // repeated calls do nothing.
        ModelBookSource defaultBookSource = bookSourceDao.queryById("-1");
        if (defaultBookSource != null) {
            return;
        }
        defaultBookSource = new ModelBookSource();
        defaultBookSource.setId("-1");
        defaultBookSource.setName("林氏随手体");
        defaultBookSource.setPath("林墨");
        // The record is filled in as a finished download at 100 percent before any file work,
        // because unzipBookSource reads its zip path and unzip dir.
        defaultBookSource.updateDownloadTime(System.currentTimeMillis());
        defaultBookSource.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
        String zipPath = DownloadPaths.getBookSourceZipPath(defaultBookSource.getId());
        defaultBookSource.setZipPath(zipPath);
        String unzipDir = DownloadPaths.getBookSourceDir(defaultBookSource.getId());
        defaultBookSource.setUnzipDir(unzipDir);
        defaultBookSource.setDownloadProgress(100);

        InputStream open = null;
        FileOutputStream out = null;
        try {
            File file = new File(defaultBookSource.getZipPath());
            // Any earlier copy is removed first so the asset is written to a fresh file.
            if (file.exists()) {
                file.delete();
            }
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            AssetManager assets = QsHelper.getApplication().getAssets();
            // Streams the asset out in 1 KB chunks; flush runs before unzipping so every written
            // byte has been handed to the file before the archive is read.
            open = assets.open("default_book_source.zip");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int readLength;
            while ((readLength = open.read(buffer)) != -1) {
                out.write(buffer, 0, readLength);
            }
            out.flush();
            // Inserting only on success leaves no row after a failed unzip, so the next call
            // retries the whole install.
            if (unzipBookSource(defaultBookSource)) {
                bookSourceDao.insert(defaultBookSource);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever happened, output first.
            StreamUtil.close(out);
            StreamUtil.close(open);
        }
    }

    public static void createCompositeImages(ModelBookSourceWord word) {
        File imagePathFile = new File(word.getImagePath());//原始图片路径
        // Nothing to do when the word has no pics directory.
        if (!imagePathFile.exists()) return;

        File compositePathFile = new File(word.getExtra());//合成字帖路径
        if (!compositePathFile.exists()) {
            compositePathFile.mkdirs();
        } else {
            // An existing composite dir holding as many files as the pics dir is treated as
            // already done; any other count means every composite is redrawn and overwritten.
            int compositeCount = compositePathFile.list().length;
            int originCount = imagePathFile.list().length;
            if (compositeCount == originCount) return;
        }

        File[] strokeFiles = imagePathFile.listFiles();
        if (strokeFiles.length <= 0) return;
        //原始图片全读到内存
        ArrayList<File> fileList = new ArrayList<>(strokeFiles.length);
        Collections.addAll(fileList, strokeFiles);
        // listFiles guarantees no order, and a text sort would put "10.png" before "2.png", so
        // files are sorted by their numeric names to follow stroke order.
        Collections.sort(fileList, nameComparator);
        ArrayList<Bitmap> strokeBitmaps = new ArrayList<>(strokeFiles.length);
        for (File file : fileList) {
            L.i("BookSourceUnzipHelper", "createCompositeImage..... stroke file:" + file.getPath());
            // Every stroke bitmap is decoded and held in memory at once for the drawing loop
            // below.
            strokeBitmaps.add(BitmapFactory.decodeFile(file.getPath()));
        }
        Canvas canvas = new Canvas();
        Bitmap outputBitmap = null;
        for (int i = 0; i < strokeBitmaps.size(); i++) {
            String fileName = fileList.get(i).getName();
            if (outputBitmap == null) {
                Bitmap firstStroke = strokeBitmaps.get(i);
                // One output bitmap, sized from the first stroke, is reused for every frame; each
                // stroke is drawn at 0,0 at its own size on top of it.
                outputBitmap = Bitmap.createBitmap(firstStroke.getWidth(), firstStroke.getHeight(), Bitmap.Config.ARGB_4444);
                canvas.setBitmap(outputBitmap);
            }
            // Clearing to transparent and then redrawing strokes 0 to i makes each file hold the
            // first i+1 strokes: with 1.png, 2.png and 3.png, composite 2.png shows strokes one
            // and two, and 3.png shows all three.
            canvas.drawARGB(0, 0, 0, 0);
            for (int j = 0; j <= i; j++) {
                canvas.drawBitmap(strokeBitmaps.get(j), 0, 0, null);
            }
            // Each frame is saved under the name of its last stroke, at quality 100.
            BitmapUtils.saveBitmap(outputBitmap, word.getExtra() + "/" + fileName, 100);
        }
    }


    /**
     * 解压zip包
     */
    public static boolean unzipBookSource(ModelBookSource bookSource) {
        L.i("BookSourceUnzipHelper", "unZipFile started....... ");
        long startTime = System.currentTimeMillis(); //获取开始时间
        String zipFilePath = bookSource.getZipPath();
        File zipFile = new File(zipFilePath);
        // false tells the caller nothing was extracted.
        if (!zipFile.exists()) return false;

        //解压zip
        String unzipDir = bookSource.getUnzipDir();
        File[] files = new File(unzipDir).listFiles();
        // Every old subdirectory is deleted first so words from earlier content don't survive;
        // plain files in the dir are kept.
        for (File file : files) {
            if (file.isDirectory()) {
                L.i("BookSourceUnzipHelper", "delete old dir:" + file.getPath());
                FileUtil.deleteRecursively(file, true);
            }
        }

        if (ZipFileUtil.unzipAndUpdate(zipFilePath, unzipDir, false)) {
            long unzipTime = System.currentTimeMillis();
            long useTime = unzipTime - startTime;
            L.i("BookSourceUnzipHelper", "unZipFile use time....... " + useTime + "ms");
            long zipLength = zipFile.length();

            // The archive's length on disk is stored as both the temp and the total size.
            bookSource.setTempZipSize(zipLength);
            bookSource.setTotalZipSize(zipLength);

            //解压成功后，将内容插入数据库
            File[] wordFiles = new File(bookSource.getUnzipDir()).listFiles();
            ArrayList<ModelBookSourceWord> wordList = new ArrayList<>();

            String bookSourceId = bookSource.getId();
            for (File file : wordFiles) {
                // Only directories become words, and each directory's name is used as the word's
                // text.
                if (!file.isDirectory()) continue;

                ModelBookSourceWord bookSourceWord = new ModelBookSourceWord();
                // The id joins the source id and the directory name, so source "-1" with dir "7"
                // gives "-1_7". pinyin holds the source id, meaning holds the point.info path,
                // extra holds the compositePics dir read by createCompositeImages, and imagePath
                // holds the pics dir.
                bookSourceWord.setId(bookSourceId + "_" + file.getName());
                bookSourceWord.setPinyin(bookSourceId);
                bookSourceWord.setMeaning(file.getPath() + "/point.info");
                bookSourceWord.setExtra(file.getPath() + "/compositePics");
                bookSourceWord.setImagePath(file.getPath() + "/pics");
                bookSourceWord.setText(file.getName());
                wordList.add(bookSourceWord);
            }
            BookSourceWordDao wordDao = BookSourceWordDao.getInstance();
            // All rows are handed to the word DAO in one replaceAll call.
            wordDao.replaceAll(wordList);
            long insertTime = System.currentTimeMillis();
            L.i("BookSourceUnzipHelper", "insert DataBase use time....... " + (insertTime - unzipTime) + "ms");
            return true;
        } else {
            L.e("BookSourceUnzipHelper", "unzipAndUpdateDatabase file failed..... zip path:" + bookSource.getZipPath());
            return false;
        }
    }

    /**
     * 按文件名中的数字排序
     */
    public static class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            String name1 = file1.getName();
            String name2 = file2.getName();
            // The part before the first dot is parsed, so "12.png" gives 12; a name without digits
            // gives 0 and ties with other such names.
            int number1 = AppUtils.parseIntSafe(name1.split("\\.")[0]);
            int number2 = AppUtils.parseIntSafe(name2.split("\\.")[0]);
            // Explicit comparisons avoid the int overflow that subtracting the two numbers could
            // cause.
            if (number1 > number2) {
                return 1;
            } else if (number1 < number2) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
