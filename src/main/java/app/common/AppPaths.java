/*
 * Sandbox path constants, all built once at class load from AppConfig.getAppRootPath(). A constant
 * ending in / takes a file name appended directly, while one without needs a / before the name.
 * Only ensureRootDir touches the file system, and it creates just the root directory, not any of
 * the subfolders.
 */
package app.common;

import com.prinerex.common.model.AppConfig;

import java.io.File;

/**
 * @Description 沙盒路径封装
 */

public class AppPaths{
    public static final String rootPath = AppConfig.getAppRootPath();
    public static final String noMediaPath = rootPath + "/.nomedia";
    public static final String imgCachePath = rootPath + "/img_cache";
    public static final String imgTempPath = rootPath + "/img_temp";
    public static final String cameraTempPath = imgTempPath + "/ShaiZi/temp_camera_get.jpg";
    public static final String photoCutPath = imgTempPath + "/ShaiZi/temp_photo_cut.jpg";
    public static final String copyImgPath = imgTempPath + "/copy.jpg";
    public static final String voicePath = rootPath + "/openClass/voice/";
    public static final String videoPath = rootPath + "/openClass/video/";

    /**
     * Lists imgTempPath, the fonttemp_zip folder, and the same .font folder that fontPath names.
     * It asks AppConfig for the root again rather than reusing rootPath.
     */
    public static final String[] tempPaths = {imgTempPath, AppConfig.getAppRootPath()+"/fonttemp_zip/",rootPath+"/.font/"};

    public static String ensureRootDir(){
        File file = new File(rootPath);
        // mkdirs also creates missing parents. The method returns rootPath whether or not the
        // directory now exists.
        if(!file.exists()) file.mkdirs();
        return rootPath;
    }

    public static final String fontPath = rootPath + "/.font/";

    public static final String gameTasksPath = rootPath + "/.gameTasks/";

    public static final String draftsPath = rootPath + "/nouser/drafts500/";
}
