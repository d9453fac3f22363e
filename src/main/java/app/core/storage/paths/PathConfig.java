package app.core.storage.paths;

import app.common.AppPaths;

/**
 * Where pictures are kept while they are made ready to upload. The path ends with "/".
 */
public class PathConfig {
    public static final String basePath = AppPaths.imgTempPath + "/";
}
