/*
 * Builds and submits the result of a writing challenge. uploadCopyPic moves the work to an HTTP
 * thread, where uploadCopyPic_QsThread_0 draws each found character image onto one glyph layer
 * sized by the copy's scale, lays that layer over the 640 by 640 background with the copy's
 * rotation and offset, and saves it. It then sends a create request to get an upload path and file
 * name, uploads the saved image to OSS, and sends a second request with the summed score, written
 * count and combo. Outcomes reach the ChallengeBookScoreShowActivity view through its success and
 * error callbacks.
 */
package com.prinerex.function.writingcopyfinish.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.req.ModelBookCopyCreateReq;
import com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.common.AppPaths;
import app.util2.BitmapBlur;
import app.util2.BitmapUtils;
import app.util2.UrlHasher;
import i.d.p.i.presenter.UploadCopyPicRunnable;
import app.core.common.event.BookCollectEvent;

import java.io.File;

/**
 * @Note 挑战赛的成绩展示
 */
public class ChallengeBookScoreShowPresenter extends FontWriterPresenter<ChallengeBookScoreShowActivity> {

    /**
     * Sums the positive scores of the first count words; zero or negative scores add nothing and a
     * failed lookup is printed and skipped, e.g. scores 80, -1, 90 give 170.
     */
    private int getAllScore(int count, CopyData copyData) {
        int allScroe = 0;
        for (int i = 0; i < count; i++) {
            try {
                if (copyData.words.get(i).score > 0) {
                    allScroe += copyData.words.get(i).score;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allScroe;
    }

    // 合成预览大图并保存，返回已写的字数
    private int getBigPreviewPic(CopyData data, String save_path) throws Throwable {
        // The glyph layer is 640 scaled by modeScale and truncated, e.g. modeScale 1.5 gives a 960
        // px square.
        int size = (int) (640 * data.modeScale);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int countWritten = 0;
        // Characters are numbered from 1 while words is zero-based, hence i - 1; a missing or
        // undecodable image is skipped and not counted.
        for (int i = 1; i <= data.modelCharsCount; i++) {
            String image = FontCharacterInfo.getWritenChallengeImage(data.bookId, i, false);
            if (!new File(image).exists()) {
                continue;
            }
            Bitmap charBitmap = BitmapFactory.decodeFile(image);
            if (charBitmap == null) {
                continue;
            }
            countWritten++;

            // Each glyph becomes a square whose side is its word width times modeScale, then is
            // placed at its scaled x and y with the word rotation negated.
            Bitmap scaledBitmap = BitmapBlur.blurBitmap(charBitmap, (int) (data.words.get(i - 1).width * data.modeScale), (int) (data.words.get(i - 1).width * data.modeScale));
            // The decoded source is recycled once its resized copy exists; the copy is recycled
            // after drawing.
            charBitmap.recycle();
            bitmap = toConformFontBitmap(bitmap, scaledBitmap, (int) (data.words.get(i - 1).x * data.modeScale), (int) (data.words.get(i - 1).y * data.modeScale), -data.words.get(i - 1).rotation);
            scaledBitmap.recycle();
        }

        String path = TFontsInfo.getPathBg(data.bookId, false);
        AppLog.info(initTag(), path);
        Bitmap resultBitmap = null;
        try {
            Bitmap bg_bitmap = BitmapUtils.decodeBitmap(path, 640, 640);
            resultBitmap = bg_bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bg_bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or unreadable background ends rendering with an exception, which
        // uploadCopyPic_QsThread_0 reports as an upload error.
        if (resultBitmap == null) {
            throw new Exception("error");
        }
        // Integer division happens before the float conversion, e.g. size 961 gives 160, not
        // 160.5; shifting by this centres the larger glyph layer on the 640 background.
        float xyTranslateValue = (size - 640) / 2;

        if (resultBitmap.getWidth() != 640 || resultBitmap.getHeight() != 640) {
            // 图片不是640*640，便缩放到640*640
            AppLog.error("", "size of copybook bg pic file is not 640x640");
            Matrix matrix = new Matrix();
            matrix.postScale(640f / resultBitmap.getWidth(), 640f / resultBitmap.getHeight());
            resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
        }

        Canvas canvas = new Canvas(resultBitmap);

        // Transform order matters: centre the layer, rotate it by the negated mode angle about the
        // background centre (320, 320), then apply the mode offset.
        Matrix matrix = new Matrix();
        matrix.postTranslate(-xyTranslateValue, -xyTranslateValue);
        if (data.modeAngle != 0) {
            matrix.postRotate(-data.modeAngle, 640 / 2, 640 / 2);
        }
        matrix.postTranslate(data.modeOffsetX, data.modeOffsetY); // 偏移

        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.save();

        // Saved at quality 95 before both bitmaps are recycled.
        BitmapUtils.saveBitmap(resultBitmap, save_path, 95);
        bitmap.recycle();
        resultBitmap.recycle();

        return countWritten;
    }

    /**
     * Draws fontBitmap onto dstBitmap in place and returns the same object; a null destination
     * returns null and draws nothing.
     */
    private Bitmap toConformFontBitmap(Bitmap dstBitmap, Bitmap fontBitmap, int offXPixel, int offYPixel, float angle) {
        if (dstBitmap == null)
            return null;
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // With a rotation, the glyph is moved to its offset first and then turned about its own
        // centre; with none, it is drawn straight at the offset.
        if (angle - 0 != 0) {
            Matrix matrix = new Matrix();
            matrix.postTranslate(offXPixel, offYPixel);
            matrix.postRotate(angle, offXPixel + fontBitmap.getWidth() / 2f, offYPixel + fontBitmap.getHeight() / 2f);
            canvas.drawBitmap(fontBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(fontBitmap, offXPixel, offYPixel, paint);
        }

        canvas.save();
        return dstBitmap;
    }

    // 上传挑战结果
    private void uploadBookCopy(CopyData data, String copyTempPicPath, int countWritten) throws Exception {
        CopyHttp copyHttp = createHttpRequest(CopyHttp.class);

        // 获取token
        ModelBookCopyCreateReq model = new ModelBookCopyCreateReq();
        model.font_id = data.bookId;
        // Computed after font_id is set, since font_id is one of the hashed fields.
        model.token = UrlHasher.hash(model.font_id + UrlHasher.hash(model.user_id + model.t + model.sys) + model.clientSW);
        ModelBookCopyCreateResponse resp = copyHttp.requestBookCopyCreate(model);

        // A failed create response shows a toast and the error view and returns without throwing,
        // so the caller does not report a second error.
        if (resp == null || !"0".equals(resp.getResult()) || TextUtils.isEmpty(resp.file_name) || TextUtils.isEmpty(resp.path)) {
            QsToast.show("挑战结果创建失败");
            getView().showErrorView();
            return;
        }
        // Uploads the rendered image to the path from the create response; failure throws, and the
        // caller reports it as an upload error.
        boolean b = OSSHelper.uploadString(resp.path, copyTempPicPath);
        L.i(initTag(), "uploadBookCopy....put oss file success:" + b + ", localPath:" + copyTempPicPath);
        if (!b) throw new IllegalStateException("put image to oss failed");

        // A fresh request carries the results; its token is hashed only after score and file_name
        // are set, since both are part of it.
        model = new ModelBookCopyCreateReq();
        model.font_id = data.bookId;
        // The score covers every word in data.words, not only those with images found.
        int scroe = getAllScore(data.words.size(), data);
        model.score = String.valueOf(scroe);
        model.file_name = resp.file_name;
        model.new_count = String.valueOf(countWritten);
        model.copy_type = "2";
        model.combo = "" + data.combo;
        model.token = UrlHasher.hash(model.user_id + UrlHasher.hash(model.score + model.file_name + model.t + model.sys) + model.font_id + model.clientSW);
        resp = copyHttp.requestBookCopyCreateUpdated(model);
        // A missing second response is reported as an error with no code.
        if (resp == null) {
            getView().uploadCopyPicError(null);
            return;
        }

        if ("0".equals(resp.getResult())) {

            // The response's score is replaced by the locally summed score before the view is told
            // of success.
            resp.score = scroe;
            resp.copyTempPicPath = copyTempPicPath;
            getView().onUploadSuccess(resp.copy_id, resp.copyTempPicPath, resp.rowIndex, resp.challenge_share_url, resp.copy_count, resp.score);
            QsHelper.eventPost(new BookCollectEvent(data.bookId, resp.copy_id));
        } else {
            // A non-zero result code is passed on to the view.
            getView().uploadCopyPicError(resp.getResult());
        }
    }

    // 开始上传图片
    @ThreadPoint(ThreadType.HTTP)
    public void uploadCopyPic(CopyData copyData) {
        // The runnable carries the copy data to the HTTP thread so rendering and network calls
        // stay off the calling thread.
        QsThreadPollHelper.runOnHttpThread(new UploadCopyPicRunnable(this, copyData));
    }

    public void uploadCopyPic_QsThread_0(CopyData copyData) {
        try {
            // Renders into the fixed AppPaths.copyImgPath, so each run overwrites the previous
            // image, then uploads it with the written-character count.
            String bigCopyPath = AppPaths.copyImgPath;
            int countWritten = getBigPreviewPic(copyData, bigCopyPath);
            L.i(initTag(), "countWritten:" + countWritten);
            uploadBookCopy(copyData, bigCopyPath, countWritten);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            getView().uploadCopyPicError(null);
        }
    }
}
