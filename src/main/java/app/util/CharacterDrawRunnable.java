/*
 * Wraps a CharacterDrawUtil passed in at construction as a SafeRunnable task whose safeRun makes
 * one call on it.
 */
package app.util;

import com.prinerex.common.utils.CharacterDrawUtil;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CharacterDrawRunnable extends SafeRunnable {
    public CharacterDrawUtil drawUtil;

    public CharacterDrawRunnable(CharacterDrawUtil drawUtil) {
        this.drawUtil = drawUtil;
    }

    @Override
    public void safeRun() throws Exception {
        drawUtil.cannotReplayTooOld_QsThread_0();
    }
}
