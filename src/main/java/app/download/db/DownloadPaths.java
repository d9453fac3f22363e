/*
 * Derives on-disk locations for downloaded typefaces, music, book sources and game tasks. Each id
 * gets its own folder under a hidden directory of the app root, and inside it a zip named after
 * the id.
 */
package app.download.db;

import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.model.AppConfig;

public class DownloadPaths {

    /**
     * Computed once when the class loads, so AppConfig.getAppRootPath must already return the
     * final root by then.
     */
    public static final String TYPEFACE_DIR = AppConfig.getAppRootPath() + "/.typeface";
    public static final String MUSIC_DIR = AppConfig.getAppRootPath() + "/.music";
    public static final String BOOK_SOURCE_DIR = AppConfig.getAppRootPath() + "/.bookSource";
    public static final String GAME_TASK_DIR = AppConfig.getAppRootPath() + "/.gameTasks";

    public static String getTypefaceDir(String typefaceId) {
        return TYPEFACE_DIR + "/" + typefaceId;
    }

    public static String getTypefaceZipPath(String typefaceId) {
        // For id abc the result is TYPEFACE_DIR/abc/abc.zip; the music and book source zip paths
        // follow the same pattern.
        return getTypefaceDir(typefaceId) + "/" + typefaceId + ".zip";
    }

    public static String getMusicDir(String typefaceId) {
        return MUSIC_DIR + "/" + typefaceId;
    }

    public static String getMusicZipPath(String typefaceId) {
        return getMusicDir(typefaceId) + "/" + typefaceId + ".zip";
    }

    /**
     * Only gameType shapes the path; the GameType argument does not change the result.
     */
    public static String getGameTaskDir(String gameType, GameType type) {
        return GAME_TASK_DIR + "/" + gameType;
    }

    public static String getGameTaskZipPath(String bookSourceId, GameType type) {
        return getGameTaskDir(bookSourceId, type) + "/" + bookSourceId + ".zip";
    }

    public static String getBookSourceDir(String bookSourceId) {
        return BOOK_SOURCE_DIR + "/" + bookSourceId;
    }

    public static String getBookSourceZipPath(String bookSourceId) {
        return getBookSourceDir(bookSourceId) + "/" + bookSourceId + ".zip";
    }


}
