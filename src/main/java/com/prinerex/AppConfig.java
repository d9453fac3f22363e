/*
 * Builds the folder and file paths used by older screens from AppPaths' root and image-temp
 * folders. Folder paths end with a separator, so a file name can be appended directly.
 */
package com.prinerex;

import app.common.AppPaths;

/**
 * 旧版本页面用的本地路径，都在应用根目录之下（见 com.prinerex.common.model.AppConfig.getAppRootPath）。
 */
public class AppConfig {

    /** The application's root folder, with a trailing separator. */
    public static final String ROOT_DIR = AppPaths.rootPath + "/";
    /** The drafts written without a login. */
    public static final String rootPath = ROOT_DIR + "nouser/drafts/";
    /**
     * The same string as rootPath.
     */
    public static final String draftPath = rootPath;
    public static final String localFontPath = ROOT_DIR + "localfonts/";
    public static final String BOOK_DIR = ROOT_DIR + "books/";
    /**
     * Unlike the folder paths above, this one has no trailing separator.
     */
    public static final String FONT_ZIP_DIR = ROOT_DIR + "fonttemp_zip";
    /**
     * The image paths sit under AppPaths.imgTempPath rather than the root folder.
     */
    public static final String cropImagePath = AppPaths.imgTempPath + "/crop/";
    public static final String captureImagePath = AppPaths.imgTempPath + "/capture/";
    public static final String TEMP_IMAGE_PATH = AppPaths.imgTempPath + "/temp.jpg";
    public static final String FONT_IMAGE_PATH = AppPaths.imgTempPath + "/font.jpg";
    public static final String COPY_IMAGE_PATH = AppPaths.copyImgPath;
}
