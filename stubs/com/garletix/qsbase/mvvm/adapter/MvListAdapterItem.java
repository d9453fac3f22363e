// Stand-in for the QsBase framework (no registry serves it): one row of a list screen: it makes
// its view once and binds each datum; its clicks and events go to the screen.
package com.garletix.qsbase.mvvm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.mvvm.IView;
import com.garletix.qsbase.mvvm.ScreenSupport;
import com.garletix.qsbase.mvvm.MvIListView;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

public abstract class MvListAdapterItem<D> implements IView {
    private MvIListView<D> viewLayer;
    private Context        context;

    public abstract View onCreateItemView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindData(D data, int position, int totalCount);

    /**
     * Called by the adapter: makes the view and binds its @Bind views and @OnClick handlers.
     */
    public View createItemView(MvIListView<D> viewLayer, LayoutInflater inflater, ViewGroup parent) {
        this.viewLayer = viewLayer;
        this.context = parent.getContext();
        View view = onCreateItemView(inflater, parent);
        bindViewByQsPlugin(view);
        return view;
    }


    public void bindViewByQsPlugin(View view) {
        ViewBindHelper.bindView(this, view);
    }

    @Override public Context getContext() {
        return context;
    }

    public MvIListView<D> getViewLayer() {
        return viewLayer;
    }

    /**
     * Hands an event of this row to the screen's onReceiveAdapterItemEvent.
     */
    public void sendEvent(int eventType, D data, int position) {
        if (viewLayer != null) viewLayer.onReceiveAdapterItemEvent(eventType, data, position);
    }

    @Override public FragmentActivity getActivity() {
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    @Override public void intent2Activity(Class<?> clazz) {
        intent2Activity(clazz, null);
    }

    @Override public void intent2Activity(Class<?> clazz, Bundle bundle) {
        ScreenSupport.intent2Activity(getActivity(), null, clazz, bundle, 0, null, 0, 0);
    }

    @Override public void loading() {
        if (viewLayer != null) viewLayer.loading();
    }

    @Override public void loading(boolean cancelable) {
        if (viewLayer != null) viewLayer.loading(cancelable);
    }

    @Override public void loading(String message) {
        if (viewLayer != null) viewLayer.loading(message);
    }

    @Override public void loading(String message, boolean cancelable) {
        if (viewLayer != null) viewLayer.loading(message, cancelable);
    }

    @Override public void loadingClose() {
        if (viewLayer != null) viewLayer.loadingClose();
    }

    public void onViewClick(View view) {
    }

    @Override public void onViewClicked(View view) {
        onViewClick(view);
    }

    @Override public void activityFinish() {
        if (context instanceof Activity) ((Activity) context).finish();
    }
}
