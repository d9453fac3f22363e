/*
 * Receives the outcome of an OSS put started by FontBookUpdateUtil, reads the upload key from the
 * request's callback parameters, removes it from the util's tracking list and notifies the
 * listener. Failures go through FontBookUpdateUtil.onUploadFailed. A successful page image upload
 * also starts the page report, using the URL kept here.
 */
package com.prinerex.practice.write.util;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinerex.common.utils.OssPutCallback;
import com.garletix.qsbase.common.log.L;

import app.util.AppUtils;

public class OssUploadCallback  implements OssPutCallback {
    public OssUploadCallback(FontBookUpdateUtil fontBookUpdateUtil, FontBookUpdateUtil.FontBookUploadOssListener listener, String uploadUrl) {
        this.util = fontBookUpdateUtil;
        this.listener = listener;
        this.uploadUrl = uploadUrl;
    }

    public final FontBookUpdateUtil util;
    public final FontBookUpdateUtil.FontBookUploadOssListener listener;
    /**
     * The upload URL given when the put was started; a page image success passes it on to
     * updateFontBookDynamic.
     */
    public final String uploadUrl;
    @Override
    public void onFailed(@Nullable PutObjectRequest request,String msg) {
        // With no request there is no key, so nothing is reported. A missing key becomes the
        // string "null", which matches no prefix.
        if(request!=null){
            String key = request.getCallbackParam().get("key");
            key = String.valueOf(key);
            util.onUploadFailed(key,listener);
        }
    }

    @Override
    public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
        final String key = request.getCallbackParam().get("key");
        L.e("test", "oss 文件上传成功  key=" + key);
        if (util.mUploadingChar.contains(key)) {
            util.mUploadingChar.remove(key);
            L.e("test", "上传队列移走  key=" + key);
        }
        if (key.startsWith("pagepic")) {//上传pageJpg 回调
            if (listener != null) {
                String[] split = key.split("-");
                listener.onPagePicUploadFinished(true, split[1], AppUtils.parseIntSafe(split[2]));
                // The page report runs only when a listener is set, and it uses the score stored
                // in the key's fourth field.
                util.updateFontBookDynamic(split[1], AppUtils.parseIntSafe(split[2]), uploadUrl, split[3]);
            }

        } else if (key.startsWith("charpic")) {//上传png
            if (listener != null) {
                String[] split = key.split("-");
                listener.onCharPicUploadFinished(true, split[1], AppUtils.parseIntSafe(split[2]), AppUtils.parseIntSafe(split[3]));
            }

        } else if (key.startsWith("ini")) {
            if (listener != null) {
                String[] split = key.split("-");
                // The fifth field is "yes" or "no", taken from isForce when the key was built.
                listener.onIniFileUploadFinished(true, split[1], AppUtils.parseIntSafe(split[2]), AppUtils.parseIntSafe(split[3]),"yes".equals(split[4]));
            }
        }
    }
}
