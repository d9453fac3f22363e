// Stand-in for the QsBase framework (no registry serves it): one item of a RecyclerView screen: it
// makes its view once and binds each datum; its clicks and events go to the screen.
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
import com.garletix.qsbase.mvvm.MvIRecyclerView;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

public abstract class MvRecycleAdapterItem<D> implements IView {
    private LayoutInflater     inflater;
    private ViewGroup          parent;
    private MvIRecyclerView<D> viewLayer;
    private Context            context;
    private View               itemView;

    public MvRecycleAdapterItem() {
    }

    public MvRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent) {
        this.inflater = inflater;
        this.parent = parent;
    }

    public abstract View onCreateItemView(LayoutInflater inflater, ViewGroup parent);

    public abstract void onBindItemData(D data, int position, int totalCount);

    /**
     * Called by the adapter: makes the view and binds its @Bind views and @OnClick handlers.
     */
    public View createItemView(MvIRecyclerView<D> viewLayer, LayoutInflater inflater, ViewGroup parent) {
        this.viewLayer = viewLayer;
        this.context = parent.getContext();
        if (itemView == null) {
            itemView = onCreateItemView(this.inflater != null ? this.inflater : inflater, this.parent != null ? this.parent : parent);
            bindViewByQsPlugin(itemView);
        }
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public void bindViewByQsPlugin(View view) {
        ViewBindHelper.bindView(this, view);
    }

    @Override public Context getContext() {
        return context;
    }

    public MvIRecyclerView<D> getViewLayer() {
        return viewLayer;
    }

    /**
     * Hands an event of this item to the screen's onReceiveAdapterItemEvent.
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
