/*
 * Shows a pull-to-refresh list of the user's coupons for one value of the available flag, which is
 * fixed when the fragment is made by create. initData, onRefresh, onLoad and each TitleHolder
 * event all ask CouponListPresenter for the whole list under that flag. The presenter's result
 * handling then calls setData or showErrorView on this fragment. The same flag also picks the row
 * type for every item, and the first row gets a larger top gap than the others.
 */
package com.prinerex.coupon.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.coupon.presenter.CouponListPresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.recyclerview.QsItemDecoration;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.event.follow.TitleHolder;
import app.bootstrap.ResultHolder;
import coupon.adapter.CouponDisabledItem;
import coupon.adapter.ExpandableCouponItem;
import app.coupon.event.CouponListFragmentEventHandler;

@Presenter(value = CouponListPresenter.class)
public class CouponListFragment extends BasePullRecyclerFragment<CouponListPresenter, ResultHolder<ModelCouponInfo>> {
    /**
     * Key under which the flag is kept in the arguments Bundle, so it survives recreation.
     */
    private static final String ARG_AVAILABLE = "available";
    /**
     * Chooses both the list that is requested and the row layout; it stays false if neither create
     * nor the arguments set it.
     */
    private boolean available;

    /**
     * available is a plain field read by initData, onEvent, the refresh callbacks and
     * getRecycleAdapterItem, so it must be set here before the fragment starts. It is also kept
     * in the arguments and restored in onCreate when the system recreates the fragment.
     */
    public static Fragment create(boolean available) {
        CouponListFragment fragment = new CouponListFragment();
        fragment.available = available;
        Bundle args = new Bundle();
        args.putBoolean(ARG_AVAILABLE, available);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is restored before super.onCreate, so it is already in place when the base
        // class runs its own onCreate.
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_AVAILABLE)) {
            available = args.getBoolean(ARG_AVAILABLE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int emptyLayoutId() {
        return R.layout.fragment_coupon_empty;
    }

    @Override
    public QsItemDecoration getItemDecoration() {
        // Density is read once and turns dp into pixels, cut down by the int cast; at density 1.5
        // the first row gets 22 px (22.5 cut down) and the other rows get 12 px.
        final float density = getResources().getDisplayMetrics().density;
        return new QsItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // During a removal this can be RecyclerView.NO_POSITION (-1), which falls into the
                // 8dp branch.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    int pad = (int) (density * 15);
                    outRect.set(0, pad, 0, 0);
                } else {
                    int pad = (int) (density * 8);
                    outRect.set(0, pad, 0, 0);
                }
            }
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestCouponListData(available);
    }

    @Subscribe
    public void onEvent(TitleHolder event) {
        L.i(initTag(), "onEvent OnDiamondsUpdate 收到新消息........");
        getPresenter().requestCouponListData(available);
    }

    @Override
    public QsRecycleAdapterItem<ResultHolder<ModelCouponInfo>> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int index) {
        // index is not used, so every row in one list has the same item type.
        return available ? new ExpandableCouponItem(inflater, parent) : new CouponDisabledItem(inflater, parent);
    }

    @Override
    public boolean canPullLoading() {
        // onLoad still exists; like onRefresh, it asks for the full list, because the request
        // takes no page value.
        return false;
    }

    @Override
    public void onRefresh() {
        getPresenter().requestCouponListData(available);
    }

    @Override
    public void onLoad() {
        getPresenter().requestCouponListData(available);
    }

    @Override
    public void bindEventByQsPlugin() {
        // The TitleHolder handler is given this fragment; unbindEventByQsPlugin removes it again.
        EventHelper.register(this,
                new EventHandler[]{new CouponListFragmentEventHandler(this, TitleHolder.class)}
        );
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public Object createPresenter() {
        // The presenter is bound to this fragment before the base class gets it.
        CouponListPresenter presenter = new CouponListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
