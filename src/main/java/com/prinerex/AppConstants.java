package com.prinerex;

import app.common.AppPaths;

/**
 * Paths and keys of the app that older screens name: the downloaded books, the drafts of a guest,
 * the composed picture of a copy, the picture taken for a chat and the chat service's app key.
 */
public class AppConstants {
    /** The chat service's app key (the IM stand-in takes any). */
    public static final String APP_KEY = "YOUR_APP_KEY";
    /** The folder of the downloaded books, one folder each. */
    public static final String LOCAL_FONTS_DIR = AppPaths.fontPath;
    public static final String LOCAL_FONT_DIR = AppPaths.fontPath;
    /** The drafts written while no one is logged in. */
    public static final String DRAFTS_DIR = AppPaths.draftsPath;
    public static final String GUEST_DRAFTS_PATH = AppPaths.draftsPath;
    public static final String COMPOSE_PIC_PATH = AppPaths.imgTempPath + "/compose.jpg";
    public static final String PICTURE_PATH = AppPaths.imgTempPath + "/picture.jpg";
}
