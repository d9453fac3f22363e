/*
 * Stores two response models when built, then passes them to uploadSuccess_QsThread_2 when the
 * task runs.
 */
package app.core.writing.task;

import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 在主线程告诉发布页上传成功了：确认的回应和创建的回应。
 */
public class UploadSuccessTask extends SafeRunnable {
    public FontUploadActivity activity;
    public BaseModel response;
    public BaseModel createResponse;

    public UploadSuccessTask(FontUploadActivity activity, BaseModel response, BaseModel createResponse) {
        this.activity = activity;
        this.response = response;
        this.createResponse = createResponse;
    }

    @Override
    public void safeRun() throws Exception {
        // The order matters: response comes first, then createResponse, as in the constructor.
        activity.uploadSuccess_QsThread_2(response, createResponse);
    }
}
