/*
 * Loads a user's course list page by page and shows it in a UserCourseListFragment. Each public
 * request queues a task on the HTTP thread, and the blocking request and result handling happen in
 * the matching companion method. The view updates are queued to the main thread. pageIndex is
 * shared across calls: a refresh resets it and a load-more continues from it. If the returned
 * organization data is not valid, the list is treated as an old user's empty list instead.
 */
package com.prinerex.user.presenter;

import android.view.View;
import android.widget.ListView;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelCourseInfo;
import com.prinerex.common.http.model.resp.ModelUserOrganizationData;
import com.prinerex.user.fragment.UserCourseListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.user.tasks.UserCourseListDataTask;
import app.user.presenter.tasks.UserCourseListEmptyViewTask;
import app.user.presenter.tasks.UserCourseListFooterTask;

import java.util.List;

public class UserCourseListPresenter extends FontWriterPresenter<UserCourseListFragment> {

    /**
     * Next page to request, 1-based; it only advances after a successful response.
     */
    private int pageIndex;


    /**
     * Only queues a UserCourseListDataTask with this presenter and the arguments; nothing is
     * fetched on the caller's thread.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestUserCourseListData(String nounStr, boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new UserCourseListDataTask(this, nounStr, isLoadMore));
    }

    /**
     * Blocks on the HTTP call, so it must not run on the main thread. A failed response changes
     * nothing, not even pageIndex.
     */
    public void requestUserCourseListData_QsThread_0(String nounStr, boolean isLoadMore) {
        // A refresh always asks for page 1, while a load-more reuses the current value. For
        // example, a refresh fetches page 1 and leaves pageIndex at 2, so the next load-more
        // fetches page 2.
        pageIndex = isLoadMore ? pageIndex : 1;
        ModelUserOrganizationData modelUserOrganizationData = createHttpRequest(UserHttp.class).requestUserOrganizationInfo(nounStr, pageIndex);
        if (isSuccess(modelUserOrganizationData) && modelUserOrganizationData.data != null) {
            // Advanced before the validity check, so an invalid response still moves the page on.
            pageIndex++;
            /*组织信息无效时按旧用户处理*/
            if (modelUserOrganizationData.data.isValidate()) {
                if (isLoadMore) {
                    getView().addData(modelUserOrganizationData.data.courseInfoList);
                } else {
                    getView().setData(modelUserOrganizationData.data.courseInfoList);
                }
                // Given the same list that was just added or set, including a null one.
                paging(modelUserOrganizationData.data.courseInfoList);
                getView().updateView(modelUserOrganizationData.data);
                List<ModelCourseInfo> courseInfoList = modelUserOrganizationData.data.courseInfoList;
                // The footer is shown only when this page returned at least one course; a null or
                // empty page hides it.
                setFooterVisible(!(courseInfoList == null || courseInfoList.isEmpty()));
            } else {
                // For an old user, the header is dropped, the list is cleared and the footer is
                // hidden, and the paging state is left as it is.
                showEmptyViewForOldUser();
                setFooterVisible(false);
            }
        }
    }

    /*显示旧用户默认的空列表布局*/
    @ThreadPoint(ThreadType.MAIN)
    private void showEmptyViewForOldUser() {
        // Queues the list reset as a UserCourseListEmptyViewTask to run on the main thread.
        QsThreadPollHelper.post(new UserCourseListEmptyViewTask(this));
    }

    /**
     * Touches ListView headers and adapter data, so it must run on the main thread.
     */
    public void showEmptyViewForOldUser_QsThread_1() {
        View headerView = getView().getHeaderView();
        getView().getListView().removeHeaderView(headerView);
        getView().setData(null);
    }

    /*控制列表底部布局的显示*/
    @ThreadPoint(ThreadType.MAIN)
    public void setFooterVisible(boolean b) {
        // Queues the footer change as a UserCourseListFooterTask, so callers on the HTTP thread
        // can use it.
        QsThreadPollHelper.post(new UserCourseListFooterTask(this, b));
    }

    /**
     * The count checks keep the footer from being added twice or removed when it is absent, so
     * repeated calls with the same flag do nothing.
     */
    public void setFooterVisible_QsThread_2(boolean b) {
        ListView listView = getView().getListView();
        if (b) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(getView().getFooterView());
            }
        } else {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(getView().getFooterView());
            }
        }
    }
}
