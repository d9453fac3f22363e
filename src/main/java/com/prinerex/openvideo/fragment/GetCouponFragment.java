/*
 * Shows a bottom sheet listing coupons the user can claim for one class, with a dark backdrop
 * behind it. initData asks GetCouponFragmentPresenter for the list using classId. showList takes a
 * list and posts a ShowCouponListTask, and showList_QsThread_0 fills the adapter and fades the
 * backdrop in. Tapping a row asks the presenter for that coupon. Taps on the main area, the finish
 * buttons or the empty, error and loading screens all close the sheet with a slide-out animation.
 */
package com.prinerex.openvideo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.openvideo.presenter.GetCouponFragmentPresenter;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import androidx.fragment.app.FragmentTransaction;

import app.coupon.ui.CouponGetItem;
import app.listener.fragment.GetCouponClickListener;
import app.listener.fragment.ShowCouponListTask;

import java.util.ArrayList;

@Presenter(GetCouponFragmentPresenter.class)
public class GetCouponFragment extends BasePullRecyclerFragment<GetCouponFragmentPresenter, ModelCouponInfo> {
    /**
     * Must be set before the fragment is shown, because initData and every item event pass it to
     * the presenter.
     */
    public String classId;
    /**
     * Dark backdrop found in onCreateContentView. onBackPressed hides it, and showList_QsThread_0
     * fades it in while it is GONE. Package access lets FadeInRunnable reach it.
     */
    View viewBackground;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pull-to-load and pull-to-refresh are turned off, which matches the empty onRefresh and
        // onLoad. The transparent frame lets the backdrop show through.
        closePullLoading();
        closePullRefreshing();
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        getPresenter().requestData(classId, false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoad() {
        //do nothing
    }

    @Override
    public int getFooterLayout() {
        return 0;
    }

    /**
     * These three state-screen handlers only close the sheet. They are set as listeners in
     * onCreateEmptyView, onCreateErrorView and onCreateLoadingView.
     */
    private void onEmptyViewClicked(View view) {
        onBackPressed();
    }

    private void onErrorViewClicked(View view) {
        onBackPressed();
    }

    private void onLoadingViewClicked(View view) {
        onBackPressed();
    }

    @Override
    public int emptyLayoutId() {
        return R.layout.fragment_open_video_class_getcoupon_empty;
    }

    @Override
    public int errorLayoutId() {
        return R.layout.fragment_open_video_class_getcoupon_error;
    }

    @Override
    public int loadingLayoutId() {
        return R.layout.fragment_open_video_class_getcoupon_loading;
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @OnClick({R.id.vg_main, R.id.tv_finish, R.id.tv_finish_empty, R.id.tv_finish_error, R.id.tv_finish_loading,
            R.id.vg_main_empty, R.id.vg_main_error, R.id.vg_main_loading})
    @Override
    public void onViewClick(@NonNull View view) {
        // All eight ids lead to the same close, so any tap on the main area or a finish button
        // dismisses the sheet.
        switch (view.getId()) {
            case R.id.vg_main:
            case R.id.tv_finish:
            case R.id.tv_finish_empty:
            case R.id.tv_finish_error:
            case R.id.tv_finish_loading:
            case R.id.vg_main_empty:
            case R.id.vg_main_error:
            case R.id.vg_main_loading:
                onBackPressed();
                break;
        }
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.no_anim;
    }

    @Override
    public void onBackPressed() {
        // Removes this fragment with the bottom_in and bottom_out animations. The backdrop is
        // hidden first, so it vanishes at once while the content slides out. Without a
        // FragmentManager nothing happens, and the sheet stays.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (viewBackground != null) {
                viewBackground.setVisibility(View.GONE);
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out);
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View contentView = super.onCreateContentView(inflater, container);
        viewBackground = contentView.findViewById(R.id.v_bg_dark);
        return contentView;
    }

    @Override
    public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View emptyView = super.onCreateEmptyView(inflater, container);
        // The lookups in the three state-view methods are not null-checked, so each of those
        // layouts must contain the id it looks for.
        View emptyMain = emptyView.findViewById(R.id.vg_main_empty);
        emptyMain.setOnClickListener(this::onEmptyViewClicked
        );
        return emptyView;
    }

