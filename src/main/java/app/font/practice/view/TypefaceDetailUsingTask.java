/*
 * A SafeRunnable that calls TypefaceDetailActivity.requestUsing_QsThread_1 with the typeface id
 * given when the task was built. Running it does nothing else.
 */
package app.font.practice.view;

import com.prinerex.practice.TypefaceDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class TypefaceDetailUsingTask extends SafeRunnable {
    public TypefaceDetailActivity activity;
    public String                 typefaceId;

    public TypefaceDetailUsingTask(TypefaceDetailActivity activity, String typefaceId) {
        this.activity = activity;
        this.typefaceId = typefaceId;
    }

    @Override
    public void safeRun() throws Exception {
        activity.requestUsing_QsThread_1(typefaceId);
    }
}
