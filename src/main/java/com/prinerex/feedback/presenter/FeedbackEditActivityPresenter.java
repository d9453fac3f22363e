/*
 * Sends a user feedback entry with optional pictures from an HTTP worker thread and reports the
 * result to the FeedbackEditActivity view. Each picture is first re-encoded into a numbered copy
 * under PathConfig.basePath. A copy is shrunk so its longer side is 1024 pixels when either side
 * is larger. Its extension and final size are gathered into two comma-separated strings. A first
 * request sends those strings with the text and gets back a feedback id and one remote path per
 * copy; the copies are uploaded through OSSHelper in list order, and a second request with the id
 * completes the entry.
 */
package com.prinerex.feedback.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SettingsHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.feedback.FeedbackEditActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util2.BitmapUtils;
import app.util2.ChannelHelper;
import app.core.storage.paths.PathConfig;

import java.io.File;
import java.util.ArrayList;

public class FeedbackEditActivityPresenter extends FontWriterPresenter<FeedbackEditActivity> {

    /**
     * Returns at once; the real work is queued on the HTTP thread pool through QsThreadPollHelper,
     * and every view callback comes from that worker.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadFeedback(final ArrayList<String> pics, final String content, final int pic_state) {
        QsThreadPollHelper.runOnHttpThread(new Runnable() {
            @Override
            public void run() {
                uploadFeedback_QsThread_0(pics,content,pic_state);
            }
        });
    }

    public void uploadFeedback_QsThread_0(ArrayList<String> pics, String content, int pic_state) {
        SettingsHttp http = createHttpRequest(SettingsHttp.class);

        getView().loading(false);
        // Both slots start empty so compressPics can append to them; they are set to null when no
        // picture survives, and are sent as the picture names and sizes.
        String[] info = {"", ""};
        ArrayList<String> localPaths = new ArrayList<>();
        // Returns false only when an exception escapes the whole compression step; a single
        // unreadable or failing picture is skipped, not fatal.
        if (!compressPics(info, pics, localPaths)) {
            getView().onUploadError("发布失败，图片处理异常");
            return ;
        }
        ModelMomentUploadResponse response = http.uploadFeedbackOne(info[0], info[1], String.valueOf(pic_state), content, ChannelHelper.getChannel());

        if (response != null && "0".equals(response.getResult()) && response.info != null) {
            // The upload step runs only when pictures were chosen, and the server must then return
            // exactly one path per compressed copy, which means zero paths if every picture was
            // skipped.
            if (pics != null && pics.size() > 0) {
                ArrayList<String> ossPaths = response.info.up_path;
                if (ossPaths == null || ossPaths.size() != localPaths.size()) {
                    getView().onUploadError("发布失败，图片地址获取异常");
                    return;
                }
                // Uploads stop at the first failure, and the second request is then never sent.
                if (!uploadPicToOss(response.info.up_path, localPaths)) {
                    getView().onUploadError("发布失败，图片上传错误");
                    return;
                }
            }
            // The second request, keyed by the id from the first, is sent only after every copy
            // has been stored.
            BaseModel baseModel = http.uploadFeedbackTwo(response.info.feedback_id);
            if (baseModel != null && "0".equals(baseModel.getResult())) {
                getView().onUploadSuccess(response.info.feedback_id);
            } else {
                getView().onUploadError("发布失败，请稍候再试");
            }
        } else {
            if (response == null) {
                getView().onUploadError("发布失败，请稍候再试");
            } else {
                getView().onUploadError("发布失败，请稍候再试");
            }
        }
    }

    // imgInfo[0] collects "index.ext" entries, imgInfo[1] collects "width_height" entries, both comma separated
    private boolean compressPics(String[] imgInfo, ArrayList<String> pics, ArrayList<String> localPaths) {
        try {
            String basePath = PathConfig.basePath;
            if (pics != null && pics.size() > 0) {
                for (String path : pics) {
                    File file = new File(path);
                    // Names without a dot are skipped because the extension is later cut from the
                    // last dot of the target path.
                    if (!file.exists() || !file.getName().contains(".")) {
                        continue;
                    }
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels; a zero or negative size means the file could not be decoded, and
                        // the picture is dropped.
                        opt.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, opt);
                        if (opt.outWidth > 0 && opt.outHeight > 0) {
                            String name = file.getName().toLowerCase();
                            // The prefix is the number of copies written so far, so skipped files
                            // leave no gap: for a.JPG then b.png the targets end in 0_a.jpg and
                            // 1_b.png.
                            String target = basePath + localPaths.size() + "_" + name;

                            if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                                if (opt.outWidth <= 1024 && opt.outHeight <= 1024) {
                                    saveJpgQualityCompress(path, opt, target, imgInfo, localPaths);
                                } else {
                                    saveJpgSizeQualityCompress(path, opt, target, imgInfo, localPaths);
                                }
                            } else if (name.endsWith(".png")) {
                                if (opt.outWidth <= 1024 && opt.outHeight <= 1024) {
                                    savePng(path, opt, target, imgInfo, localPaths);
                                } else {
                                    savePngSizeCompress(path, opt, target, imgInfo, localPaths);
                                }
                            } else {
                                // Any other extension is re-encoded as JPEG data but keeps its own
                                // name and extension in the target path.
                                if (opt.outWidth <= 1024 && opt.outHeight <= 1024) {
                                    saveJpgQualityCompress(path, opt, target, imgInfo, localPaths);
                                } else {
                                    saveJpgSizeQualityCompress(path, opt, target, imgInfo, localPaths);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            // With the example above this yields imgInfo[0] = "0.jpg,1.png" and imgInfo[1] such as
            // "800_600,1024_682", each with its trailing comma trimmed.
            if (localPaths.size() > 0) {
                for (int i = 0; i < localPaths.size(); i++) {
                    String str = localPaths.get(i);
                    int index = str.lastIndexOf(".");
                    String ext = str.substring(index, str.length());
                    imgInfo[0] = imgInfo[0] + i + ext + ",";
                }
                imgInfo[0] = imgInfo[0].substring(0, imgInfo[0].length() - 1);
                imgInfo[1] = imgInfo[1].substring(0, imgInfo[1].length() - 1);
            } else {
                imgInfo[1] = null;
                imgInfo[0] = null;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Downscales through getBitmapMax1024 and records the decoded bitmap's own size, not the
     * original bounds, since the scaled result sets the reported size.
     */
    private void savePngSizeCompress(String path, BitmapFactory.Options opt, String target, String[] imgInfo, ArrayList<String> localPaths) throws Exception {
        Bitmap b = getBitmapMax1024(path, opt.outWidth, opt.outHeight);
        BitmapUtils.saveAsPng(b, target, 100);
        imgInfo[1] = imgInfo[1] + b.getWidth() + "_" + b.getHeight() + ",";
        b.recycle();
        localPaths.add(target);
    }

