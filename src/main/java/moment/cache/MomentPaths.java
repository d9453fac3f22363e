/*
 * Moment cache paths under the current draft folder. They are computed once when the class
 * initializes, so a later login change does not update them.
 */
package moment.cache;

import app.util.FileUtil;
import app.legacy.flow.DraftManager;

public class MomentPaths {
    public static String tempCachePath = FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/MomentTempCache/";
    public static String tempPath = FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/MomentTemp/";

}
