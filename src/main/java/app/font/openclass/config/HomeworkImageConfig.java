package app.font.openclass.config;

import app.openclass.path.OpenClassPath;

/**
 * Where the homework pictures are compressed to before they are uploaded; ends with "/".
 */
public class HomeworkImageConfig {
    public static final String tempDir = OpenClassPath.cacheDir;
}
