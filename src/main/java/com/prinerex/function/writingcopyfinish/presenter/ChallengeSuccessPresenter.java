/*
 * Builds a preview image of a finished challenge copy, uploads it to a storage path issued by the
 * server, submits the scores, and reports the outcome to the fragment; it also records a
 * treasure-chest choice. Work starts on the HTTP thread. getBigPreviewPic draws each written
 * character onto an enlarged square layer, lays that layer over the 640x640 copybook background
 * and saves the result to the shared path AppPaths.copyImgPath. uploadChallengeTaskCopy then asks
 * the server for an image path, uploads the saved file there and posts a request built by the
 * score helpers. Any throwable along the way ends in uploadCopyPicError(null, null).
 */
package com.prinerex.function.writingcopyfinish.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.model.req.ModelBookCopyCreateReq;
import com.prinerex.common.http.model.resp.ModelChallengeCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.StarsShowView;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppPaths;
import i.d.p.i.presenter.ReceiveTreasureRequestRunnable;
import i.d.p.i.presenter.UploadCopyPicTransformRunnable;
import app.event.follow.NameHolder;
import app.util2.BitmapBlur;
import app.util2.BitmapUtils;
import app.util2.CacheUtil;
import app.util2.UrlHasher;

import java.io.File;

public class ChallengeSuccessPresenter extends FontWriterPresenter<ChallengeSuccessFragment> {

