/*
 * Delivers two upload results to the old-font upload activity: the runnable stores both BaseModel
 * objects and safeRun passes them, in constructor order, to uploadSuccess_QsThread_2.
 */
package app.font.writing.handlers;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.function.writing.FontUploadActivityOldFont;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OldFontUploadSuccessRunnable extends SafeRunnable {
    public FontUploadActivityOldFont activity;
    public BaseModel baseModel;
    public BaseModel resultModel;

    public OldFontUploadSuccessRunnable(FontUploadActivityOldFont activity, BaseModel baseModel, BaseModel resultModel) {
        this.activity = activity;
        this.baseModel = baseModel;
        this.resultModel = resultModel;
    }

    @Override
    public void safeRun() throws Exception {
        // Argument order matters since both parameters share the BaseModel type, so a swap would
        // compile unnoticed.
        activity.uploadSuccess_QsThread_2(baseModel, resultModel);
    }
}
