/*
 * Lays out a font book on disk under the draft directory's .fontbook folder and keeps it in step
 * with the server. The path helpers put shared files (template, font, background and reference
 * images) at the book root. Practice files go there too for type "0" and under camera/ for any
 * other type. The JSON helpers turn the record and template files into model objects and report
 * failure as null or false. syncFontBookData compares server timestamps with local files, clears
 * stale files, downloads and unzips the book archive through OssDownloadUtil, and reports through
 * the caller's callback.
 */
package com.prinerex.practice.write.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.common.model.FontBookHistoryConfig;
import com.prinerex.practice.write.model.FontBookRecordInfo;
import com.prinerex.practice.write.model.FontBookTemplete;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.core.common.event.PracticeChangedEvent;
import app.util.AppUtils;
import app.util.FileUtil;
import app.legacy.flow.DraftManager;
import app.util2.FileTextUtils;
import app.util2.ZipFileUtil;

import java.io.File;
import java.util.ArrayList;

public class FontBookUtil {
    /**
     * Built on the book directory, so book 12 gives .fontbook/12/camera/cutpics/ with a trailing
     * slash for appending file names.
     */
    public static String getCutPicsDir(String bookid) {
        return getBookDir(bookid) + "camera/cutpics/";
    }

    /**
     * Parses the record file chosen by bookType as JSON. Any read or parse exception is printed
     * and becomes null, so callers must null-check.
     */
    public static FontBookRecordInfo readRecordInfo(String bookid, String bookType) {
        try {
            return new Gson().fromJson(FileTextUtils.readFile(new File(FontBookUtil.getRecordPath(bookid, bookType))), FontBookRecordInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as readRecordInfo, but reads the record_temp.ini copy that saveTempRecordInfo writes.
     */
    public static FontBookRecordInfo readTempRecordInfo(String bookid, String bookType) {
        try {
            return new Gson().fromJson(FileTextUtils.readFile(new File(FontBookUtil.getRecordTempPath(bookid, bookType))), FontBookRecordInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads zt.ini as JSON. syncFontBookData treats a null result here as a sign that the book
     * files must be fetched again.
     */
    public static FontBookTemplete readTempleteInfo(String bookid) {
        try {
            return new Gson().fromJson(FileTextUtils.readFile(new File(getTempleteZipPath(bookid))), FontBookTemplete.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int[] getImageSize(String bookid, int page) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is decoded, so no pixel memory is allocated. page selects
        // bj<page>.jpg, and the result is {width, height}.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getBjImagePath(bookid, page), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * eg:  {sdcard}+"/"+{草稿目录}+"/.fontbook/"+{这里是帖子的id}+"/bj1.jpg"
     * {sdcard}+"/"+{草稿目录}+"/.fontbook/"+{这里是帖子的id}+"/record.ini"
     */
    public static String getBookDir(String bookid) {
        // Every book path derives from this. The trailing slash lets helpers append names
        // directly, e.g. book 12 gives <sdcard>/<draft dir>/.fontbook/12/.
        return FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/.fontbook/" + bookid + "/";
    }

    public static String getCameraDir(String bookid) {
        // syncFontBookData deletes this whole folder when a non-"0" type's local data is stale.
        return FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/.fontbook/" + bookid + "/camera/";
    }

    public static String getBjImagePath(String bookid, int index) {
        return getBookDir(bookid) + String.format("bj%d.jpg", index);
    }

    public static String getRecordPath(String bookid, String bookType) {
        // Type "0" keeps its record at the book root. Every other value, including null because
        // "0".equals(null) is false, uses camera/. The same rule is repeated in each bookType
        // helper below.
        return getBookDir(bookid) + ("0".equals(bookType) ? "" : "camera/") + "record.ini";
    }

    public static String getRecordTempPath(String bookid, String bookType) {
        return getBookDir(bookid) + ("0".equals(bookType) ? "" : "camera/") + "record_temp.ini";
    }

    public static String getTempleteZipPath(String bookid) {
        // The template is JSON text in zt.ini, parsed by readTempleteInfo.
        return getBookDir(bookid) + "zt.ini";
    }

    public static String getFontFilePath(String bookid) {
        return getBookDir(bookid) + "font.ttf";
    }

    public static String getCountourImagePath(String bookid, String ch) {
        // The name holds the decimal code of the first char only, e.g. "A" gives countour65.png.
        // An empty ch throws StringIndexOutOfBoundsException.
        return getBookDir(bookid) + "countour" + (int) ch.charAt(0) + ".png";
    }

    public static String getPngFileName(int pageindex, int charindex) {
        // Same page-char naming as getCharImagePath, e.g. page 2, char 5 gives 2-5.png.
        return pageindex + "-" + charindex + ".png";
    }

    public static String getCharImagePath(String bookid, String bookType, int pageindex, int charindex) {
        return getBookDir(bookid) + ("0".equals(bookType) ? "" : "camera/") + pageindex + "-" + charindex + ".png";
    }

    public static String getCharSmallImagePath(String bookid, String bookType, int pageindex, int charindex) {
        // Adds "small" before the extension, e.g. 2-5small.png. Since the name contains png, the
        // type "0" cleanup deletes it along with the full image.
        return getBookDir(bookid) + ("0".equals(bookType) ? "" : "camera/") + pageindex + "-" + charindex + "small.png";
    }

    public static String getStandardImagePath(String bookid, String ch) {
        // Named like the contour image, e.g. "A" gives standard65.png. These files survive a
        // practice-data cleanup but are deleted when only the book files are stale.
        return getBookDir(bookid) + "standard" + (int) ch.charAt(0) + ".png";
    }

    public static String getPageJpgName(String bookid, int page) {
        return "page" + page + ".jpg";
    }

    public static String getPageJpgPath(String bookid, String bookType, int page) {
        // Page photos follow the bookType rule, e.g. type "1", page 3 gives camera/page3.jpg.
        return getBookDir(bookid) + ("0".equals(bookType) ? "" : "camera/") + "page" + page + ".jpg";
    }

    public static String getTempZipPath(String bookId) {
        // There is no slash between bookId and temp.zip, so book 12 gives .fontbook/12temp.zip
        // beside the book folder rather than inside it. The cleanup loops list only the book
        // folder and leave it alone.
        return FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/.fontbook/" + bookId + "temp.zip";
    }

    /**
     * Decides separately whether the practice record (local data) and the archive files (book
     * files) are stale, then clears and re-downloads only what is needed. The callback may run
     * before this returns or later, from a download listener.
     */
    public static void syncFontBookData(final String bookId, final String bookType, final ModelFontBookStartPractice response, final OnFontBookInitFinished callback) {
        // Posted before any file check, whether or not anything is refreshed afterwards.
        if (response.info.is_write == 0) {
            QsHelper.eventPost(new PracticeChangedEvent(bookId));
        }
        L.e("test", "response.info.date=" + response.info.date + "     localdate=" + FontBookHistoryConfig.getInstance().getUpdateTime(bookId, bookType));
        //只要收到的时间是空的 我就认为我需要刷新一下
        final boolean needRefresLocalData = TextUtils.isEmpty(response.info.date) ||//首先判断时间是否一致
                !response.info.date.equals(FontBookHistoryConfig.getInstance().getUpdateTime(bookId, bookType)) ||//时间一致的话判断是否存在记录文件
                !new File(FontBookUtil.getRecordPath(bookId, bookType)).exists();

        boolean needRefreshBookFiles = false;
        L.e("test", "response.info.zip_update=" + response.info.zip_update + "     localdate=" + FontBookHistoryConfig.getInstance().getFontBookZipUpdateTime(bookId));
        // Any mismatch with the stored zip_update forces a download. The template, font and
        // backgrounds are checked only when the two times match.
        if (!FontBookHistoryConfig.getInstance().getFontBookZipUpdateTime(bookId).equals(response.info.zip_update)) {
            //如果zipupdate不一致 我就直接认为不能相信本地
            needRefreshBookFiles |= true;
        } else {//如果zip_update 一致
            File file = new File(getTempleteZipPath(bookId));
            File file1 = new File(getFontFilePath(bookId));
            if (!file.exists() || !file1.exists()) {
                //即使继续下  我们有一个文件不存在 我认为都需要更新
                needRefreshBookFiles |= true;
                //其次 可以判断图片 当成验证
            } else {
                FontBookTemplete fontBookTemplete = FontBookUtil.readTempleteInfo(bookId);
                if (fontBookTemplete != null) {
                    // The ++i inside the call makes the check 1-based, so a template with 3 pages
                    // checks bj1.jpg, bj2.jpg and bj3.jpg, stopping at the first missing one.
                    for (int i = 0; i < fontBookTemplete.pages.size(); ) {
                        needRefreshBookFiles |= !(new File(FontBookUtil.getBjImagePath(bookId, ++i)).exists());
                        if (needRefreshBookFiles) break;
                    }
                } else {
                    //模板读不出来 也需要更新
                    needRefreshBookFiles = true;
                }
            }
        }
        L.e("test", " L.e(\"test\", \"needRefresLocalData= false\");=" + needRefreshBookFiles + "   needRefresLocalData=" + needRefresLocalData + "    bookid=" + bookId + "    booktype=" + bookType);
        // Nothing is stale, so success is reported synchronously without touching files or the
        // network.
        if (!needRefreshBookFiles && !needRefresLocalData) {
            callback.onInitFinished(true);
            return;
        } else {
            File file = new File(getBookDir(bookId));
            // Files are cleared only if the book folder exists. Either way, the archive download
            // below still runs.
            if (file.exists()) {
                if (needRefresLocalData) {
                    if ("0".equals(bookType)) {
                        // listFiles is not recursive, so only top-level record.ini and names
                        // containing png go. standard/countour images, jpg backgrounds and camera/
                        // stay.
                        for (File f : file.listFiles()) {
                            if (f.getName().equals("record.ini")) {
                                f.delete();
                                L.e("test", "delete  file=" + f.getAbsolutePath());
                                continue;
                            }
                            if (f.getName().contains("png") && !f.getName().contains("standard") && !f.getName().contains("countour")) {
                                f.delete();
                                L.e("test", "delete  file=" + f.getAbsolutePath());
                            }
                        }
                    } else {
                        // Other types keep all practice files in camera/, so the whole folder
                        // goes.
                        File file1 = new File(FontBookUtil.getCameraDir(bookId));
                        if (file1.exists()) {
                            FileUtil.deleteRecursively(file1, false);
                            L.e("test", "delete  file=" + file1.getAbsolutePath());

                        }
                    }
                } else {
                    // The record is still current, so practice images and records are kept. Only
                    // standard and countour images are removed.
                    for (File f : file.listFiles()) {
                        if (f.getName().contains("standard") || f.getName().contains("countour"))
                            f.delete();
                    }
                }
            }
            // zip_path serves as both URL and key. A result whose key differs is ignored here and
            // never reaches the callback.
            OssDownloadUtil.getInstance().downloadFile(response.info.zip_path, getTempZipPath(bookId), response.info.zip_path, new OssDownloadUtil.OssDownloadUtilListener() {
                @Override
                public void downloadFinished(boolean isSuccess, String key) {
                    if (!response.info.zip_path.equals(key)) {
                        return;
                    }
                    if (isSuccess) {
                        // The archive is unzipped over the book folder. The new zip_update is
                        // stored only after success, so a failed unzip keeps the old time and the
                        // next sync sees a mismatch again.
                        if (ZipFileUtil.unzipAndUpdate(getTempZipPath(bookId), getBookDir(bookId), true)) {
                            FontBookHistoryConfig.getInstance().insertFontBookZipUpdateTime(bookId, response.info.zip_update);
                            if (needRefresLocalData) {
                                // A complete_count of zero or less means there is no server record
                                // to fetch. A blank record is then built from the template, unless
                                // a record file already exists.
                                if (AppUtils.parseIntSafe(response.info.complete_count) <= 0) {
                                    try {
                                        File f = new File(getRecordPath(bookId, bookType));
                                        if (!f.exists()) {
                                            FontBookTemplete templete = readTempleteInfo(bookId);
                                            // One pager per template page and one entry per
                                            // template char, each with state 0 and record 0, so
                                            // indexes line up with the template. For example, 2
                                            // pages of 10 chars give 2 pagers of 10 entries.
                                            FontBookRecordInfo recordInfo = new FontBookRecordInfo();
                                            recordInfo.pages = new ArrayList<>();
                                            for (FontBookTemplete.FontBookTempletePager page : templete.pages) {
                                                FontBookRecordInfo.FontBookPracticeInfoPager pager = new FontBookRecordInfo.FontBookPracticeInfoPager();
                                                pager.chars = new ArrayList<>();
                                                for (FontBookTemplete.FontBookTempletePagerChar templetePagerChar : page.chars) {
                                                    FontBookRecordInfo.FontBookPracticeInfoPagerChar recordChar = new FontBookRecordInfo.FontBookPracticeInfoPagerChar();
                                                    recordChar.state = 0;
                                                    recordChar.record = 0;
                                                    pager.chars.add(recordChar);
                                                }
                                                recordInfo.pages.add(pager);
                                            }
                                            if (FontBookUtil.saveRecordInfo(bookId, bookType, recordInfo)) {
                                                callback.onInitFinished(true);
                                            } else {
                                                callback.onInitFinished(false);
                                            }

                                        } else {
                                            callback.onInitFinished(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onInitFinished(false);
                                    }
                                } else {
                                    // Progress exists on the server, so ini_path is downloaded
                                    // straight over this bookType's record file, with the same key
                                    // filter.
                                    OssDownloadUtil.getInstance().downloadFile(response.info.ini_path, getRecordPath(bookId, bookType), response.info.ini_path, new OssDownloadUtil.OssDownloadUtilListener() {
                                        @Override
                                        public void downloadFinished(boolean isSuccess, String key) {
                                            if (!response.info.ini_path.equals(key)) {
                                                return;
                                            }
                                            if (isSuccess) {
                                                callback.onInitFinished(true);
                                            } else {
                                                callback.onInitFinished(false);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Only the book files were stale, so the existing record stays and
                                // the unzip alone completes the sync.
                                callback.onInitFinished(true);
                            }
                        } else {
                            callback.onInitFinished(false);
                        }
                    } else {
                        // The archive download itself failed, so no unzip is attempted.
                        callback.onInitFinished(false);
                    }

                }
            });
        }
    }

    public static boolean saveRecordInfo(String bookid, String bookType, FontBookRecordInfo recordInfo) {
        try {
            // Overwrites the record file with Gson's JSON. Any exception gives false instead of
            // propagating.
            FileTextUtils.writeFile(new Gson().toJson(recordInfo), new File(getRecordPath(bookid, bookType)), false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveTempRecordInfo(String bookid, String bookType, FontBookRecordInfo recordInfo) {
        try {
            // Same as saveRecordInfo, but targets record_temp.ini and leaves record.ini unchanged.
            FileTextUtils.writeFile(new Gson().toJson(recordInfo), new File(getRecordTempPath(bookid, bookType)), false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getRecordFileName() {
        // Matches the name used by getRecordPath and by the type "0" cleanup loop in
        // syncFontBookData.
        return "record.ini";
    }

    public interface OnFontBookInitFinished {
        /**
         * Receives true when nothing was stale or the refresh completed, and false on a download,
         * unzip or record failure.
         */
        public void onInitFinished(boolean success);
    }


}
