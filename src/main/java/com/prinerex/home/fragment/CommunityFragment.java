/*
 * Hosts the community page as a two-tab pager, with hot at index 0 and follow at index 1, under a
 * header whose icon opens creation and whose title opens search. initData builds one pager model
 * per tab from tabNames, so the order of tabNames must match the indexes passed to
 * createModelPager. A CommunityEvent for the community page switches the pager to the follow tab,
 * and the follow fragment listens for the same event to scroll to its top.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.creation.CreationHomeActivity;
import com.prinerex.home.HomePages;
import com.prinerex.searcher.SearcherActivity;
import com.garletix.annotation.event.Subscribe;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvvm.model.MvModelPager;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import androidx.core.app.ActivityOptionsCompat;

import app.core.common.event.CommunityEvent;
import app.binding2.FragmentCommunityBinding;
import app.home.callbacks.CommunityEventHandler;

import java.util.ArrayList;

/**
 * @describe 主页社区
 */
public class CommunityFragment extends BaseViewpagerFragment {
    /**
     * Titles indexed by pager position: 0 is hot and 1 is follow.
     */
    private final String[] tabNames = {"热门", "关注"};
    private FragmentCommunityBinding contentBinding;

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public boolean isDelayData() {
        return true;
    }

    @Override
    public int getOffscreenPageLimit() {
        // With only two tabs, a limit of 2 keeps both child fragments alive while switching.
        return 2;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with attachToParent set to true, into container; the binding is kept because
        // onViewClick compares the clicked view against its fields.
        contentBinding = FragmentCommunityBinding.inflate(inflater, container, true);
        // Exposes this fragment to the layout's data-binding expressions.
        contentBinding.setViewModel(this);
        return contentBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MvModelPager hot = createModelPager(0);
        hot.fragment = new CommunityHotFragment();

        MvModelPager follow = createModelPager(1);
        follow.fragment = new CommunityFollowFragment();

        // List order sets the pager order and matches each model's position.
        ArrayList<MvModelPager> list = new ArrayList<>();
        list.add(hot);
        list.add(follow);
        initViewPager(list, 2);
    }

    /**
     * Fills in only position and title, and the caller assigns the fragment; an index outside 0..1
     * throws ArrayIndexOutOfBoundsException.
     */
    private QsModelPager createModelPager(int index) {
        QsModelPager pager = new QsModelPager();
        pager.position = index;
        pager.title = tabNames[index];
        return pager;
    }

    @Subscribe
    public void onEvent(CommunityEvent event) {
        if (event.page == HomePages.COMMUNITY) {
            // Index 1 is the follow tab.
            setIndex(1, false);
        }
    }

    @Override
    public void onViewClick(@NonNull View v) {
        if (v == contentBinding.icon) {
            startCreate();
        } else if (v == contentBinding.titleText) {//搜索
            FragmentActivity activity = getActivity();
            // A detached fragment has no activity, so the click is dropped.
            if (activity == null) return;
            String transitionName = ViewCompat.getTransitionName(v);
            // Uses a shared-element transition only when the title view has a transition name;
            // otherwise null options are passed.
            ActivityOptionsCompat options = transitionName != null ? ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, transitionName) : null;
            intent2Activity(SearcherActivity.class, null, options);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.搜索);
        }
    }

    @Override
    public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new CommunityEventHandler(this, CommunityEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    private void startCreate() {
        intent2Activity(CreationHomeActivity.class);
    }
}
