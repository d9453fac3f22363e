/*
 * Packages a call to BookGroupDetailFragment.updateHeader_QsThread_0 as a SafeRunnable for the
 * threadpoll plugin, carrying the group info from construction to the fragment when safeRun runs.
 */
package app.bookgroup.fragment;

import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UpdateHeaderTask extends SafeRunnable {
    public BookGroupDetailFragment fragment;
    public ModelBookGroupInfo groupInfo;

    public UpdateHeaderTask(BookGroupDetailFragment fragment, ModelBookGroupInfo groupInfo) {
        this.fragment = fragment;
        this.groupInfo = groupInfo;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.updateHeader_QsThread_0(groupInfo);
    }
}
