/*
 * Shows the downloadable typeface list on top of BaseListFragment. initData titles the screen,
 * loads the list through TypefaceListPresenter and starts its auto refresh, and onDestroyView
 * stops it. Each adapter item created for the list is a download callback that is registered
 * globally with TypefaceDownloadHelper and kept in callbackHolder, so it can be removed when the
 * view is destroyed. A TypefaceDeletedEvent reloads the list, and the footer image launches
 * another app or, when that fails, opens a web page.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.presenter.TypefaceListPresenter;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.font.dao.TypefaceDownloadHelper;
import app.download.db.ModelTypeface;
import com.prinerex.common.event.typeface.TypefaceDeletedEvent;
import app.util.PackageUtil;
import app.font.practice.item.TypefaceListItem;
import app.practice.TypefaceListClickListener;
import app.practice.TypefaceListEventHandler;

import java.util.ArrayList;

@Presenter(TypefaceListPresenter.class)
public class TypefaceListFragment extends BaseListFragment<TypefaceListPresenter, ModelTypeface> {
    /**
     * Every item registered as a global observer is kept here, and onDestroyView walks this list
     * to unregister each one.
     */
    private ArrayList<DownloadCallback> callbackHolder = new ArrayList<>();


    @Override public void initData(Bundle savedInstanceState) {
        setActivityTitle("字体");
        getPresenter().requestTypefaceList();
        getPresenter().startAutoRefresh();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库);
    }

    /**
     * The refresh is stopped and the observers are removed before super.onDestroyView. This
     * mirrors the starts in initData and getListAdapterItem.
     */
    @Override public void onDestroyView() {
        getPresenter().stopAutoRefresh();
        for (DownloadCallback callback : callbackHolder) {
            TypefaceDownloadHelper.getInstance().removeGlobalObserver(callback);
        }
        super.onDestroyView();
    }

    @Subscribe public void onEvent(TypefaceDeletedEvent event) {
        // Reloads the whole list so the deleted typeface's entry reflects the change.
        getPresenter().requestTypefaceList();
    }

    @Override public int getFooterLayout() {
        return R.layout.footer_typeface_list;
    }

    @OnClick(R.id.iv_typeface_list_footer) @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // When launchApp returns false, the click falls back to WebViewActivity, with a fixed page
        // address under bundle_key_url.
        if (!PackageUtil.launchApp("com.handwriting.makefont")) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_url", "http://www.app-maker.example");
            intent2Activity(WebViewActivity.class, bundle);
        }
    }

    @Override public QsListAdapterItem<ModelTypeface> getListAdapterItem(int position) {
        // A new item is created on each call. It must be a DownloadCallback, since it goes into
        // callbackHolder, and it gets download updates once it is added as a global observer.
        TypefaceListItem item = new TypefaceListItem();
        if (!callbackHolder.contains(item)) {
            callbackHolder.add(item);
            //全局注册
            TypefaceDownloadHelper.getInstance().addGlobalObserver(item);
        }
        return item;
    }

    @Override
    public void bindEventByQsPlugin() {
        // Routes TypefaceDeletedEvent to this fragment through TypefaceListEventHandler.
        // unbindEventByQsPlugin undoes this.
        EventHelper.register(this, new EventHandler[]{new TypefaceListEventHandler(this, TypefaceDeletedEvent.class)});
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // The footer is bound only when iv_typeface_list_footer exists in the view passed in.
        TypefaceListClickListener clickListener = new TypefaceListClickListener(this);
        View footerView = view.findViewById(R.id.iv_typeface_list_footer);
        if (footerView != null) {
            footerView.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        QsPresenter<TypefaceListFragment> presenter = new TypefaceListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
