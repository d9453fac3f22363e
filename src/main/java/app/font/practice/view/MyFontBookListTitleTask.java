/*
 * A SafeRunnable that calls MyFontBookListActivity.setActivityTitle_QsThread_0 with the title and
 * title mode given to the constructor. Running it does nothing else, and the three fields are
 * passed through exactly as stored.
 */
package app.font.practice.view;

import com.prinerex.practice.MyFontBookListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MyFontBookListTitleTask extends SafeRunnable {
    public MyFontBookListActivity activity;
    public int titleMode;
    public CharSequence title;

    public MyFontBookListTitleTask(MyFontBookListActivity activity, CharSequence title, int titleMode) {
        this.activity = activity;
        this.title = title;
        this.titleMode = titleMode;
    }

    @Override
    public void safeRun() throws Exception {
        activity.setActivityTitle_QsThread_0(title, titleMode);
    }
}
