/*
 * Lists the open videos returned by requestMyOpenVideoListData as a refresh-only list, since
 * canPullLoading is false and onLoad does nothing. The first page is requested on start, on
 * pull-to-refresh and whenever an OpenClassListEvent arrives. Each request is posted to the HTTP
 * thread as a RequestDataTask. requestData_QsThread_0 does the network work and then replaces the
 * data, appends it or shows an error, and the page counter is shared between requests.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperPullListActivity;
import com.prinerex.common.http.OpenVideoHttp;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelOpenVideoList;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.OpenClassListEvent;
import app.home.recommend.OpenVideoItem;
import app.openclass.OpenClassListEventHandler;
import app.openclass.RequestDataTask;
import app.binding2.StatusLayoutBinding;

import java.util.List;

/**
 * desc 作者已发布的公开课内容
 */
public class OpenClassListActivity extends SuperPullListActivity<ModelOpenVideoDetailJava.InfoModelJava> {

    /**
     * Next page to request; a refresh resets it to 1 and each successful response advances it.
     */
    private int page;

    @Override
    public int emptyLayoutId() {
        return R.layout.empty_open_class_list;
    }

    @Override
    public boolean canPullLoading() {
        return false;
    }

    @NonNull
    @Override
    public MvListAdapterItem<ModelOpenVideoDetailJava.InfoModelJava> getListAdapterItem(int viewType) {
        return new OpenVideoItem(true);
    }

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        StatusLayoutBinding binding = createDefaultActionbar(inflater, parent);
        binding.setSubtitle("公开课");
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        requestData(false);
    }

    /**
     * Runs off the main thread through RequestDataTask; isLoad false means starting again from the
     * first page.
     */
    @ThreadPoint(ThreadType.HTTP)
    private void requestData(boolean isLoad) {
        QsThreadPollHelper.runOnHttpThread(new RequestDataTask(this, isLoad));
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    @Subscribe
    public void onEvent(OpenClassListEvent event) {
        requestData(false);
    }

    /**
     * Registers an OpenClassListEventHandler for OpenClassListEvent; unbindEventByQsPlugin drops
     * every registration for this activity.
     */
    @Override
    public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new OpenClassListEventHandler(this, OpenClassListEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
    public void requestData_QsThread_0(boolean isLoad) {
        if (!isLoad) {
            page=1;
        }
        // Example: a refresh sets page to 1 and requests page 1, then page becomes 2; a failed
        // response leaves page unchanged.
        ModelOpenVideoList response = createHttpRequest(OpenVideoHttp.class).requestMyOpenVideoListData(page);
        if (response != null && response.isResponseOk()) {
            List<ModelOpenVideoDetailJava.InfoModelJava> responseData = response.data;
           page++;
            if (isLoad) {
                addData(responseData);
            } else {
                setData(responseData);
            }
        } else {
            // When the list is already showing, the refresh stops and the loading state switches
            // to a network error so the existing rows stay visible; otherwise the full error view
            // is shown.
            if (isShowContentView()) {
                stopRefreshing();
                setLoadingState(LoadingState.NetWorkError);
            } else {
                showErrorView();
            }
        }
    }
}
