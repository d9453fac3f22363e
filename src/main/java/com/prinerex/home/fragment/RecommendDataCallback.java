/*
 * Receives the recommendation list fetched by MainChildFragment and hands it back as rows, or
 * shows the fragment's error view.
 */
package com.prinerex.home.fragment;

import androidx.annotation.Nullable;

import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.prinerex.common.http.model.resp.ModelMainRecommendList;
import com.garletix.qsbase.common.http.HttpCallback;

import app.bootstrap.ResultHolder;

import java.util.List;

class RecommendDataCallback implements HttpCallback<ModelMainRecommendList> {
    private final MainChildFragment fragment;

    public RecommendDataCallback(MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(@Nullable ModelMainRecommendList response) {
        // A null body counts as an error; a body with an empty or null list still sets null data.
        if (null == response) {
            fragment.showErrorView();
        } else {
            List<ResultHolder<ModelMainRecommendInfo>> beautyData = fragment.createBeautyData(response.data);
            fragment.setData(beautyData);
        }
    }

    @Override public void onFailed(Throwable throwable) {
        // Any failure shows the error view with no retry.
        fragment.showErrorView();
    }
}