    @Override
    public View onCreateErrorView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View errorView = super.onCreateErrorView(inflater, container);
        View errorTv = errorView.findViewById(R.id.tv_finish_error);
        errorTv.setOnClickListener(this::onErrorViewClicked
        );
        return errorView;
    }

    @Override
    public View onCreateLoadingView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View loadingView = super.onCreateLoadingView(inflater, container);
        View loadingTv = loadingView.findViewById(R.id.tv_finish_loading);
        loadingTv.setOnClickListener(this::onLoadingViewClicked
        );
        return loadingView;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showList(ArrayList<ModelCouponInfo> data) {
        // Does not touch the views itself. It wraps the list in a ShowCouponListTask and posts it
        // through QsThreadPollHelper.
        QsThreadPollHelper.post(new ShowCouponListTask(this, data));
    }

    public void showList_QsThread_0(ArrayList data) {
        // fade the dark background in once it has been hidden
        if (viewBackground != null && viewBackground.getVisibility() == View.GONE) {
            // The fade starts 300 ms after the list is set and lasts 300 ms, so the backdrop is
            // fully shown about 600 ms later.
            postDelayed(new FadeInRunnable(this), 300L);
        }
        setData(data);
    }

    @NonNull
    @Override
    public QsRecycleAdapterItem<ModelCouponInfo> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new CouponGetItem(inflater, parent);
    }

    @Override
    public void onReceiveAdapterItemEvent(int event, ModelCouponInfo item, int position) {
        // Every item event, whatever its event code, requests the item's couponId for this
        // classId.
        super.onReceiveAdapterItemEvent(event, item, position);
        getPresenter().getCoupon(classId, item.couponId);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_open_video_class_getcoupon;
    }

    @Override
    public Object createPresenter() {
        QsPresenter<GetCouponFragment> presenter = new GetCouponFragmentPresenter();
        // Binds the new presenter to this fragment before handing it back.
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // One GetCouponClickListener is shared by each of the eight ids that exist in this view,
        // and missing ids are skipped.
        GetCouponClickListener mListener = new GetCouponClickListener(this);
        View vg_main_View = view.findViewById(R.id.vg_main);
        if (vg_main_View != null) {
            vg_main_View.setOnClickListener(mListener);
        }
        View tv_finish_View = view.findViewById(R.id.tv_finish);
        if (tv_finish_View != null) {
            tv_finish_View.setOnClickListener(mListener);
        }
        View tv_finish_empty_View = view.findViewById(R.id.tv_finish_empty);
        if (tv_finish_empty_View != null) {
            tv_finish_empty_View.setOnClickListener(mListener);
        }
        View tv_finish_error_View = view.findViewById(R.id.tv_finish_error);
        if (tv_finish_error_View != null) {
            tv_finish_error_View.setOnClickListener(mListener);
        }
        View tv_finish_loading_View = view.findViewById(R.id.tv_finish_loading);
        if (tv_finish_loading_View != null) {
            tv_finish_loading_View.setOnClickListener(mListener);
        }
        View vg_main_empty_View = view.findViewById(R.id.vg_main_empty);
        if (vg_main_empty_View != null) {
            vg_main_empty_View.setOnClickListener(mListener);
        }
        View vg_main_error_View = view.findViewById(R.id.vg_main_error);
        if (vg_main_error_View != null) {
            vg_main_error_View.setOnClickListener(mListener);
        }
        View vg_main_loading_View = view.findViewById(R.id.vg_main_loading);
        if (vg_main_loading_View != null) {
            vg_main_loading_View.setOnClickListener(mListener);
        }
    }
}
