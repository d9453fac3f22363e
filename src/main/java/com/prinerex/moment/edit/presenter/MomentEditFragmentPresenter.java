/*
 * Publishes a moment, which is a text plus optional pictures, and reports the outcome to the view
 * through onUploadSuccess or onUploadError. uploadMoment passes its arguments to an
 * UploadMomentTask on the HTTP thread pool. uploadMoment_QsThread_0 does the work. compressPics
 * re-encodes each usable picture and fills pic_name and pic_size. A first request returns a
 * dynamic id and one upload path per picture. uploadPicToOss then sends the files in order, and a
 * second request confirms them. When a chat room id is given, a last request also submits the
 * moment as homework.
 */
package com.prinerex.moment.edit.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;
import android.util.Log;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelMomentUploadReq;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import moment.cache.MomentPaths;
import moment.edit.presenter.UploadMomentTask;
import app.util2.BitmapUtils;
import app.util2.UrlHasher;

import java.io.File;
import java.util.ArrayList;

public class MomentEditFragmentPresenter extends FontWriterPresenter<MomentEditFragment> {
    /**
     * Created on first use by uploadMoment_QsThread_0 and reused afterwards.
     */
    private MomentHttp http;

    /**
     * 上传过程：
     * 1.压缩图片
     * 2.提交服务器基本信息，服务端返回动态id和上传地址
     * 3.上传图片到OSS
     * 4.提交服务器确认上传结果
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadMoment(ArrayList<String> integers, String momentContent, String chatRoomId, String from, String set_id) {
        // Returns at once; the upload runs on the HTTP thread inside UploadMomentTask, which
        // receives this presenter and all five arguments.
        QsThreadPollHelper.runOnHttpThread(new UploadMomentTask(this, integers, momentContent, chatRoomId, from, set_id));
    }

    /**
     * Blocks on every request in turn; each path that returns normally ends in exactly one
     * onUploadSuccess or onUploadError call on the view.
     */
    public void uploadMoment_QsThread_0(ArrayList<String> picPaths, String momentContent, String chatRoomId,
                                        String from, String set_id) {
        if (http == null) http = createHttpRequest(MomentHttp.class);
        getView().loading(false);
        ModelMomentUploadReq req = new ModelMomentUploadReq();
        // Both fields start empty so compressPics can append to them; it sets them to null when no
        // picture is kept.
        req.pic_name = "";
        req.pic_size = "";
        ArrayList<String> originPaths = new ArrayList<String>();
        // originPaths receives the compressed temp files in the order of the indexes written into
        // pic_name, and that order is later paired with the server's upload paths.
        if (!compressPics(req, picPaths, originPaths)) {
            getView().onUploadError("发布失败，图片处理异常");
            return;
        }
        req.s_desc = TextUtils.isEmpty(momentContent) ? null : momentContent;
        // The token is hash(user_id + hash(sys + t) + clientSW), built from fields this method
        // never sets, so they come from the request object itself.
        req.token = UrlHasher.hash(req.user_id + UrlHasher.hash(req.sys + req.t) + req.clientSW);
        //带set_id标签的动态分享
        if (!TextUtils.isEmpty(set_id)) {
            L.e("test", " reqOne.set_id=" + set_id);
            req.set_id = set_id;
        }
        ModelMomentUploadResponse response = http.uploadMomentOne(req);
        // Result "0" with a non-null info means the moment was created; info.dynamic_id identifies
        // it in every later step.
        if (response != null && "0".equals(response.getResult()) && response.info != null) {//上传成功
            //如果没有图片，不进行OSS上传
            if (TextUtils.isEmpty(req.pic_name)) {
                getView().onUploadSuccess(response.info.dynamic_id);
                return;
            }

            ArrayList<String> up_path = response.info.up_path;
            // The server must return exactly one path per compressed file, because uploadPicToOss
            // pairs them by index.
            if (up_path == null || up_path.size() != originPaths.size()) {
                getView().onUploadError("发布失败，图片地址获取异常");
            } else if (!uploadPicToOss(response.info.up_path, originPaths)) {
                getView().onUploadError("发布失败，图片上传错误");
            } else {
                ModelMomentUploadReq reqOne = new ModelMomentUploadReq();
                reqOne.dynamic_id = response.info.dynamic_id;
                // The confirmation token is arranged differently: hash(sys + t + hash(dynamic_id +
                // clientSW) + user_id).
                reqOne.token = UrlHasher.hash(reqOne.sys + reqOne.t + UrlHasher
                        .hash(reqOne.dynamic_id + reqOne.clientSW) + reqOne.user_id);
                //带set_id标签的动态分享
                if (!TextUtils.isEmpty(set_id)) {
                    L.e("test", " reqOne.set_id=" + set_id);
                    reqOne.set_id = set_id;
                }
                BaseModel reqTwo = http.uploadMomentTwo(reqOne);
                if (reqTwo != null && "0".equals(reqTwo.getResult())) {
                    //动态发布成功后，判断是否是作业的同步动态
                    if (!TextUtils.isEmpty(chatRoomId)) {
                        // The homework call reports success with "200", not the "0" used by the
                        // moment requests.
                        BaseModel baseModel = http.momentToHomeWork(chatRoomId, from, response.info.dynamic_id);
                        if (baseModel != null && "200".equals(baseModel.getResult())) {
                            getView().onUploadSuccess(response.info.dynamic_id);
                        } else {
                            getView().onUploadError("提交作业失败，请稍候再试");
                        }
                    } else {
                        getView().onUploadSuccess(response.info.dynamic_id);
                    }
                } else {
                    getView().onUploadError("发布失败，请稍候再试");
                }
            }
        } else {
            // Only "4" and "5" get their own messages; a null response, any other code, or "0"
            // without info gets the generic one.
            if (response != null && "4".equals(response.getResult())) {
                getView().onUploadError("您已被管理员禁言，无法发布动态");
            } else if (response != null && "5".equals(response.getResult())) {
                getView().onUploadError("您发布的文字含有敏感词汇，请修改后再试");
            } else {
                getView().onUploadError("发布失败，请稍候再试");
            }
        }
    }

