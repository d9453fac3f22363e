package app.font.practice.view;

import com.prinerex.common.http.model.resp.ModelTypefaceInfo;
import com.prinerex.practice.TypefaceDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.download.db.ModelTypeface;

/**
 * A SafeRunnable that hands a typeface record and its stored ModelTypeface status to
 * TypefaceDetailActivity.updateMyView_QsThread_0. Both values are kept from construction and
 * passed unchanged when it runs.
 */
public class TypefaceDetailUpdateViewTask extends SafeRunnable {
    public TypefaceDetailActivity activity;
    public ModelTypefaceInfo typefaceInfo;
    /**
     * Passed on together with typefaceInfo. The task itself never reads or checks it.
     */
    public ModelTypeface status;

    public TypefaceDetailUpdateViewTask(TypefaceDetailActivity activity, ModelTypefaceInfo typefaceInfo, ModelTypeface status) {
        this.activity = activity;
        this.typefaceInfo = typefaceInfo;
        this.status = status;
    }

    @Override
    public void safeRun() throws Exception {
        activity.updateMyView_QsThread_0(typefaceInfo, status);
    }
}
