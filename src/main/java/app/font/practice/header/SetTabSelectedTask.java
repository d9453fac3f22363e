/*
 * Holds one selection request (page, char within the page, smooth flag) so postTabSelection can
 * queue it. When run, it calls the adapter's setTabSelectedIndex with the stored values.
 */
package app.font.practice.header;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SetTabSelectedTask extends SafeRunnable {
    public PracticeHeaderAdapter header;
    public int                   pageIndex;
    public int                   charIndex;
    public boolean               smooth;

    public SetTabSelectedTask(PracticeHeaderAdapter header, int pageIndex, int charIndex, boolean smooth) {
        this.header = header;
        this.pageIndex = pageIndex;
        this.charIndex = charIndex;
        this.smooth = smooth;
    }


    @Override
    public void safeRun() throws Exception {
        header.setTabSelectedIndex(pageIndex, charIndex, smooth);
    }
}
