/*
 * Shows the user's own open-video list, fetched page by page over HTTP away from the main thread.
 * initData, onRefresh and onLoad all call requestData, which hands a CoursePlayListDataTask to the
 * HTTP thread pool; its own comment says requestData_QsThread_0 runs there to make the request and
 * fill or extend the list. The page field carries state between these calls. A CourseRefreshEvent,
 * routed through the handler registered in bindEventByQsPlugin, puts the list into its refreshing
 * state. The empty view lets the user jump to the parent pager's first tab.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperPullListFragment;
import com.prinerex.common.http.OpenVideoHttp;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelOpenVideoList;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.mvvm.MvIViewPager;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.CourseRefreshEvent;
import app.home.callbacks.CoursePlayListDataTask;
import app.home.callbacks.CoursePlayListEventHandler;
import app.home.recommend.OpenVideoItem;

public class CoursePlayListFragment extends SuperPullListFragment<ModelOpenVideoDetailJava.InfoModelJava> {
    /**
     * Next page to request, starting at 1; it is reset to 1 on refresh and raised only after a
     * successful response, so a failed load-more asks for the same page again.
     */
    private int page;

    @Override @NonNull public MvListAdapterItem<ModelOpenVideoDetailJava.InfoModelJava> getListAdapterItem(int viewType) {
        return new OpenVideoItem();
    }

    /**
     * False turns off pull-up loading in the base list.
     */
    @Override public boolean canPullLoading() {
        return false;
    }

    @Override public boolean isDelayData() {
        return true;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        requestData(false);
    }

    @Override public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.empty_course_play_list, parent, false);
        TextView tvDefault = view.findViewById(R.id.tv_default_empty);
        // Tapping the empty-state text sends the user to the first tab of the parent pager.
        tvDefault.setOnClickListener(this::switchToCourseTab);
        return view;
    }

    private void switchToCourseTab(View view) {
        Fragment parent = getParentFragment();
        // If the parent fragment does not implement MvIViewPager, the tap does nothing.
        if (parent instanceof MvIViewPager) {
            ((MvIViewPager) parent).setIndex(0);
        }
    }

    @Subscribe
    public void onEvent(final CourseRefreshEvent event) {
        // Only sets the base list's refreshing state on a CourseRefreshEvent; it does not call
        // requestData itself.
        startRefreshing();
    }

    @Override public void onRefresh() {
        requestData(false);
    }

    @Override public void onLoad() {
        requestData(true);
    }

    public void requestData_QsThread_0(boolean isLoadMore) {//此处为会在独立线程里执行的方法
        // A refresh restarts at page 1, while load-more keeps the current page.
        if (!isLoadMore) {
            page = 1;
        }
        final ModelOpenVideoList response = createHttpRequest(OpenVideoHttp.class).requestMyOpenVideoListData(page);//请求网络接口
        // A null response and a response that is not ok both count as failure, and page is left
        // unchanged.
        if (response != null && response.isResponseOk()) {
            // Example: a refresh sets page to 1 and requests page 1; on success page becomes 2, so
            // the next load-more requests page 2.
            page++;
            if (isLoadMore) {
                addData(response.data);
            } else {
                setData(response.data);
            }
        } else {
            // If a list is already on screen, it is kept and only the loading state shows a
            // network error; otherwise the whole error view replaces the content.
            if (isShowContentView()) {
                stopRefreshing();
                setLoadingState(LoadingState.NetWorkError);
            } else {
                showErrorView();
            }
        }
    }

    /**
     * 在HTTP线程中执行 requestData_QsThread_0
     *
     * @param isLoadMore 是否是加载更多,true 加载更多;false 刷新
     */
    @ThreadPoint(ThreadType.HTTP)
    private void requestData(boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new CoursePlayListDataTask(this, isLoadMore));
    }

    /**
     * 注册本类内的EventBus
     */
    @Override public void bindEventByQsPlugin() {
        // Links CourseRefreshEvent to onEvent through a handler; unbindEventByQsPlugin drops the
        // registration again.
        EventHelper.register(this, new EventHandler[]{new CoursePlayListEventHandler(this, CourseRefreshEvent.class)});
    }

    /**
     * 反注册本类内的EventBus
     */
    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