    /**
     * Hands the copy data and transform data to a runnable on the HTTP thread pool, so the caller
     * does not block on drawing or networking.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadCopyPic(final CopyData copyData, final CopyTransformData transformData) {
        QsThreadPollHelper.runOnHttpThread(new UploadCopyPicTransformRunnable(this, copyData, transformData));
    }

    public void uploadCopyPic_QsThread_0(CopyData copyData, CopyTransformData transformData) {
        try {
            String copyTempPicPath = AppPaths.copyImgPath;
            // The preview is written to the file first because the upload step reads it back from
            // the same path.
            int newChallengeWordCount = getBigPreviewPic(copyData, copyTempPicPath);
            uploadChallengeTaskCopy(copyData, transformData, copyTempPicPath, newChallengeWordCount);
        } catch (Throwable t) {
            t.printStackTrace();
            getView().uploadCopyPicError(null, null);
        }
    }

    /**
     * Returns how many characters had a readable image, which the server later receives as
     * new_count; a missing or undecodable image is skipped, not treated as an error.
     */
    private int getBigPreviewPic(CopyData copyData, String destPath) throws Throwable {
        // The drawing layer is 640 scaled by modeScale, so a modeScale of 1.5 gives a 960x960
        // layer.
        int keepSize = (int) (copyData.modeScale * 640);
        Bitmap keepBitmap = Bitmap.createBitmap(keepSize, keepSize, Bitmap.Config.ARGB_8888);
        int newChallengeWordCount = 0;
        for (int i = 1; i <= copyData.modelCharsCount; i++) {
            // Character images are numbered from 1, so the matching layout entry is words.get(i -
            // 1).
            String path = FontCharacterInfo.getWritenChallengeImage(copyData.bookId, i, false);
            File file = new File(path);
            if (file.exists()) {
                Bitmap singleBitmap = BitmapFactory.decodeFile(path);
                if (singleBitmap != null) {
                    // Each character is resized to a square whose side is its layout width times
                    // modeScale, for example width 100 at scale 1.5 gives 150 px.
                    Bitmap scaledBitmap = BitmapBlur.blurBitmap(singleBitmap,
                            (int) (copyData.words.get(i - 1).width * copyData.modeScale),
                            (int) (copyData.words.get(i - 1).width * copyData.modeScale));
                    singleBitmap.recycle();
                    // The rotation is negated before drawing, and the source bitmaps are recycled
                    // right after use to keep memory low inside the loop.
                    keepBitmap = toConformFontBitmap(keepBitmap, scaledBitmap,
                            (int) (copyData.words.get(i - 1).x * copyData.modeScale),
                            (int) (copyData.words.get(i - 1).y * copyData.modeScale),
                            -copyData.words.get(i - 1).rotation);
                    scaledBitmap.recycle();
                    newChallengeWordCount++;
                } else {
                    L.i(initTag(), "无法读取小图，忽略" + i);
                }
            }
        }
        // draw bg
        String copybookBgPath = TFontsInfo.getPathBg(copyData.bookId, false);
        L.i(initTag(), copybookBgPath);
        Bitmap copyBookBgBitmap = null;
        try {
            // The background is copied into a mutable ARGB_8888 bitmap because a Canvas can only
            // draw into a mutable bitmap; a load failure leaves it null.
            Bitmap loadedBitmap = BitmapUtils.loadBitmap(copybookBgPath, 640, 640);
            copyBookBgBitmap = loadedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            loadedBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a background no preview can be built, so the throw goes up to the caller's catch
        // and becomes an upload error.
        if (copyBookBgBitmap == null) throw new Exception("error");

        // This is the offset that centers the larger layer on the 640 background; with a 960 layer
        // it is (960 - 640) / 2 = 160, so the layer is shifted by -160 on both axes.
        float transX = (keepSize - 640) / 2.0f;
        float transY = transX;
        // A background of any other size is rescaled to 640x640 so that the offset and the
        // rotation center stay correct.
        if (copyBookBgBitmap.getWidth() != 640 || copyBookBgBitmap.getHeight() != 640) {
            L.e(initTag(), "size of copybook bg pic file is not 640x640");
            Matrix matrix = new Matrix();
            matrix.postScale(640f / copyBookBgBitmap.getWidth(), 640f / copyBookBgBitmap.getHeight());
            copyBookBgBitmap = Bitmap.createBitmap(copyBookBgBitmap, 0, 0, copyBookBgBitmap.getWidth(),
                    copyBookBgBitmap.getHeight(), matrix, true);
        }
        Canvas keepCanvas = new Canvas(copyBookBgBitmap);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-transX, -transY);
        if (copyData.modeAngle != 0) {
            // The rotation pivots on the background center, which is (320, 320).
            matrix.postRotate(-copyData.modeAngle, 640 / 2, 640 / 2);
        }
        matrix.postTranslate(copyData.modeOffsetX, copyData.modeOffsetY);
        keepCanvas.drawBitmap(keepBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        keepCanvas.save();
        BitmapUtils.saveBitmap(copyBookBgBitmap, destPath, 95);
        // destroy
        keepBitmap.recycle();
        copyBookBgBitmap.recycle();
        return newChallengeWordCount;
    }

    /**
     * Draws into the passed background in place and returns that same bitmap; a null background
     * returns null and nothing is drawn.
     */
    private Bitmap toConformFontBitmap(Bitmap background, Bitmap bitmap, int left, int top, float rotation) {
        if (background == null) {
            return null;
        }
        Canvas canvas = new Canvas(background);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (rotation - 0f != 0) {
            Matrix matrix = new Matrix();
            // The bitmap is first moved to its position and then rotated about its own center,
            // which is left + width/2, top + height/2.
            matrix.postTranslate(left, top);
            matrix.postRotate(rotation, left + bitmap.getWidth() / 2.0f, top + bitmap.getHeight() / 2.0f);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            canvas.drawBitmap(bitmap, left, top, paint);
        }
        canvas.save();
        return background;
    }

    /**
     * The server is called twice. The first call yields an image path and the second submits the
     * result. A failed first call shows a toast and the error view and returns normally. A failed
     * upload throws, so the caller reports it as uploadCopyPicError(null, null).
     */
    private void uploadChallengeTaskCopy(CopyData copyData, CopyTransformData transformData, String copyTempPicPath, int newChallengeWordCount) throws Exception {
        ChallengeTaskHttp http = createHttpRequest(ChallengeTaskHttp.class);
        long requestTime = System.currentTimeMillis();
        String requestTimeStr = "" + requestTime;
        // The request carries a hash of the app version name joined with the current millisecond
        // timestamp, and also sends that timestamp as a string.
        ModelChallengeCopyCreateResponse response = http.requestChallengeCopyCreate(copyData.bookId, UrlHasher.hash(CacheUtil.getVersionName(FontApplication.getInstance()) + requestTimeStr), requestTimeStr);

        if (response == null || !"0".equals(response.getResult()) || response.info == null || TextUtils.isEmpty(response.info.img_path)) {
            QsToast.show("挑战结果创建失败");
            getView().showErrorView();
            return;
        } else {
            // The upload is sent to the server-issued img_path, and that same path is passed on in
            // the submit request.
            boolean success = OSSHelper.uploadString(response.info.img_path, copyTempPicPath);
            if (!success) {
                throw new IllegalStateException("上传图片到oss失败");
            }
        }
        //submit result
        int score = getAllScore(copyData);
        ModelBookCopyCreateReq modelBookCopyCreateReq = new ModelBookCopyCreateReq();
        modelBookCopyCreateReq.level_id = copyData.bookId;
        modelBookCopyCreateReq.coin_num = "" + copyData.coinAdded;
        // The maximum passed for the star count is 100 per word, so 5 words give 500.
        modelBookCopyCreateReq.star_num = "" + StarsShowView.getStarCount(score, copyData.words.size() * 100);
        modelBookCopyCreateReq.score = String.valueOf(score);
        modelBookCopyCreateReq.new_count = String.valueOf(newChallengeWordCount);
        modelBookCopyCreateReq.combo = "" + copyData.combo;
        modelBookCopyCreateReq.copy_type = "2";
        modelBookCopyCreateReq.img_path = response.info.img_path;
        modelBookCopyCreateReq.char_scores = getWordScore(copyData); //字分数串
        modelBookCopyCreateReq.level_strokes_num = getScoreRatingStr(copyData);  //笔画统计
        modelBookCopyCreateReq.is_novice_guide = copyData.isNoviceGuide ? "1" : "0";
        // A missing game mode, or a mode of 0 or below, is sent as "0".
        modelBookCopyCreateReq.game_mode = (copyData.gameMode != null && copyData.gameMode.mode > 0) ? String.valueOf(copyData.gameMode.mode) : "0";
        modelBookCopyCreateReq.is_play_again = copyData.isPlayAgain ? "1" : "0";
        modelBookCopyCreateReq.incr_rate = 100;

        ModelChallengeCopyCreateResponse responseUpdated = createHttpRequest(ChallengeTaskHttp.class).requestChallengeCopyCreateUpdated(modelBookCopyCreateReq);
        if (responseUpdated != null) {
            if ("0".equals(responseUpdated.getResult()) && responseUpdated.info != null) {
                responseUpdated.info.score = score;
                responseUpdated.info.copyTempPicPath = copyTempPicPath;
                // On success, the local score and preview path are added to the response info
                // before it goes to the view, together with the stroke-rating counts.
                getView().onUploadSuccess(responseUpdated.info, getScoreRating(copyData));
            } else {
                getView().uploadCopyPicError(responseUpdated.getResult(), responseUpdated.getMessage());
            }
        } else {
            getView().uploadCopyPicError(null, null);
        }
    }

    /**
     * Ignores negative word scores and then adds extraScore. Word scores of 80, -1 and 90 with
     * extraScore 10 give 180.
     */
    private int getAllScore(CopyData copyData) {
        int score = 0;
        for (int i = 0; i < copyData.words.size(); i++) {
            try {
                int sc = copyData.words.get(i).score;
                if (sc > 0) score += sc;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return score + copyData.extraScore;
    }

    /**
     * Unlike getAllScore, this keeps negative scores. Scores of 80, -1 and 90 become "80,-1,90"
     * once the trailing comma is cut.
     */
    private String getWordScore(CopyData copyData) {
        StringBuilder scores = new StringBuilder();
        for (int i = 0; i < copyData.words.size(); i++) {
            try {
                int sc = copyData.words.get(i).score;
                scores.append(sc).append(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String str = scores.toString();
        return str.substring(0, str.length() - 1);
    }

    /**
     * Counts the strokes in each of the five rating buckets, 0 to 4. If a word throws, for example
     * because of a rating outside that range, the rest of that word's strokes are skipped.
     */
    private int[] getScoreRating(CopyData copyData) {
        int[] scoreRating = new int[5];
        for (int i = 0; i < copyData.words.size(); i++) {
            try {
                for (CopyData.ModelLine line : copyData.words.get(i).lineList) {
                    scoreRating[line.strokeRating]++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scoreRating;
    }

    private String getScoreRatingStr(CopyData copyData) {
        int[] scoreRating = getScoreRating(copyData);
        // The buckets are listed from highest index to lowest, so bucket 4 comes first.
        return scoreRating[4] + "," + scoreRating[3] + "," + scoreRating[2] + "," + scoreRating[1] + "," + scoreRating[0];
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestReceiveTreasure(boolean isOpen) {
        QsThreadPollHelper.runOnHttpThread(new ReceiveTreasureRequestRunnable(this, isOpen));
    }

    /**
     * Logs the open or abandon event before the request and sends "1" for open or "2" for abandon.
     * The loading state always closes. Only an open reply is shown: on success the view shows the
     * treasure dialog and the coin count is posted as an event, while a failed reply shows its
     * message.
     */
    public void requestReceiveTreasure_QsThread_1(boolean isOpen) {
        if (isOpen) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_打开);
        } else {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_放弃);
        }
        ChallengeTaskHttp http = QsHelper.getHttpHelper().create(ChallengeTaskHttp.class);
        ModelReceiveTreasure response = http.requestReceiveTreasure(isOpen ? "1" : "2");
        getView().loadingClose();
        if (isOpen) {
            if (isSuccess(response) && "0".equals(response.getResult()) && response.info != null) {
                getView().showReceiveTreasureDialog(response.info);
                QsHelper.eventPost(new NameHolder(response.info.coin_num));
            } else if (null != response) {
                QsToast.show(response.getMessage());
            }
        }
    }
}
