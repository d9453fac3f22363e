/*
 * Publishes a lesson homework with pictures, using two server steps around an object-storage
 * upload. The body method first compresses each readable local image into a temp copy. It builds a
 * comma list of upload names and a comma list of pixel sizes. The first server call takes these
 * lists and returns one storage key per image plus a dynamic id. Each compressed file goes to its
 * key in list order. The second call confirms the dynamic id only when every upload has succeeded.
 * Each branch ends in onUploadSuccess or onUploadError on the view.
 */
package com.prinerex.openclass.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.openclass.OpenClassHomeworkEditActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.CommunityFollowEventThree;
import app.font.openclass.config.HomeworkImageConfig;
import app.font.openclass.runnable.HomeworkUploadRunnable;
import app.util2.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class OpenClassHomeworkEditActivityPresenter extends FontWriterPresenter<OpenClassHomeworkEditActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void uploadHomework(String title, String homeworkId, ArrayList<String> imgList, String digest) {
        QsThreadPollHelper.runOnHttpThread(new HomeworkUploadRunnable(this, title, homeworkId, imgList, digest));
    }


    /**
     * The request is built from the compressed copies, not from imgList. The counts sent and later
     * matched are those of needUploadPicList, which can be shorter than imgList when files are
     * missing, have no dot in the name or cannot be decoded.
     */
    public void uploadHomework_QsThread_0(String title, String homeworkId, ArrayList imgList, String digest) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        getView().loading(false);
        // Both slots start empty so the helpers can append "a," pieces. compressPics then trims
        // the trailing comma, or sets both to null when no image survived.
        String[] infoArray = {"", ""};
        ArrayList<String> needUploadPicList = new ArrayList<>();
        boolean isCompress = compressPics(infoArray, imgList, needUploadPicList);
        // compressPics returns false only when an exception escapes its per-image handling. A list
        // with no usable image still returns true, and the post is sent with null name and size
        // lists.
        if (!isCompress) {
            getView().onUploadError("发布失败，图片处理异常");
            return;
        }
        String tagList = infoArray[0];
        String imgSize = infoArray[1];
        ModelMomentUploadResponse responseContent = http.uploadOpenClassLessonHomeworkOne(homeworkId, tagList, imgSize, digest);
        if (responseContent != null && "0".equals(responseContent.getResult()) && responseContent.info != null) {
            // The server must return exactly one key per compressed file, because uploadPicToOss
            // pairs key i with file i. A missing list or a count mismatch stops here before any
            // upload.
            if (responseContent.info.up_path != null && responseContent.info.up_path.size() == needUploadPicList.size()) {
                // 上传服务器
                boolean uploadPicFlag = uploadPicToOss(responseContent.info.up_path, needUploadPicList);
                if (!uploadPicFlag) {//上传服务器失败
                    getView().onUploadError("发布失败，图片上传错误");
                } else {//上传服务器成功，通知服务器上传成功
                    // The confirm step runs only after every file is in storage, and it reuses the
                    // dynamic id from the first response.
                    BaseModel responseContent21 = http.uploadOpenClassLessonHomeworkTwo(responseContent.info.dynamic_id);
                    if (responseContent21 != null && "0".equals(responseContent21.getResult())) {
                        getView().onUploadSuccess(responseContent.info.dynamic_id);

                        //发布动态事件
                        QsHelper.eventPost(new CommunityFollowEventThree(responseContent.info.dynamic_id, null));
                    } else { //请求接口失败
                        getView().onUploadError("发布失败，请稍候再试");
                    }
                }
            } else { //服务器图片地址为空或数量不符
                getView().onUploadError("发布失败，图片地址获取异常");
            }
        } else {
            // Results "-5" and "-4" from the first step get their own messages. A null response
            // and any other code share the generic message. So does a "0" result whose info is
            // null.
            if (responseContent == null) {
                getView().onUploadError("发布失败，请稍候再试");
            } else if ("-5".equals(responseContent.getResult())) {
                getView().onUploadError("您发布的文字含有敏感词汇，请修改后再试");
            } else if ("-4".equals(responseContent.getResult())) {
                getView().onUploadError("您已被管理员禁言，无法提交作业");
            } else {
                getView().onUploadError("发布失败，请稍候再试");
            }
        }
    }


    //图片压缩，infoArray[0]为图片名列表，infoArray[1]为图片尺寸列表
    private boolean compressPics(String[] infoArray, ArrayList<String> pics, ArrayList<String> needUploadPicList) {
        // Failures for a single image are caught inside the loop and only skip that image. This
        // outer catch turns any other exception, such as one while building the name list, into a
        // false result.
        try {
            String dirTemp = HomeworkImageConfig.tempDir;
            if (pics != null && pics.size() > 0) {
                // Images are handled in input order, and each survivor is appended to
                // needUploadPicList, so the path order matches the order of the names and sizes
                // built below.
                for (String localPicPath : pics) {
                    File file = new File(localPicPath);
                    // Missing files and names without a dot are skipped silently. The dot is
                    // needed later to cut the suffix for the upload name.
                    if (!file.exists()) continue;
                    if (!file.getName().contains(".")) continue;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decoding with inJustDecodeBounds reads only width and height into
                        // options, without allocating pixels. A zero or negative size means the
                        // file could not be read as an image, and it is skipped.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(localPicPath, options);
                        if (options.outWidth > 0 && options.outHeight > 0) {
                            String imgName = file.getName().toLowerCase();
                            // The compressed copy keeps the source name in lower case, prefixed
                            // with its list position so images with the same name stay separate.
                            String desPicPath = dirTemp + needUploadPicList.size() + "_" + imgName;
                            // The branch depends on the lower-cased extension and on whether both
                            // sides fit in 1024. An 800x600 ".jpg" is re-encoded at full size,
                            // while a 2048x1024 ".png" is decoded smaller first. Other extensions
                            // are encoded as JPEG but keep their own suffix in the copy name.
                            if (imgName.endsWith(".jpg") || imgName.endsWith(".jpeg")) {
                                if (options.outWidth <= 1024 && options.outHeight <= 1024) {
                                    saveJpgQualityCompress(localPicPath, options, desPicPath, infoArray, needUploadPicList);
                                } else {
                                    saveJpgSizeQualityCompress(localPicPath, options, desPicPath, infoArray, needUploadPicList);
                                }
                            } else if (imgName.endsWith(".png")) {
                                if (options.outWidth <= 1024 && options.outHeight <= 1024) {
                                    savePng(localPicPath, options, desPicPath, infoArray, needUploadPicList);
                                } else {
                                    savePngSizeCompress(localPicPath, options, desPicPath, infoArray, needUploadPicList);
                                }

                            } else {//默认以jpg格式压缩保存
                                if (options.outWidth <= 1024 && options.outHeight <= 1024) {
                                    saveJpgQualityCompress(localPicPath, options, desPicPath, infoArray, needUploadPicList);
                                } else {
                                    saveJpgSizeQualityCompress(localPicPath, options, desPicPath, infoArray, needUploadPicList);
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

            // Upload names are the list index plus the copy's suffix, so survivors "0_a.jpg" and
            // "1_b.png" give "0.jpg,1.png". If the appended sizes were "800_600," and "1024_512,",
            // the size list becomes "800_600,1024_512".
            if (needUploadPicList.size() > 0) {
                for (int i = 0; i < needUploadPicList.size(); i++) {
                    String compressedPicPath = needUploadPicList.get(i);
                    // lastIndexOf finds the dot in the file-name part, because only names
                    // containing a dot reach this list.
                    String suffix = compressedPicPath.substring(compressedPicPath.lastIndexOf("."), compressedPicPath.length());
                    infoArray[0] = infoArray[0] + i + suffix + ",";
                }
                // Both trims remove the trailing comma. They rely on at least one entry having
                // been appended, and the size check above ensures this, since every helper appends
                // a size before adding a path.
                infoArray[0] = infoArray[0].substring(0, infoArray[0].length() - 1);
                infoArray[1] = infoArray[1].substring(0, infoArray[1].length() - 1);
            } else {
                // With no usable image, both slots become null rather than empty strings, and the
                // first server call receives that null.
                infoArray[0] = null;
                infoArray[1] = null;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    //保存压缩后jpg图
    private void saveJpgQualityCompress(String localPicPath, BitmapFactory.Options options, String desPicPath, String[] infoArray, ArrayList<String> needUploadPicList) throws Exception {
        // The options from the bounds pass are reused, so inJustDecodeBounds must be switched off
        // here, or decodeFile would return no bitmap. The recorded size comes from options, which
        // this full decode fills.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(localPicPath, options);
        BitmapUtils.saveJpeg(bitmap, desPicPath, 90);
        // The size is appended only after the save, and the path is added last. A failure while
        // saving therefore changes neither list for this image.
        infoArray[1] = infoArray[1] + options.outWidth + "_" + options.outHeight + ",";
        bitmap.recycle();
        needUploadPicList.add(desPicPath);
    }

    //保存压缩后jpg图
    private void saveJpgSizeQualityCompress(String localPicPath, BitmapFactory.Options options, String desPicPath, String[] infoArray, ArrayList<String> needUploadPicList) throws Exception {
        // The recorded size is read from the returned bitmap, so it reports what was actually
        // encoded, whatever size the sampled decode produced.
        Bitmap bitmap = getBitmapMax1024(localPicPath, options.outWidth, options.outHeight);
        BitmapUtils.saveJpeg(bitmap, desPicPath, 90);
        infoArray[1] = infoArray[1] + bitmap.getWidth() + "_" + bitmap.getHeight() + ",";
        bitmap.recycle();
        needUploadPicList.add(desPicPath);
    }

    //保存Png图，不压缩尺寸
    private void savePng(String localPicPath, BitmapFactory.Options options, String desPicPath, String[] infoArray, ArrayList<String> needUploadPicList) throws Exception {
        // PNG copies keep their full pixel size and are written at quality 100.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(localPicPath, options);
        BitmapUtils.saveBitmapAsPng(bitmap, desPicPath, 100);
        infoArray[1] = infoArray[1] + options.outWidth + "_" + options.outHeight + ",";
        bitmap.recycle();
        needUploadPicList.add(desPicPath);
    }

    //保存压缩Png图
    private void savePngSizeCompress(String localPicPath, BitmapFactory.Options options, String desPicPath, String[] infoArray, ArrayList<String> needUploadPicList) throws Exception {
        // Same downscaling as the large-JPEG path, but the copy is written as PNG at quality 100.
        Bitmap bitmap = getBitmapMax1024(localPicPath, options.outWidth, options.outHeight);
        BitmapUtils.saveBitmapAsPng(bitmap, desPicPath, 100);
        infoArray[1] = infoArray[1] + bitmap.getWidth() + "_" + bitmap.getHeight() + ",";
        bitmap.recycle();
        needUploadPicList.add(desPicPath);
    }

    /**
     * 根据图片宽高 返回一个最长边为1024的Bitmap
     */

    private Bitmap getBitmapMax1024(String picPath, int width, int height) {
        // The longer side becomes 1024 and the other side is scaled by the same ratio with integer
        // division. 3000x4000 gives 768x1024, 2048x1024 gives 1024x512, and a square takes the
        // else branch as 1024x1024. It is only reached when a side exceeds 1024, so it shrinks and
        // never enlarges.
        int bitWidth = 0;
        int bitHeight = 0;
        if (width > height) {
            bitWidth = 1024;
            bitHeight = 1024 * height / width;
        } else {
            bitWidth = 1024 * width / height;
            bitHeight = 1024;
        }
        return BitmapUtils.decodeSampledBitmap(picPath, bitWidth, bitHeight);
    }

    /**
     * 上传图片
     */
    private boolean uploadPicToOss(ArrayList<String> key, ArrayList<String> needUploadPicList) {
        // Key i is paired with file i, and the caller has already checked that both lists are the
        // same size. The loop stops at the first failed upload and returns false, and nothing here
        // removes files already uploaded.
        for (int i = 0; i < needUploadPicList.size(); i++) {
            if (!OSSHelper.uploadString(key.get(i), needUploadPicList.get(i))) return false;
        }
        return true;
    }
}
