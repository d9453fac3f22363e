/*
 * Holds a font's record and static helpers for the files behind it. Path helpers join AppPaths
 * roots with a font id or name. getFontCharactersId derives character ids from the image names in
 * a font's standard folder. The clear methods reset stored progress in FontConfig and delete
 * written images.
 */
package com.prinerex.bean;

import com.prinerex.function.writing.model.CopyData;
import com.prinerex.old.dao.FontCharacterInfo;

import app.common.AppLog;
import app.common.AppPaths;
import app.common.FontConfig;
import app.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * 字库信息的实体类对象
 */

public class FontInfo {
    /**
     * Download states: 1 means downloaded and UN_DOWNLOAD (0) means not downloaded or failed.
     */
    public static final int DOWNLOADED = 1;                         //字库的下载状态 已下载
    public static final int FONT_ID_DEFAULT = 1;                    //默认字库ID
    //字库审核状态，1是审核通过可下载，2是删除状态即审核失败不可下载，3是被用户举报无法下载，4是用户上传取消后，不显示了，但是可以下载
    public static final String STATE_OK = "1";
    public static final String STATE_DELETED = "2";
    public static final String STATE_REPORT_DELETE = "3";
    public static final String STATE_DELETE_BYUSER ="4";

    public static final int UN_DOWNLOAD = 0;                        //字库的下载状态 未下载或下载失败

    public long id;                                                 //索引值
    public int font_id;                                             //字库ID
    public String font_name;                                        //字库的名称
    public String font_pic_url;                                      //字库缩略图的地址
    public String font_description;                                 //字库的详细描述
    public int download_state;                                      //字库模板的下载状态
    public String download_url;                                     //下载地址

    public FontInfo(){

    }

    public FontInfo(long id, int font_id, String font_name, String font_pic_url, String font_description, int download_state, String download_url) {
        this.id = id;
        this.font_id = font_id;
        this.font_name = font_name;
        this.font_pic_url = font_pic_url;
        this.font_description = font_description;
        this.download_state = download_state;
        this.download_url = download_url;
    }

    /**
     * 获取控制背景的图片存储的位置
     */
    public static String getPathBg(int fontId) {
        // For example, fontId 7 gives fontPath + "7/compose/bg.jpg".
        return AppPaths.fontPath + fontId + "/compose/bg.jpg";
    }
    public static String getUnZipedToFileRootDir(String fontName){
        return AppPaths.fontPath+fontName;
    }

    /**
     * 获取字库中所有字的id集合
     * @param fontName 需要获取集合的字库名字
     * @param isGameTask 是否是游戏
     */

    /** The ids of the book's characters as text, as the older score screens keep them. */
    public static ArrayList<String> getFontCharactersId(String fontName) {
        // Converts the int ids to strings in the same order; a null list stays null.
        ArrayList<Integer> list = getFontCharactersId(fontName, false);
        if (list == null) return null;
        ArrayList<String> ids = new ArrayList<String>();
        for (Integer id : list) ids.add(String.valueOf(id));
        return ids;
    }

    /**
     * Reads the standard folder under the font root, or under gameTasksPath when isGameTask. Each
     * name loses every ".png" and is parsed minus one, so "12.png" gives 11. Names that do not
     * parse are skipped. It returns null when the folder is missing or empty, and the order
     * follows listFiles.
     */
    public static ArrayList<Integer> getFontCharactersId(String fontName, boolean isGameTask){
        // .../standard/
        String path_temp = getUnZipedToFileRootDir(fontName)+"/standard";
        if(isGameTask){
            path_temp=AppPaths.gameTasksPath+fontName+"/standard";
        }
        File file = new File(path_temp);
        if(!file.exists()){
            return null;
        }
        File [] files = file.listFiles();
        if(files==null || files.length <= 0){
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>();
        File temp;
        for(int i = 0;i < files.length;i++){
            try {
                temp = files[i];
                list.add(Integer.parseInt(temp.getName().replace(".png",""))-1);
                // Logs each parsed id at error level, parsing the name a second time.
                AppLog.error("", "character id = " + (Integer.parseInt(temp.getName().replace(".png", "")) - 1));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        AppLog.verbose("", "all count =" + list.size());
        return list;
    }

    /**
     * 清除字库的书写数据
     * @param count 字库最大的值
     */

    /** The older screens' form: the old database's book fontId. */
    public static void clearWritenCharacters(int fontId, int count, android.content.Context context) {
        // Passes the same arguments to the old dao's FontInfo.
        com.prinerex.old.dao.FontInfo.clearWritenCharacters(fontId, count, context);
    }

    /**
     * With a null copyData it sets the user value to 0 and every exercise value from 0 to count
     * inclusive to -1; count 3 resets 0, 1, 2 and 3. The written folder is deleted whatever
     * copyData is.
     */
    public static void clearWritenCharacters(String currentFont,int count,CopyData copyData){
        if (null == copyData ){
            FontConfig.getInstance().setUserStoredValue(currentFont, 0);
        }
        if (null == copyData) {
            for (int i = 0; i <= count; i++) {
                FontConfig.getInstance().setExerciseStoredValue(currentFont, i, -1);
            }
        }
        File file = new File(FontCharacterInfo.getWritenDir(currentFont, false));

         FileUtil.deleteRecursively(file, true);
    }

    /**
     * 清除指定汉字的书写内容
     */
    public static void clearWritenOneChar(String currentFont,int index, int tempCharacterId,boolean isresetStoredValue) {
        // index picks the stored exercise value, while tempCharacterId names the image files. Only
        // existing files are deleted, and the delete results are ignored.
        if (isresetStoredValue){
            FontConfig.getInstance().setExerciseStoredValue(currentFont, index, -1);
        }
        File file1 = new File(FontCharacterInfo.getWritenSmallImage(currentFont, tempCharacterId));
        if (file1.exists()) {
            file1.delete();
        }
        File file2 = new File(FontCharacterInfo.getWritenImage(currentFont, tempCharacterId));
        if (file2.exists()) {
            file2.delete();
        }
    }
}
