/*
 * Describes one practice character and builds the paths of its image files under the current
 * user's font directory from PersonalFontStore.getUserFontDir. Standard and contour images are
 * named by fileName, while written and small images are named by the numeric index. deleteFiles
 * removes the small and written images for one index and, when sub is set, first resets that
 * exercise's stored value to -1 in FontConfig.
 */
package font.practice;

import app.common.FontConfig;

import java.io.File;

public class CharacterInfo {

    public String fontName;
    public int index;
    public String fileName;
    public float scale;
    /** Where the character stands in the exercise layout, and its turn. */
    public int x;
    public int y;
    public int width;
    public int height;
    public float angle;


    public int contourLeft;
    public int contourTop;
    public int contourRight;
    public int contourBottom;


    public CharacterInfo(String fontName, int index, String fileName) {
        this.fontName = fontName;
        this.index = index;
        this.fileName = fileName;
    }

    public static String getStandardDir(String fontName) {
        return PersonalFontStore.getUserFontDir(fontName) + "/standard";
    }

    public static String getContourDir(String fontName) {
        return PersonalFontStore.getUserFontDir(fontName) + "/contour";
    }

    /**
     * Same folder as getStandardDir plus fileName and ".png", e.g. fileName "a" gives
     * <userFontDir>/standard/a.png.
     */
    public String getStandardFile() {
        return PersonalFontStore.getUserFontDir(fontName) + "/standard/" + fileName + ".png";
    }

    public String getContourFile() {
        return PersonalFontStore.getUserFontDir(fontName) + "/" +
                "contour/" + fileName + ".png";
    }




    public int getIndex() {
        return index;
    }

    /**
     * 获取手写之后的文件路径
     */
    public static String getWrittenFilePath(String fontname, int idx) {
        // Keyed by index rather than fileName, e.g. idx 7 gives <userFontDir>/writen/7.png;
        // deleteFiles uses this same path.
        return PersonalFontStore.getUserFontDir(fontname) + "/writen/" + idx + ".png";
    }

    /**
     * 获取缩小之后图片
     */
    public static String getSmallFilePath(String fontname, int idx) {
        return PersonalFontStore.getUserFontDir(fontname) + "/small/" + idx + ".png";
    }

    public static boolean isAvailable(String fontName) {
        // The argument is not read, so every font name counts as available.
        return true;
    }

    /**
     * testnum only picks the FontConfig entry that is reset when sub is true; index picks which
     * small and written images are removed. A file that does not exist is skipped.
     */
    public static void deleteFiles(String fontName, int testnum, int index, boolean sub) {
        if (sub) {
            FontConfig.getInstance().setExerciseCharStoredValue(fontName, testnum, -1);
        }
        File file = new File(getSmallFilePath(fontName, index));
        if (file.exists()) {
            file.delete();
        }
        File writtenFile = new File(getWrittenFilePath(fontName, index));
        if (writtenFile.exists()) {
            writtenFile.delete();
        }
    }

}
