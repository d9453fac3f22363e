/*
 * Carries a position and a delay flag so that PracticeHeaderAdapter.postSelection can post the
 * selection update through QsThreadPollHelper. safeRun passes both values to updateSelection.
 */
package font.practice;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PositionRunnable extends SafeRunnable {
    public PracticeHeaderAdapter owner;
    public int                   position;
    public boolean               delay;

    public PositionRunnable(PracticeHeaderAdapter owner, int position, boolean delay) {
        this.owner = owner;
        this.position = position;
        this.delay = delay;
    }

    @Override public void safeRun() throws Exception {
        owner.updateSelection(position, delay);
    }
}
