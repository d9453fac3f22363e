/*
 * Delivers an upload's response model and the resulting ModelBookCreateJava to the screen upload
 * activity by storing both and passing them to uploadSuccess_QsThread_2 when the runnable is
 * executed.
 */
package app.font.writing.handlers;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelBookCreateJava;
import com.prinerex.function.writing.FontUploadActivityScreen;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ScreenUploadSuccessRunnable extends SafeRunnable {
    public FontUploadActivityScreen activity;
    public BaseModel baseModel;
    public ModelBookCreateJava bookModel;

    public ScreenUploadSuccessRunnable(FontUploadActivityScreen activity, BaseModel baseModel, ModelBookCreateJava bookModel) {
        this.activity = activity;
        this.baseModel = baseModel;
        this.bookModel = bookModel;
    }

    @Override
    public void safeRun() throws Exception {
        // Fields are read at run time, so reassigning either public field before execution changes
        // what the activity receives.
        activity.uploadSuccess_QsThread_2(baseModel, bookModel);
    }
}
