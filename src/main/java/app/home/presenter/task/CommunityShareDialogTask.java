/*
 * Carries a community post and two picture strings to the follow presenter: the constructor stores
 * them, and safeRun passes all three, in the same order, to showShareDialog_QsThread_1.
 */
package app.home.presenter.task;

import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.home.presenter.CommunityFollowPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommunityShareDialogTask extends SafeRunnable {
    public CommunityFollowPresenter               presenter;
    public ModelCommunityHotList.CommunityInfo    data;
    public String                                 s_pic;
    public String                                 user_img;

    public CommunityShareDialogTask(CommunityFollowPresenter presenter, ModelCommunityHotList.CommunityInfo data, String s_pic, String user_img) {
        this.presenter = presenter;
        this.data = data;
        this.s_pic = s_pic;
        this.user_img = user_img;
    }

    @Override
    public void safeRun() throws Exception {
        // A null presenter makes this throw a NullPointerException out of safeRun.
        presenter.showShareDialog_QsThread_1(data, s_pic, user_img);
    }
}
