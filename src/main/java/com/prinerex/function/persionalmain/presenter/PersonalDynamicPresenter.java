package com.prinerex.function.persionalmain.presenter;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.function.persionalmain.fragment.MyDynamicFragment;
import com.prinerex.function.personal.presenter.AchievementListRequest;

import java.util.List;

/** A user's actions (favours of works, groups and moments), page by page after the last one shown. */
public class PersonalDynamicPresenter extends FontWriterPresenter<MyDynamicFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void loadDynamics(boolean isLoadMore, String userId) {
        List<AchievementItem> shown = getView().getData();
        String minId = isLoadMore && shown != null && !shown.isEmpty() ? shown.get(shown.size() - 1).info_id : "0";
        List<AchievementItem> page = AchievementListRequest.load("http://service.example/mobile.php?m=Users&a=g_my_opts",
                "user_id", userId, "info_id_min", minId == null ? "0" : minId);
        show(page, isLoadMore);
    }

    private void show(List<AchievementItem> page, boolean isLoadMore) {
        if (page == null) {
            getView().closePullLoading();
            getView().stopRefreshing();
            // a first page that failed turns the loading view to the error view
            if (!getView().isShowContentView()) getView().showErrorView();
            return;
        }
        if (isLoadMore) getView().addData(page);
        else getView().setData(page);
        paging(page);
    }
}
