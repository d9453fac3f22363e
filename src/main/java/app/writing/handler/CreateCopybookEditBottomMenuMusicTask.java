/*
 * A task that captures a music path and, when run, passes it to the bottom-menu fragment's
 * checkMusic_QsThread_0.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CreateCopybookEditBottomMenuMusicTask extends SafeRunnable {
    public CreateCopybookEditBottomMenuFragment fragment;
    /**
     * This field is set from the constructor's path argument and forwarded without change,
     * including when it is null.
     */
    public String musicPath;

    public  CreateCopybookEditBottomMenuMusicTask(CreateCopybookEditBottomMenuFragment fragment, String path) {
        this.fragment = fragment;
        this.musicPath = path;
    }

    @Override public void safeRun() throws Exception {
        fragment.checkMusic_QsThread_0(musicPath);
    }
}
