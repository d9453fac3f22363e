/*
 * Manages the on-disk draft folders of the writing feature and a few user-profile accessors, all
 * through one shared static instance. Paths are built from the SD card root plus getDraftDirName,
 * which picks a per-user folder when logged in and writing/nouser otherwise. deleteDraft and
 * copyDraft then choose between that folder's drafts500 subfolder and AppPaths.draftsPath,
 * depending on whether getDraftCount is above zero. mergeLocalDrafts moves anonymous drafts and
 * writing records into the account folder. It also moves their stored FontConfig values from the
 * writing/nouser keys to the account's keys and zeroes the anonymous ones.
 */
package app.legacy.flow;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.dao.FontCharacterInfo;

import app.common.AppLog;
import app.common.AppPaths;
import app.common.FontConfig;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util2.CountFormatter;
import app.font.description.FontDescriptionParser;
import app.font.description.ParseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DraftManager {

    // 草稿的管理类
    public static DraftManager instance = new DraftManager();


    public static DraftManager getInstance() {
        return instance;
    }


    public int getDraftCount() {
        // Returns the stored user id parsed by AppUtils.parseIntSafe, not a count; every path
        // choice in this class tests it for > 0.
        int tempId = AppUtils.parseIntSafe(UserConfig.getInstance().getUserId());
        return tempId;
    }


    public void deleteDraft(String createTime) throws Exception {
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // throwing, so the path would end in /null.
        createTime = createTime + "";
        String filePath = null;
        if (getInstance().getDraftCount() > 0) {
            // Example: with user id 42 logged in, getDraftDirName gives writing/.user_id42, and
            // the path becomes <sdcard root>/writing/.user_id42/drafts500/<createTime>.
            filePath = FileUtil.getSdcardRootPath() + "/" + getInstance().getDraftDirName() + "/drafts500/" + createTime;
        } else {
            // AppPaths.draftsPath is joined to createTime with no separator, so that path must
            // already end with one.
            filePath = AppPaths.draftsPath + createTime;
        }
        AppLog.error("", "删除草稿=" + filePath);
        File fileToDelete = new File(filePath);
        FileUtil.deleteRecursively(fileToDelete, true);
    }


    /**
     * Replaces the draft named createTime with a fresh copy of the -100 working folder saved as
     * createTimeNew, then parses the copy's description; copy and parse failures reach the caller.
     */
    public void copyDraft(String createTime, String createTimeNew, ParseCallback parseCallback) throws Exception {
        String fileToSaveFrom = null;
        String fileToSaveToOld = null;
        String fileToSaveToNew = null;
        if (getInstance().getDraftCount() > 0) {
            // In both branches the -100 source is taken from the per-user draft folder; only the
            // target location differs.
            fileToSaveFrom = FileUtil.getSdcardRootPath() + "/" + getInstance().getDraftDirName() + "/-100";
            fileToSaveToOld = FileUtil.getSdcardRootPath() + "/" + getInstance().getDraftDirName() + "/drafts500/" + createTime;
            fileToSaveToNew = FileUtil.getSdcardRootPath() + "/" + getInstance().getDraftDirName() + "/drafts500/" + createTimeNew;
        } else {
            fileToSaveFrom = FileUtil.getSdcardRootPath() + "/" + getInstance().getDraftDirName() + "/-100";
            fileToSaveToOld = AppPaths.draftsPath + createTime;
            fileToSaveToNew = AppPaths.draftsPath + createTimeNew;
        }
        AppLog.error("", "fileToSaveFrom=" + fileToSaveFrom);
        AppLog.error("", "fileToSaveToOld=" + fileToSaveToOld);
        AppLog.error("", "fileToSaveToNew=" + fileToSaveToNew);
        // The old draft is removed before copying. When createTime equals createTimeNew, the
        // folder is rebuilt instead of being mixed with stale files. If the copy then fails, the
        // old draft is already gone.
        File fileToDelete = new File(fileToSaveToOld);
        if (fileToDelete.exists()) {
            FileUtil.deleteRecursively(fileToDelete, true);
        }
        FileUtil.copyDirectory(new File(fileToSaveFrom), new File(fileToSaveToNew));
        // Parsing reads the new copy's small/description.xml, so parseCallback sees the copied
        // draft, not the -100 source.
        FontDescriptionParser.parse(parseCallback, fileToSaveToNew + "/small/description.xml");
    }


    /**
     * Example: logged-in user id 42 gives writing/.user_id42, while every caller with no login
     * shares writing/nouser. The result is relative to the SD card root.
     */
    public String getDraftDirName() {
        if (UserConfig.isLogin()) {
            return "writing/.user_id" + UserConfig.getInstance().getUserId();
        } else {
            return "writing/nouser";
        }
    }


    /**
     * Runs only when getDraftCount is above zero. An exception outside the per-font blocks ends
     * the merge early and is only printed; entries already moved stay where they are.
     */
    public void mergeLocalDrafts() {
        if (getDraftCount() > 0) {
            try {
                File draftFileIn100 = new File(AppPaths.draftsPath);
                File draftFileUnlogined = new File(AppConfig.getSdcardRootPath() + "/writing/nouser");
                // 合并旧草稿目录中的草稿至当前账号的drafts500
                if (draftFileIn100.exists() && (draftFileIn100.list() != null)) {
                    AppLog.error("", "合并草稿");
                    // Moves the whole legacy drafts folder into the account's drafts500.
                    // File.list() returns null when the path is not a readable directory, and that
                    // skips this step.
                    FileUtil.moveDirectory(draftFileIn100, new File(FileUtil.getSdcardRootPath() + "/" + getDraftDirName() + "/drafts500/"));
                }
                // 合并writing/nouser中的未完成的记录
                File[] draftFilesUnlogined = draftFileUnlogined.listFiles();
                // listFiles returns null when writing/nouser is missing or not a directory, so
                // there is nothing to merge.
                if (draftFilesUnlogined == null) {
                    AppLog.error("", "没有本地临摹未完成的记录=");
                    return;
                }
                for (int i = 0, len = draftFilesUnlogined.length; i < len; i++) {
                    File draftWritingFile = draftFilesUnlogined[i];
                    // An entry named drafts is neither transferred nor moved.
                    if (draftWritingFile.getName().equals("drafts")) {
                        continue;
                    }
                    AppLog.error("", "合并本地临摹未完成的记录=" + draftWritingFile.getName());

                    // Any other name outside these four is treated as a font's local id, and its
                    // stored values are transferred. bgs and templates are also kept out of the
                    // move below, while temp_writing and -100 are moved without a transfer.
                    if (!draftWritingFile.getName().equals("temp_writing") && !draftWritingFile.getName().equals("bgs") && !draftWritingFile.getName().equals("templates") && !draftWritingFile.getName().equals("-100")) {// 将匿名记录的定位和得分应用到当前账号，并将匿名记录的值置为0
                        try {
                            String fontLocalId = draftWritingFile.getName();
                            // The anonymous value is read and written to the account first; the
                            // zeroing must come after, or the account would receive 0.
                            FontConfig.getInstance().setUserStoredValue(fontLocalId, FontConfig.getInstance().getPathStoredValue("writing/nouser", fontLocalId));
                            AppLog.verbose("", "将匿名临摹记录的字帖" + fontLocalId + " 的定位 " + FontConfig.getInstance().getPathStoredValue("writing/nouser", fontLocalId) + " 应用当当前账号，并将匿名账号的该字帖定位置为0");
                            FontConfig.getInstance().setStoredValue("writing/nouser", fontLocalId, 0);
                            // 保存得分数据
                            File[] childWritings = new File(draftWritingFile.getAbsolutePath() + "/small").listFiles();
                            // If the font has an order-id file, character files are named by id
                            // and mapped to a position through it. Otherwise their names are
                            // 1-based numbers.
                            File fontOrderMapFile = new File(FontCharacterInfo.getFontOrderIdFilePath(fontLocalId, "writing/nouser"));
                            if (fontOrderMapFile.exists()) {
                                HashMap<Object, String> hashMap = new HashMap<Object, String>();
                                ArrayList<?> idList = CountFormatter.readIdList(fontOrderMapFile);
                                if (idList != null && idList.size() > 0) {
                                    // 字帖中的排序
                                    for (int k = 0; k < idList.size(); k++) {
                                        // Builds a map from id to index text. For example, ids [a,
                                        // b, c] map to "0", "1", "2", so the file b.png later
                                        // resolves to index 1.
                                        hashMap.put(idList.get(k), k + "");
                                    }
                                }
                                // 临摹的记录
                                if (childWritings != null && childWritings.length > 0) {
                                    for (int j = 0, count = childWritings.length; j < count; j++) {
                                        File childWritingFile = childWritings[j];
                                        try {
                                            // An id missing from the map gives null, and
                                            // Integer.parseInt(null) throws NumberFormatException.
                                            // The catch then skips only that character file.
                                            int index = Integer.parseInt(hashMap.get(childWritingFile.getName().replace(".png", "")));
                                            // Each character's score goes from the anonymous key
                                            // to the account's exercise key, and then the
                                            // anonymous key is zeroed, in the same order as the
                                            // per-font step.
                                            FontConfig.getInstance().setExerciseStoredValue(fontLocalId, index, FontConfig.getInstance().getStoredValue("writing/nouser", fontLocalId, index));
                                            AppLog.verbose("", "将匿名临摹记录的字帖" + fontLocalId + " 的字符 " + index + "  的得分 " + FontConfig.getInstance().getStoredValue("writing/nouser", fontLocalId, index) + " 应用当当前账号，并将匿名账号的该字得分位置为0");
                                            FontConfig.getInstance().setPathStoredValue("writing/nouser", fontLocalId, index, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // 临摹的记录
                                if (childWritings != null && childWritings.length > 0) {
                                    for (int j = 0, count = childWritings.length; j < count; j++) {
                                        File childWritingFile = childWritings[j];
                                        try {
                                            // Example: 3.png becomes 3 - 1 = 2, a 0-based index. A
                                            // non-numeric name throws, and the catch skips that
                                            // file.
                                            int index = Integer.parseInt(childWritingFile.getName().replace(".png", "")) - 1;
                                            FontConfig.getInstance().setExerciseStoredValue(fontLocalId, index, FontConfig.getInstance().getStoredValue("writing/nouser", fontLocalId, index));
                                            AppLog.verbose("", "将匿名临摹记录的字帖" + fontLocalId + " 的字符 " + index + "  的得分 " + FontConfig.getInstance().getStoredValue("writing/nouser", fontLocalId, index) + " 应用当当前账号，并将匿名账号的该字得分位置为0");
                                            FontConfig.getInstance().setPathStoredValue("writing/nouser", fontLocalId, index, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This runs even when the transfer above threw, so the folder moves to the
                    // account folder under the same name whether or not its values were copied.
                    if (!draftWritingFile.getName().equals("bgs") && !draftWritingFile.getName().equals("templates")) {
                        FileUtil.moveDirectory(draftWritingFile, new File(FileUtil.getSdcardRootPath() + "/" + getDraftDirName() + "/" + draftWritingFile.getName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the field on the shared UserConfig and then calls commit on it; getNikeName reads the
     * same field back.
     */
    public void setNikeName(String nikeName) {
        UserConfig.getInstance().nikeName = nikeName;
        UserConfig.getInstance().commit();
    }


    public String getNikeName() {
        return UserConfig.getInstance().nikeName;
    }


    public String getAccountName() {
        return UserConfig.getInstance().accountName;
    }


    public String getUserPhotoUrl() {
        return UserConfig.getInstance().userPhotoUrl;
    }


    /**
     * Unlike getUserId, this uses Integer.parseInt directly, so a null or non-numeric stored id
     * throws NumberFormatException.
     */
    public int getUserIdInt() {
        return Integer.parseInt(UserConfig.getInstance().getUserId());
    }


    /** The user's id, 0 when nobody is logged in. */
    public int getUserId() {
        return AppUtils.parseIntSafe(UserConfig.getInstance().getUserId());
    }

    /** The key that the user's reports are sent under: the user's id. */
    public String getUserKey() {
        return UserConfig.getInstance().getUserId();
    }
}
