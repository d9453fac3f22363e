/*
 * Builds per-user, per-font directories under the app root's .personalfont folder, keyed by the
 * user id from DraftManager. The font's info.cfg is a list of lines read and written through
 * CountFormatter. saveInfo merges into the stored lines when the line counts match, and otherwise
 * overwrites the file.
 */
package font.practice;

import com.prinerex.common.model.AppConfig;

import app.common.AppLog;
import app.legacy.flow.DraftManager;
import app.util2.CountFormatter;

import java.io.File;
import java.util.ArrayList;

public class PersonalFontStore {

    static {
        new ArrayList<String>();
    }

    /**
     * 当前用户下该字体的根目录
     */
    public static String getUserFontDir(String fontID) {
        // E.g. root "/r", user 5 and font "f" give "/r/.personalfont/5/f". The user id is read on
        // every call, so the same fontID maps to a different folder after the user changes.
        return AppConfig.getAppRootPath() + "/.personalfont/" + DraftManager.getInstance().getUserIdInt() + "/" + fontID;
    }

    public static String getInfoFile(String fontID) {
        return getLocalInfoDir(fontID) + "/info.cfg";
    }

    public static String getLocalInfoDir(String fontID) {
        // Built separately, but it always equals getUserFontDir(fontID) + "/localinfo".
        return AppConfig.getAppRootPath() + "/.personalfont/" + DraftManager.getInstance().getUserIdInt() + "/" + fontID + "/localinfo";
    }

    /**
     * 读取已存储的信息
     */
    public static ArrayList<String> readInfo(String fontID) {
        return CountFormatter.readLines(new File(getInfoFile(fontID)));
    }

    public static boolean saveInfo(String fontID, ArrayList<String> arrayList) {
        try {
            ArrayList<String> tmpStringArray = readInfo(fontID);
            // Merge example: stored ["a","b","c"] with new ["x","","z"] writes ["x","b","z"].
            // Empty or null new lines keep the stored value. With no stored list or a different
            // size, the new list is written as it is, empty lines included.
            if (tmpStringArray != null && tmpStringArray.size() == arrayList.size()) {
                AppLog.error("", "更新信息");
                String tmpString;
                for (int i = 0; i < arrayList.size(); i++) {
                    tmpString = arrayList.get(i);
                    if (tmpString != null && !tmpString.equals("")) {
                        if (i < tmpStringArray.size()) tmpStringArray.set(i, tmpString);
                    }
                }
                CountFormatter.writeLines(tmpStringArray, new File(getInfoFile(fontID)));
            } else {
                AppLog.error("", "存储信息");
                CountFormatter.writeLines(arrayList, new File(getInfoFile(fontID)));
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
