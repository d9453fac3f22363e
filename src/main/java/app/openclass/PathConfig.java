package app.openclass;

import com.prinerex.common.model.AppConfig;

/**
 * Where pictures taken with the camera are kept before they are uploaded. The path ends with "/".
 */
public class PathConfig {
    public static final String IMAGE_DIR = AppConfig.getAppRootPath() + "/.image/";
}
