/*
 * Uploads a font book's character images, page images and record .ini files to OSS, and reports
 * character and page results to the font book server. The public entry points pass their arguments
 * and this instance to task objects run on the HTTP pool or the single worker thread. The
 * _QsThread_ methods build a string key for each upload, track character and ini keys in
 * mUploadingChar, and send the file through afterAliyunTokenUploadFile. The key travels inside the
 * OSS request, and OssUploadCallback or onUploadFailed parses it to drop the tracking entry and
 * call the matching listener method.
 */
package com.prinerex.practice.write.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelFontBookUpdateDynamicReq;
import com.prinerex.common.http.model.req.ModelFontBookUpdateReq;
import com.prinerex.common.http.model.resp.ModelFontBookUpdate;
import com.prinerex.common.model.FontBookHistoryConfig;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.practice.write.model.FontBookRecordInfo;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.FontBookUpdateEvent;
import app.util.AppUtils;
import app.util2.UrlHasher;
import practice.upload.UpdateDynamicTask;
import practice.upload.UpdateFontBookCharTask;
import practice.upload.UploadCharacterPicTask;
import practice.upload.UploadFileTask;
import practice.upload.UploadIniFileTask;
import practice.upload.UploadPagePicTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared through getInstance; the one instance holds the HTTP client and the upload tracking list
 * that OssUploadCallback also reads and changes.
 */
public class FontBookUpdateUtil extends QsModel {
    private static FontBookUpdateUtil mInstance;
    /**
     * Created on first use by either server update method and reused afterwards.
     */
    private FontBookHttp fontBookHttp;
    private OSSClient       mOssClient;

    /**
     * Keys of character and ini uploads in flight, added before an upload starts and removed on
     * success or failure. Each overridden operation locks the list itself, so
     * isDoingUploadCharacter can lock the same object to read the size and first entry together.
     * Page picture keys are never added.
     */
    ArrayList<String> mUploadingChar = new ArrayList<String>() {
        @Override
        public synchronized boolean add(String s) { return super.add(s); }
        @Override
        public synchronized boolean remove(Object o) { return super.remove(o); }
        @Override
        public synchronized boolean contains(Object o) { return super.contains(o); }
        @Override
        public synchronized void clear() { super.clear(); }
        @Override
        public synchronized int size() { return super.size(); }
        @Override
        public synchronized String get(int index) { return super.get(index); }
    };

    private FontBookUpdateUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FontBookUpdateUtil getInstance() {
        if (mInstance == null) {
            mInstance = new FontBookUpdateUtil();
        }
        return mInstance;
    }