    /**
     * Writes each usable picture into MomentPaths.tempPath and records its size in req.pic_size
     * and its path in originPaths. Missing files, names without a dot, undecodable files and
     * pictures whose save throws are skipped. False comes back only when an exception escapes the
     * outer block.
     */
    private boolean compressPics(ModelMomentUploadReq req, ArrayList<String> picPaths, ArrayList<String>
            originPaths) {
        File file;
        try {
            String tempPath = MomentPaths.tempPath;

            if (picPaths != null && picPaths.size() > 0) {
                for (String picPath : picPaths) {
                    file = new File(picPath);
                    if (!file.exists() || !file.getName().contains(".")) continue;

                    try {
                        Options options = new Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picPath, options);
                        // A bounds-only decode leaves outWidth or outHeight at or below zero when
                        // the file is not a decodable image.
                        if (options.outWidth <= 0 || options.outHeight <= 0) continue;

                        String fileName = file.getName().toLowerCase();
                        // Prefixed with the saved-file index so inputs with the same name get distinct temp paths.
                        String saveFilePath = tempPath + originPaths.size() + "_" + fileName;
                        // JPEG and unrecognized extensions are both saved as JPEG at quality 90,
                        // and PNG is saved as PNG. In every case, a picture with a side over 1024
                        // is downscaled first.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                            if (options.outWidth > 1024 || options.outHeight > 1024) {
                                saveJpgSizeQualityCompress(picPath, options, saveFilePath, req, originPaths);
                            } else {
                                saveJpgQualityCompress(picPath, options, saveFilePath, req, originPaths);
                            }
                        } else if (fileName.endsWith(".png")) {
                            if (options.outWidth > 1024 || options.outHeight > 1024) {
                                savePngSizeCompress(picPath, options, saveFilePath, req, originPaths);
                            } else {
                                savePng(picPath, options, saveFilePath, req, originPaths);
                            }
                        } else {
                            if (options.outWidth > 1024 || options.outHeight > 1024) {
                                saveJpgSizeQualityCompress(picPath, options, saveFilePath, req, originPaths);
                            } else {
                                saveJpgQualityCompress(picPath, options, saveFilePath, req, originPaths);
                            }
                        }
                    } catch (Throwable e) {
                        // A failure drops only this picture: each save method appends to pic_size
                        // and originPaths as its last steps, so a throw leaves both unchanged.
                        e.printStackTrace();
                    }
                }
            }

            if (originPaths.size() > 0) {
                for (int i = 0; i < originPaths.size(); i++) {
                    String path = originPaths.get(i);
                    // Every path here has a dot because extensionless names were skipped. For
                    // example, "A.JPG" is saved as "0_a.jpg" and becomes "0.jpg" at index 0.
                    String suffix = path.substring(path.lastIndexOf("."), path.length());
                    // Each name is the picture's position plus its lowercased extension.
                    req.pic_name = req.pic_name + i + suffix + ",";
                }
                // Drops the trailing commas, so two pictures give a pic_size such as
                // "1024_682,800_600".
                req.pic_name = req.pic_name.substring(0, req.pic_name.length() - 1);
                req.pic_size = req.pic_size.substring(0, req.pic_size.length() - 1);
            } else {
                req.pic_size = null;
                req.pic_name = null;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void savePngSizeCompress(String picPath, Options options, String saveFilePath, ModelMomentUploadReq req,
                                     ArrayList<String> originPaths) throws Exception {
        // The size recorded is that of the downscaled bitmap, not of the source file.
        Bitmap bt = getBitmapMax1024(picPath, options.outWidth, options.outHeight);
        BitmapUtils.saveAsPng(bt, saveFilePath, 100);
        bt.recycle();

        req.pic_size = req.pic_size + bt.getWidth() + "_" + bt.getHeight() + ",";
        originPaths.add(saveFilePath);
    }

    private void savePng(String picPath, Options options, String saveFilePath, ModelMomentUploadReq req,
                         ArrayList<String> originPaths) throws Exception {
        // Reuses the bounds-decoding options for a full decode at original size, so outWidth and
        // outHeight still hold the dimensions that are recorded below.
        options.inJustDecodeBounds = false;
        Bitmap bt = BitmapFactory.decodeFile(picPath, options);
        BitmapUtils.saveAsPng(bt, saveFilePath, 100);
        bt.recycle();

        req.pic_size = req.pic_size + options.outWidth + "_" + options.outHeight + ",";
        originPaths.add(saveFilePath);
    }

    private void saveJpgSizeQualityCompress(String picPath, Options options, String saveFilePath, ModelMomentUploadReq
            req, ArrayList<String> originPaths) throws Exception {
        Bitmap bt = getBitmapMax1024(picPath, options.outWidth, options.outHeight);
        BitmapUtils.saveAsJpeg(bt, saveFilePath, 90);
        bt.recycle();

        req.pic_size = req.pic_size + bt.getWidth() + "_" + bt.getHeight() + ",";
        originPaths.add(saveFilePath);
    }

    private void saveJpgQualityCompress(String picPath, Options options, String saveFilePath, ModelMomentUploadReq req,
                                        ArrayList<String> originPaths) throws Exception {
        options.inJustDecodeBounds = false;
        Bitmap bt = BitmapFactory.decodeFile(picPath, options);
        BitmapUtils.saveAsJpeg(bt, saveFilePath, 90);
        bt.recycle();
        req.pic_size = req.pic_size + options.outWidth + "_" + options.outHeight + ",";
        originPaths.add(saveFilePath);
    }

    /**
     * Fits the longer side to 1024 and scales the other side with integer division. For example,
     * 3000x2000 gives 1024x682, since 2048000/3000 truncates to 682. A square takes the else
     * branch and gives 1024x1024.
     */
    private Bitmap getBitmapMax1024(String path, int w, int h) {
        int outWidth;
        int outHeight;
        if (w > h) {
            outWidth = 1024;
            outHeight = 1024 * h / w;
        } else {
            outHeight = 1024;
            outWidth = 1024 * w / h;
        }
        return BitmapUtils.decodeScaledBitmap(path, outWidth, outHeight);
    }

    private boolean uploadPicToOss(ArrayList<String> up_path, ArrayList<String> originPaths) {
        // Sends each file to the path at the same index and stops with false at the first failed
        // upload.
        for (int i = 0; i < originPaths.size(); i++) {
            String ossPath = up_path.get(i);
            String fileLocalPath = originPaths.get(i);
            L.e("test", "oss 动态图上传：result.Bucket=      ossPath=" + ossPath + "    fileLocalPath=" + fileLocalPath);
            boolean result = OSSHelper.uploadString(ossPath, fileLocalPath);
            if (!result) return false;
            Log.d("PutObject", "UploadSuccess");
        }
        return true;
    }
}
