/*
 * Carries a path to the old-font edit activity: safeRun hands the stored string to
 * checkMusic_QsThread_0 when the runnable is executed, not at construction.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OldFontCheckMusicRunnable extends SafeRunnable {
    public CreateCopybookEditActivityOldFont activity;
    public String path;

    public OldFontCheckMusicRunnable(CreateCopybookEditActivityOldFont activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void safeRun() throws Exception {

        activity.checkMusic_QsThread_0(path);
    }
}
