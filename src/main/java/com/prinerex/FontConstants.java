/*
 * Central holder for storage paths, activity and fragment class names, system action strings and
 * small integer codes. Most paths are concatenated from one external storage root, so each is
 * fixed once, when the class initializes, from whatever Environment reports at that moment.
 */
package com.prinerex;

import android.os.Environment;

import java.io.File;

public class FontConstants {

    /**
     * Ends with a slash so names can be appended directly; a root of /storage gives
     * /storage/writing/img_cache for FILE_PATH_IMG_CACHE.
     */
    public static final String FILE_SDCARD_ROOT = Environment.getExternalStorageDirectory().toString() + "/writing/";

    public static final String FILE_NAME_APK = "download/apk/";

    public static final String FILE_PATH_IMG_CACHE = FILE_SDCARD_ROOT + "img_cache";
    public static final String FILE_PATH_IMG_CAMERA = FILE_SDCARD_ROOT + "img_camera";

    /**
     * Its trailing slash lets the names below append bare file names; the logo path writes the
     * same folder out in full instead of using it.
     */
    public static final String FILE_PATH_IMG_TEMP = FILE_SDCARD_ROOT + "img_temp/";
    public static final String FILE_PATH_IMG_TEMP_LOGO = FILE_SDCARD_ROOT + "img_temp/logo.png";
    /**
     * No trailing slash, so the two names built on it begin their file part with one.
     */
    public static final String FILE_PATH_IMG_TEMP_SHAIZI = FILE_PATH_IMG_TEMP + "ShaiZi";
    public static final String FILE_PATH_IMG_TEMP_TIEZHI = FILE_PATH_IMG_TEMP + "tiezhi.jpg";
    public static final String FILE_NAME_TEMP_IMG_FONT = FILE_PATH_IMG_TEMP + "FontWriter";
    public static final String FILE_NAME_TEMP_IMG_STANDARD = FILE_PATH_IMG_TEMP + "temp_standard.png";
    public static final String FILE_NAME_TEMP_IMG_CAPTURE = FILE_PATH_IMG_TEMP + "temp_cut.jpg";
    public static final String FILE_NAME_TEMP_IMG_CAMERA_GET = FILE_PATH_IMG_TEMP_SHAIZI + "/temp_camera_get.jpg";
    public static final String FILE_NAME_TEMP_IMG_PHOTO_CUT = FILE_PATH_IMG_TEMP_SHAIZI + "/temp_photo_cut.jpg";

    /**
     * These names carry no root of their own.
     */
    public static final String FILE_NAME_FONT_CHARACTER_STANDARD = "standard";
    public static final String FILE_NAME_FONT_CHARACTER_CONTOUR = "contour";
    public static final String FILE_NAME_FONT_COMPOSE_XML = "compose.xml";
    public static final String FILE_NAME_FONT_COMPOSE_BG = "bg.jpg";
    public static final String FILE_NAME_FONT_ZIP = "fonttemp_zip/";
    public static final String FILE_NAME_ULA = "UserAgreement.txt";

    public static final String FILE_NAME_FONT_ = ".font/";
    public static final String FILE_PATH_FONT_COMPOSE = "compose";

    /**
     * Starts with a slash, whereas FILT_PATH_USER has none and begins with the writing folder
     * name.
     */
    public static final String FILT_PATH_TEMP_WRITING="/temp_writing";
    public static final String FILT_PATH_USER="writing/user_id";
    /**
     * An absolute File in the app's data directory with the package name spelled out, unlike the
     * String constants around it.
     */
    public static final File FILE_SUBJECTS_SAVE = new File("/data/data/com.prinerex/subjects.cfg");

    /**
     * Class names held as strings, so renaming or moving a class is not caught by the compiler and
     * must be mirrored here by hand.
     */
    public static final String CLASS_NAME_ACTIVITY_WELCOME = "com.WelcomeActivity";
    public static final String CLASS_NAME_ACTIVITY_INDEX = "com.prinerex.Index";
    public static final String CLASS_NAME_ACTIVITY_TRAINNING2 = "com.prinerex.calligraphy.TrainningActivity2";
    public static final String CLASS_NAME_ACTIVITY_SHAIZI = "com.prinerex.shaizi.Shaizi";
    public static final String CLASS_NAME_ACTIVITY_ATTEMPT = "com.prinerex.attempt.AttemptActivity";
    public static final String CLASS_NAME_ACTIVITY_CAMERA = "com.prinerex.attempt.camera.CameraActivity";
    public static final String CLASS_NAME_ACTIVITY_SHOWPIC = "com.prinerex.attempt.camera.ShowPicActivity";
    public static final String CLASS_NAME_ACTIVITY_FOLLOW = "com.prinerex.personinfo.FollowActivity";
    public static final String CLASS_NAME_ACTIVITY_SETTING = "com.prinerex.personsetting.settingActivity";
    public static final String CLASS_NAME_ACTIVITY_PERSONALRECORD = "com.prinerex.personinfo.PersonalRecordActivity";
    public static final String CLASS_NAME_ACTIVITY_WRITING = "com.prinerex.calligraphy.fragment.writing.WritingActivity";

    public static final String CLASS_NAME_FRAGMENT_FILTER = "com.prinerex.attempt.camera.fragment.FilterFragment";
    /**
     * This and CLASS_NAME_SYSTEM_CROP are intent action strings rather than class names.
     */
    public static final String CLASS_NAME_SYSTEM_WIRELESS_SETTINGS = "android.settings.WIRELESS_SETTINGS";

    public static final String CLASS_NAME_SYSTEM_CROP = "com.android.camera.action.CROP";

    /**
     * Consecutive codes 0 to 2.
     */
    public static final int HOT_TYPE_WEEK = 0;
    public static final int HOT_TYPE_MONTH = 1;
    public static final int HOT_TYPE_HISTORY = 2;

    /**
     * SimpleDateFormat pattern: MM is the month, mm the minutes, HH the 24-hour clock hour.
     */
    public static final String REFRESH_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final int IMAGE_SIZE_WH_WRITINGTOP = 100;
    public static final int IMAGE_SIZE_WH_MARK = 500;

    /**
     * Consecutive codes 0 to 6; 0 is the ALL value.
     */
    public static final int NEW_TYPE_ALL = 0;
    public static final int NEW_TYPE_XINRENBAODAO = 1;
    public static final int NEW_TYPE_BIGFONT = 2;
    public static final int NEW_TYPE_SICI = 3;
    public static final int NEW_TYPE_SHOUZA = 4;
    public static final int NEW_TYPE_JVZI = 5;
    public static final int NEW_TYPE_TUCAO = 6;

}