    /**
     * The opt from the bounds pass is reused with inJustDecodeBounds cleared, so the full image
     * decodes at its original size, and that size is the one recorded.
     */
    private void savePng(String path, BitmapFactory.Options opt, String target, String[] imgInfo, ArrayList<String> localPaths) throws Exception {
        opt.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(path, opt);
        BitmapUtils.saveAsPng(b, target, 100);
        imgInfo[1] = imgInfo[1] + opt.outWidth + "_" + opt.outHeight + ",";
        b.recycle();
        localPaths.add(target);
    }

    private void saveJpgSizeQualityCompress(String path, BitmapFactory.Options opt, String target, String[] imgInfo, ArrayList<String> localPaths) throws Exception {
        Bitmap b = getBitmapMax1024(path, opt.outWidth, opt.outHeight);
        BitmapUtils.saveAsJpg(b, target, 90);
        imgInfo[1] = imgInfo[1] + b.getWidth() + "_" + b.getHeight() + ",";
        b.recycle();
        localPaths.add(target);
    }

    /**
     * Like each saver, this appends the size to imgInfo[1] before adding the target to localPaths.
     * If encoding throws, neither is changed, so the two lists stay aligned by index.
     */
    private void saveJpgQualityCompress(String path, BitmapFactory.Options opt, String target, String[] imgInfo, ArrayList<String> localPaths) throws Exception {
        opt.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(path, opt);
        BitmapUtils.saveAsJpg(b, target, 90);
        imgInfo[1] = imgInfo[1] + opt.outWidth + "_" + opt.outHeight + ",";
        b.recycle();
        localPaths.add(target);
    }

    /**
     * Pairs the i-th remote path with the i-th local copy; the caller has already checked that
     * both lists have the same length. Copies uploaded before a failure are not removed.
     */
    private boolean uploadPicToOss(ArrayList<String> ossPaths, ArrayList<String> localPaths) {

        for (int i = 0; i < localPaths.size(); i++) {
            String ossPath = ossPaths.get(i);
            String localPath = localPaths.get(i);
            boolean success = OSSHelper.uploadString(ossPath, localPath);
            L.i(initTag(), "oss反馈图上传success:" + success + "localPath=" + localPath);
            if (!success) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the longer side to 1024 and scales the shorter side with integer division: 3000x2000
     * gives 1024x682. A square image takes the else branch and becomes 1024x1024.
     */
    private Bitmap getBitmapMax1024(String path, int width, int height) {
        int rWidth;
        int rHeight;
        if (width > height) {
            rWidth = 1024;
            rHeight = 1024 * height / width;
        } else {
            rHeight = 1024;
            rWidth = 1024 * width / height;
        }
        return BitmapUtils.decodeScaledBitmap(path, rWidth, rHeight);
    }
}
