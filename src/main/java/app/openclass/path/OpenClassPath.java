package app.openclass.path;

import com.prinerex.common.model.AppConfig;

/**
 * Folders of the open-class homework editor; each ends with "/".
 */
public class OpenClassPath {
    /** photos taken with the camera for a homework */
    public static final String photoDir = AppConfig.getAppRootPath() + "/.openclass/photo/";
    /** compressed copies made before the upload */
    public static final String cacheDir = AppConfig.getAppRootPath() + "/.openclass/cache/";
}
