package app.util;

import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.old.dao.TFontsInfo;

import app.common.AppPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * The books downloaded on this device (the folders of {@link TFontsInfo}): whether one is
 * complete, the list of them, and their files that the cache cleaner may remove.
 */
public class LocalBookUtil {

    /** The files every unzipped book (or challenge task) holds. */
    public static boolean isUnzipFilesComplete(String bookId) {
        return isUnzipFilesComplete(bookId, true);
    }

    private static boolean isUnzipFilesComplete(String bookId, boolean gameType) {
        return new File(TFontsInfo.getStandardFileDir(bookId, gameType)).isDirectory()
                && new File(TFontsInfo.getFontModelxmlDir(bookId, gameType)).exists()
                && new File(TFontsInfo.getPathBg(bookId, gameType)).exists();
    }

    /** A downloaded book that can be copied: its files, its kept info and pictures. */
    public static boolean isLocalFontValid(String bookId) {
        if (!isUnzipFilesComplete(bookId, false)) return false;
        ArrayList<String> info = TFontsInfo.getFontLocalInfo(bookId);
        return info != null && info.size() >= ModelBookInfo.LENGHT_INFO_ARRAY
                && new File(TFontsInfo.getFontLocalInfoShowPic(bookId)).exists()
                && new File(TFontsInfo.getFontLocalInfoUserHeadPic(bookId)).exists();
    }

    /** Whether the stroke pictures of the book have been made already. */
    public static boolean hasBihuaFile(String bookId, boolean gameType) {
        String[] made = new File(TFontsInfo.getBiHuaPicsParent(bookId, gameType) + "/contour").list();
        return made != null && made.length > 0;
    }

    /** The valid downloaded books, with what is kept of each. */
    public static ArrayList<ModelBookInfo> getLocalBooks() {
        ArrayList<ModelBookInfo> books = new ArrayList<>();
        File[] dirs = new File(AppPaths.fontPath).listFiles();
        if (dirs == null) return books;
        for (File dir : dirs) {
            String bookId = dir.getName();
            if (!dir.isDirectory() || !isLocalFontValid(bookId)) continue;
            ArrayList<String> info = TFontsInfo.getFontLocalInfo(bookId);
            ModelBookInfo book = new ModelBookInfo();
            book.book_id = bookId;
            book.date = info.get(ModelBookInfo.INFO_DATE);
            book.user_name = info.get(ModelBookInfo.INFO_USER_NAME);
            book.user_id = info.get(ModelBookInfo.INFO_USER_ID);
            book.book_text = info.get(ModelBookInfo.INFO_BOOK_TEXT);
            book.brush_type = info.get(ModelBookInfo.INFO_BRUSH_TYPE);
            book.brush_width = info.get(ModelBookInfo.INFO_BRUSH_WIDTH);
            book.brush_color = info.get(ModelBookInfo.INFO_BRUSH_COLOR);
            book.layout_type = info.get(ModelBookInfo.INFO_LAYOUT_TYPE);
            book.download_url = info.get(ModelBookInfo.INFO_DOWNLOAD_URL);
            book.download_time = info.get(ModelBookInfo.INFO_DOWNLOAD_TIME) == null ? "0" : info.get(ModelBookInfo.INFO_DOWNLOAD_TIME);
            book.pic_url_local = TFontsInfo.getFontLocalInfoShowPic(bookId);
            book.user_img_url_local = TFontsInfo.getFontLocalInfoUserHeadPic(bookId);
            TFontsInfo.TFontsInfoOther other = TFontsInfo.getFontLocalInfoOther(bookId, false);
            if (other != null) {
                book.music_id = other.music_id;
                book.music_name = other.music_name;
                book.copy_type = other.copy_type;
            }
            books.add(book);
        }
        return books;
    }

    /** The folders of the downloaded books whose download finished (they carry the cache tag). */
    public static ArrayList<File> listCachedBookFiles() {
        ArrayList<File> files = new ArrayList<>();
        File[] dirs = new File(AppPaths.fontPath).listFiles();
        if (dirs == null) return files;
        for (File dir : dirs) {
            if (new File(TFontsInfo.getCacheTagFilePath(dir.getName())).exists()) files.add(dir);
        }
        return files;
    }
}
