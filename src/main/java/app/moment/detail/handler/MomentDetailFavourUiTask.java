/*
 * Defers the moment detail fragment's refreshFavourUI_QsThread_1, passing the favoured flag
 * captured at construction.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MomentDetailFavourUiTask extends SafeRunnable {
    public MomentDetailFragment fragment;
    public boolean favoured;

    public MomentDetailFavourUiTask(MomentDetailFragment fragment, boolean favoured) {
        this.fragment = fragment;
        this.favoured = favoured;
    }

    @Override
    public void safeRun() throws Exception {
        // The public field is read at run time, so later changes to favoured are what the fragment
        // gets.
        fragment.refreshFavourUI_QsThread_1(favoured);
    }
}