    /**
     * Returns at once; the task runs on the HTTP pool with this instance and the 0-based page and
     * line indexes.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadCharacterPic(final String bookId, final String bookName, final int pageIndex, final int lineIndex, final String uploadUrl, final FontBookUploadOssListener listener) {
        QsThreadPollHelper.runOnHttpThread(new UploadCharacterPicTask(this,bookId,bookName,pageIndex,lineIndex,uploadUrl,listener));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void updateFontBookChar(final String bookId, final String bookName, final int pageIndex, final int lineIndex, final boolean isNew, final FontBookUploadOssListener listener) {
        QsThreadPollHelper.runOnHttpThread(new UpdateFontBookCharTask(this,bookId,bookName,pageIndex,lineIndex,isNew,listener));
    }

    /**
     * 更新字帖每一页的信息
     */
    @ThreadPoint(ThreadType.SINGLE_WORK)
    final void updateFontBookDynamic(final String bookId, final int pageIndex, final String pagePicUrl, final String score) {
        QsThreadPollHelper.runOnSingleThread(new UpdateDynamicTask(this,bookId,pageIndex,pagePicUrl, score));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void uploadPagePicFile(final String bookId, final String bookName, final int pageIndex, final String uploadUrl, final String score, final FontBookUploadOssListener listener) {
        QsThreadPollHelper.runOnHttpThread(new UploadPagePicTask(this,bookId,bookName,pageIndex,uploadUrl,score,listener));
    }



    /**
     * 上传.ini文件
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadIniFile(final String bookId, final int pageIndex, final int lineIndex, final String uploadUrl, final String iniFilePath, boolean isForce, final FontBookUploadOssListener listener) {
        QsThreadPollHelper.runOnHttpThread(new UploadIniFileTask(this,bookId,pageIndex,lineIndex,uploadUrl,iniFilePath,isForce,listener));
    }





    final void onUploadFailed(String key, FontBookUploadOssListener listener) {
        L.e("test", "oss 文件上传失败 key=" + key);
        if (mUploadingChar.contains(key)) {
            mUploadingChar.remove(key);
            L.e("test", "上传队列移走  key=" + key);
        }
        if (key.startsWith("pagepic")) {//上传pageJpg 回调
            if (listener != null) {
                String[] split = key.split("-");
                listener.onPagePicUploadFinished(false, split[1], AppUtils.parseIntSafe(split[2]));
            }

        } else if (key.startsWith("charpic")) {//上传png
            if (listener != null) {
                String[] split = key.split("-");
                listener.onCharPicUploadFinished(false, split[1], AppUtils.parseIntSafe(split[2]), AppUtils.parseIntSafe(split[3]));
            }

        } else if (key.startsWith("ini")) {
            if (listener != null) {
                String[] split = key.split("-");
                // A failed ini upload always reports isForce as false, whatever the key's last
                // field holds.
                listener.onIniFileUploadFinished(false, split[1], AppUtils.parseIntSafe(split[2]), AppUtils.parseIntSafe(split[3]), false);
            }
        }
    }


    @ThreadPoint(ThreadType.HTTP)
    private void afterAliyunTokenUploadFile(final String uploadUrl, final String filePath, final String key, final FontBookUploadOssListener listener) {
        QsThreadPollHelper.runOnHttpThread(new UploadFileTask(this,uploadUrl,filePath,key,listener));
    }
    /**
     * Removes all tracked keys; an upload already running still calls back, and its removal then
     * finds nothing.
     */
    public void clearTaskList() {
        if (mUploadingChar != null && mUploadingChar.size() > 0) {
            mUploadingChar.clear();
        }
    }

    /**
     * Returns the first tracked key followed by the total count, such as "ini-b1-0-3-no  all
     * size=2", or null when nothing is in flight.
     */
    public String isDoingUploadCharacter() {
        synchronized (mUploadingChar) {
            if(mUploadingChar.size()>0){
                return mUploadingChar.get(0)+"  all size="+mUploadingChar.size();
            }
        }
        return null;
    }

    public void afterAliyunTokenUploadFile_QsThread_3(String mUploadUrl, String filePath, final String key, final FontBookUploadOssListener listener) {
        try {
            // The object key is the URL path without its leading slash, so a path of
            // /books/b1/1.png becomes books/b1/1.png.
            PutObjectRequest request = OSSHelper.newPutRequest(Uri.parse(mUploadUrl).getPath().substring(1), filePath);
            HashMap<String, String> callbackParams = new HashMap<>();
            // The upload key travels in the callback parameters so that OssUploadCallback can read
            // it back and route the result.
            callbackParams.put("key", key);
            request.setCallbackParam(callbackParams);
            request.setProgressCallback((request1, currentSize, totalSize) -> L.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize));
            OSSHelper.putObjectAsync(request, new OssUploadCallback(FontBookUpdateUtil.this, listener, mUploadUrl));
        } catch (Throwable e) {
            e.printStackTrace();
            onUploadFailed(key, listener);
        }
    }

