package app.core;

import com.prinerex.common.model.AppConfig;

/**
 * Folders of downloaded files; each ends with "/".
 */
public class FilePaths {
    /** open-class replays: one folder per lesson, one file per message */
    public static final String downloadDir = AppConfig.getAppRootPath() + "/.download/";
}
