/*
 * Loads one typeface's details from the font-book HTTP service and reports download events for it.
 * requestTypefaceDetailData and upLoadDownloadEvent queue tasks on the HTTP thread pool, and the
 * _QsThread_ methods do the blocking work. The detail path merges the server reply with any stored
 * local record and pushes both to the activity; the event path logs a download event and notifies
 * the server.
 */
package com.prinerex.practice.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.TypefaceDetailActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.TypefaceDetailTask;
import app.font.practice.task.TypefaceDownloadTask;
import app.font.dao.TypefaceDao;
import app.download.db.ModelTypeface;
import app.util.AppUtils;

public class TypefaceDetailPresenter extends FontWriterPresenter<TypefaceDetailActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestTypefaceDetailData(String typefaceId) {
        QsThreadPollHelper.runOnHttpThread(new TypefaceDetailTask(this, typefaceId));
    }

    /**
     * Blocking, because the HTTP call returns its reply directly. When isSuccess fails, nothing
     * reaches the view and the content view is not shown for that request.
     */
    public void requestTypefaceDetailData_QsThread_0(String typefaceId) {
        FontBookHttp bookHttp = createHttpRequest(FontBookHttp.class);
        ModelTypefaceInfo infoBean = bookHttp.requestTypefaceDetailData(typefaceId);
        if (isSuccess(infoBean)) {
            // A stored record wins over the server data because it carries local state such as
            // download progress. A fresh record is built from the reply only when the id is
            // unknown locally.
            ModelTypeface modelTypeface = TypefaceDao.getInstance().queryById(typefaceId);
            if (modelTypeface == null) {
                modelTypeface = getModelTypeface(infoBean.info);
            }
            getView().updateMyView(infoBean, modelTypeface);
            getView().showContentView();

        }
    }


    private ModelTypeface getModelTypeface(ModelTypefaceInfo.TypefaceDetail infoBean) {
        ModelTypeface modelTypeface = new ModelTypeface();
        modelTypeface.setId(infoBean.ziku_id);
        modelTypeface.setName(infoBean.ziku_name);
        modelTypeface.setImageUrl(infoBean.ziku_pic);
        modelTypeface.setDownloadUrl(infoBean.zip_url);
        // The server sends the mode and brush fields as strings, so each goes through parseIntSafe
        // before reaching the int setters.
        modelTypeface.setPressMode(AppUtils.parseIntSafe(infoBean.mode));
        modelTypeface.setBrushType(AppUtils.parseIntSafe(infoBean.brush_type));
        modelTypeface.setBrushWidth(AppUtils.parseIntSafe(infoBean.brush_width));
        return modelTypeface;

    }


    @ThreadPoint(ThreadType.HTTP)
    public void upLoadDownloadEvent(String id) {
        QsThreadPollHelper.runOnHttpThread(new TypefaceDownloadTask(this, id));
    }

    public void upLoadDownloadEvent_QsThread_1(String id) {
        // The generic download event is counted even when id is empty; only the per-typeface
        // server notice needs a non-empty id.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库_下载);
        if (!TextUtils.isEmpty(id)) {
            FontBookHttp http = QsHelper.getHttpHelper().create(FontBookHttp.class);
            http.uploadTypefaceDownloadEvent(id);
        }

    }
}