    /**
     * Totals every character with state 2 from the record just uploaded (the temp record) and reports the totals to the
     * server.
     */
    public void updateFontBookChar_QsThread_4(String bookId, String bookName, int pageIndex, int lineIndex, boolean isNew, FontBookUploadOssListener listener) {
        String key = "charpic-" + bookId + "-" + pageIndex + "-" + lineIndex + (isNew ? "yes" : "no");

        try{
            if(fontBookHttp==null){
                fontBookHttp = QsHelper.getHttpHelper().create(FontBookHttp.class);
            }
            // Reads the book's temp record; every char on every page is looked at, and only state
            // 2 counts as done.
            FontBookRecordInfo fontBookRecordInfo = FontBookUtil.readTempRecordInfo(bookId, bookName);
            String completePages = "";
            int totalScore = 0;
            int count = 0;
            boolean completeAll = true;
            for (int i = 0; i < fontBookRecordInfo.pages.size(); i++) {
                boolean completePage = true;
                for (int j = 0; j < fontBookRecordInfo.pages.get(i).chars.size(); j++) {
                    if (fontBookRecordInfo.pages.get(i).chars.get(j).state == 2) {
                        count++;
                        totalScore += fontBookRecordInfo.pages.get(i).chars.get(j).record;
                    } else {
                        completePage = false;
                        completeAll = false;
                    }
                }
                if (completePage) {
                    // Appends the 1-based page number followed by ",". If pages 0 and 2 are complete, the
                    // result is "1,3,", which becomes "1,3" once the trailing comma is
                    // trimmed.
                    completePages = completePages + (i + 1) + ",";
                }
            }

            // This is the integer mean rounded up: totalScore 17 over count 5 gives 3 plus 1, so
            // 4, which is sent as "4.0". When no char has state 2, count is 0, the division
            // throws, and the catch reports failure.
            float average = totalScore / count + (totalScore % count > 0 ? 1 : 0);

            ModelFontBookUpdateReq request = new ModelFontBookUpdateReq();
            request.book_id = bookId;
            request.new_count = isNew ? "1" : "0";
            request.complete_count = String.valueOf(count);
            request.average_score = String.valueOf(average);
            request.complete_state = completeAll ? "1" : "0";
            // Trims the trailing comma; the value stays empty when no page is complete.
            request.complete_page = TextUtils.isEmpty(completePages) ? "" : completePages.substring(0, completePages.length()-1);

            L.e("test", "complete_count = " + request.complete_count + "  state=" + request.complete_state + "   pages="+request.complete_page);
            // The token hashes values taken from the request, so it has to be computed after those
            // fields are filled in.
            request.token = UrlHasher.hash(request.book_id + UrlHasher.hash(request.average_score + request.new_count + request.sys) + request.user_id);
            ModelFontBookUpdate modelFontBookUpdate = fontBookHttp.requesFontBookUpdate(request);
            // A result of "0" means success; the returned date is stored as the book's update time
            // before the listener gets the day and total counts.
            if (modelFontBookUpdate != null && "0".equals(modelFontBookUpdate.getResult())) {
                FontBookHistoryConfig.getInstance().insertUpdateTime(bookId, bookName, modelFontBookUpdate.date);
                if (listener != null) {
                    listener.onUpdateFontBookCharFinished(true, bookId, pageIndex, lineIndex, modelFontBookUpdate.day_count, modelFontBookUpdate.total_count);
                }
            } else {
                if (listener != null) {
                    listener.onUpdateFontBookCharFinished(false, bookId, pageIndex, lineIndex, null, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onUpdateFontBookCharFinished(false, bookId, pageIndex, lineIndex, null, null);
            }
        }

    }

    public void updateFontBookDynamic_QsThread_5(String bookId, int pageIndex, String uploadUrl, String score) {
        try{
            if(fontBookHttp==null){
                fontBookHttp = QsHelper.getHttpHelper().create(FontBookHttp.class);
            }
            ModelFontBookUpdateDynamicReq request = new ModelFontBookUpdateDynamicReq();
            request.book_id = bookId;
            // The server takes 1-based page numbers, so page index 0 is sent as "1".
            request.page_num = String.valueOf(pageIndex + 1);
            request.score = score;
            // Keeps the part after the first "zitie", so a/zitie/b/1.jpg gives /b/1.jpg.
            request.pic_url = uploadUrl.substring(uploadUrl.indexOf("zitie") + "zitie".length(), uploadUrl.length());

            L.e("init", " request.pic_url=" + request.pic_url + "  request.page_num=" + request.page_num);
            request.token = UrlHasher.hash(request.page_num + UrlHasher.hash(request.user_id + request.t + request.book_id) + request.score);

            BaseModel baseModel = fontBookHttp.requesFontBookDynamicUpdate(request);
            if (baseModel != null && "0".equals(baseModel.getResult())) {
                // Only a successful report posts FontBookUpdateEvent; failures are only printed.
                QsHelper.eventPost(new FontBookUpdateEvent(bookId));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void uploadCharacterPic_QsThread_0(String bookId, String bookName, int pageIndex, int lineIndex, String uploadUrl, FontBookUploadOssListener listener) {
        // The key has the form charpic-bookId-page-line with 0-based indexes, and the callbacks
        // parse it back.
        final String pngKey = "charpic-" + bookId + "-" + pageIndex + "-" + lineIndex;
        try {
            mUploadingChar.add(pngKey);
            L.e("test", "上传队列加入" + pngKey);

            int page = pageIndex + 1;
            int line = lineIndex + 1;
            String picPath = FontBookUtil.getCharImagePath(bookId, bookName, page, line);
            String pngName = FontBookUtil.getPngFileName(page, line);
            afterAliyunTokenUploadFile(uploadUrl + pngName, picPath, pngKey, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            if (mUploadingChar.contains(pngKey)) {
                mUploadingChar.remove(pngKey);
                L.e("test", "上传队列移走  key=" + pngKey);
            }

            if (listener != null) {
                listener.onCharPicUploadFinished(false, bookId, pageIndex, lineIndex);
            }
        }
    }

    public void uploadIniFile_QsThread_1(String bookId, int pageIndex, int lineIndex, String uploadUrl, String iniFilePath, boolean isForce, FontBookUploadOssListener listener) {
        // The last field records isForce as yes or no, and a successful upload reads it back as
        // split[4].
        final String iniKey = "ini-" + bookId + "-" + pageIndex + "-" + lineIndex + "-" + (isForce ? "yes" : "no");
        final String pngKey = "charpic-" + bookId + "-" + pageIndex + "-" + lineIndex;
        try {
            mUploadingChar.add(iniKey);
            L.e("test", "上传队列加入" + iniKey);

            String iniName = FontBookUtil.getRecordFileName();
            afterAliyunTokenUploadFile(uploadUrl + iniName, iniFilePath, iniKey, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            // On failure the character key for the same page and line is dropped as well as the
            // ini key.
            if (mUploadingChar.contains(pngKey)) {
                mUploadingChar.remove(pngKey);
                L.e("test", "上传队列移走  key=" + pngKey);
            }

            if (mUploadingChar.contains(iniKey)) {
                mUploadingChar.remove(iniKey);
                L.e("test", "上传队列移走  key=" + iniKey);
            }
            if (listener != null) {
                listener.onIniFileUploadFinished(false, bookId, pageIndex, lineIndex, false);
            }
        }
    }

    public void uploadPagePicFile_QsThread_2(String bookId, String bookName, int pageIndex, String uploadUrl, String score, FontBookUploadOssListener listener) {
        // The page key carries the score so that a successful upload can pass it to
        // updateFontBookDynamic; this key is not added to mUploadingChar.
        final String key = "pagepic-" + bookId + "-" + pageIndex + "-" + score;
        String pageJpgPath = FontBookUtil.getPageJpgPath(bookId, bookName, pageIndex + 1);
        afterAliyunTokenUploadFile(uploadUrl + FontBookUtil.getPageJpgName(bookId, pageIndex + 1), pageJpgPath, key, listener);
    }

    /**
     * Result callbacks for each upload kind and for the character report; the indexes are the
     * 0-based values given to the upload methods.
     */
    public interface FontBookUploadOssListener {
        void onCharPicUploadFinished(boolean isSuccess, String bookId, int pageIndex, int lineIndex);

        void onUpdateFontBookCharFinished(boolean isSuccess, String bookId, int pageIndex, int lineIndex, String daycount, String totalCount);

        void onPagePicUploadFinished(boolean isSuccess, String bookId, int pageIndex);

        void onIniFileUploadFinished(boolean isSuccess, String bookId, int pageIndex, int lineIndex, boolean isForce);

    }
}
