/*
 * Wraps a GameNoviceGuideControl in a SafeRunnable task; the control sits in a public field, so it
 * can be replaced before the task runs.
 */
package game.calculator;

import com.prinerex.common.widget.game.GameNoviceGuideControl;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Calls skipNoviceGuide on the given control when run.
 */
public class NoviceGuideTask extends SafeRunnable {
    public GameNoviceGuideControl control;

    public NoviceGuideTask(GameNoviceGuideControl control) {
        this.control = control;
    }

    @Override
    public void safeRun() throws Exception {
        control.skipNoviceGuide();
    }
}
