/*
 * Keeps the fragment and the flag from construction. safeRun passes the flag unchanged to
 * showOrHideListFooter_QsThread_0. The fields are public and read at run time, so a change made
 * before the run changes what is passed.
 */
package lib.font.openclass.fragment;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.fragment.OpenClassListMineFragment;

/**
 * Runs OpenClassListMineFragment.showOrHideListFooter_QsThread_0 on the thread that showOrHideListFooter chose.
 */
public class ShowListFooterRunnable extends SafeRunnable {
    public OpenClassListMineFragment host;
    /**
     * Handed through as is; its meaning belongs to the fragment.
     */
    public boolean isGoneFoot;

    public ShowListFooterRunnable(OpenClassListMineFragment host, boolean isGoneFoot) {
        this.host = host;
        this.isGoneFoot = isGoneFoot;
    }

    @Override public void safeRun() throws Exception {
        host.showOrHideListFooter_QsThread_0(isGoneFoot);
    }
}
