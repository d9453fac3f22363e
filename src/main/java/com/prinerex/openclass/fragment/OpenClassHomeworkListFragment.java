/*
 * Lists the homework moments for one lesson in a two-column staggered grid with pull-to-refresh
 * and load-more. The first load, a refresh and a load-more all ask the presenter for the list by
 * lessonId, with the flag true only when loading more. A CommunityFollowEventThree event triggers
 * the same reload as a pull.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.openclass.presenter.OpenClassHomeworkListPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.core.common.event.CommunityFollowEventThree;
import app.util.AppUtils;
import app.ui.item2.MomentItem;

@Presenter(OpenClassHomeworkListPresenter.class) public class OpenClassHomeworkListFragment extends BasePullRecyclerFragment<OpenClassHomeworkListPresenter, ModelMomentInfo.ModelMomentInfoDetail> {
    /**
     * Read from the arguments under "bk_lesson_id" and passed with every list request.
     */
    @BindBundle("bk_lesson_id") public String lessonId;

    /**
     * Only returns the parent's footer layout unchanged.
     */
    @Override public int getFooterLayout() {
        return super.getFooterLayout();
    }

    @Override public RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override public QsRecycleAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MomentItem(inflater, parent);
    }

    @Override public void initData(Bundle bundle) {
        // Backgrounds and the 11 dp side padding are set before the first request so the grid is
        // styled when items arrive.
        int padding = AppUtils.dp2px(11.0F);
        getPtrFrameLayout().setBackgroundResource(R.color.bg_light);
        getRecyclerView().setBackgroundResource(R.color.bg_light);
        getRecyclerView().setPadding(padding, 0, padding, 0);
        getPresenter().requestHomeworkList(lessonId, false);
    }

    @Override public void onLoad() {
        getPresenter().requestHomeworkList(lessonId, true);
    }

    @Override public void onRefresh() {
        getPresenter().requestHomeworkList(lessonId, false);
    }

    /**
     * Any CommunityFollowEventThree reloads the list from the start, as a pull does.
     */
    @Subscribe public void onEvent(CommunityFollowEventThree event) {
        onRefresh();
    }
}
