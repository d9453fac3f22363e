package com.prinerex.function.personal.presenter;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.function.personal.fragment.AchievementCopyFragment;

import java.util.List;

/** The copies others made of a user's works, page by page after the last copy shown. */
public class CopyPresenter extends FontWriterPresenter<AchievementCopyFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(boolean isLoadMore, String userId) {
        List<AchievementItem> shown = getView().getData();
        String minId = isLoadMore && shown != null && !shown.isEmpty() ? shown.get(shown.size() - 1).copy_id : "0";
        List<AchievementItem> page = AchievementListRequest.load("http://service.example/mobile.php?m=Copybook&a=g_be_copied",
                "user_id", userId, "copy_id_min", minId == null ? "0" : minId);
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
