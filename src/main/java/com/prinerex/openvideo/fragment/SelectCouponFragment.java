/*
 * Shows a fixed list of coupons with pulling turned off, lets the user pick one, and reports the
 * pick through SelectCouponFragmentListener. The constructor wraps each coupon in a ResultHolder
 * and sets cancelled on the one whose userCouponId matches the preselected id. Item events move
 * that flag and the stored id to the tapped coupon. Tapping the finish view sends the id to the
 * listener and removes the fragment with bottom slide animations, while tapping the background
 * only removes it.
 */
package com.prinerex.openvideo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import androidx.fragment.app.FragmentTransaction;

import app.listener.fragment.SelectCouponClickListener;
import app.bootstrap.ResultHolder;
import app.coupon.ui.CouponSelectItem;

import java.util.ArrayList;

public class SelectCouponFragment extends BasePullRecyclerFragment<FontWriterPresenter, ResultHolder<ModelCouponInfo>> {
    @Bind(R.id.vg_main) public View vg_main;

    /**
     * userCouponId of the coupon currently chosen; may be null, and is what the finish action
     * reports.
     */
    private String checkedUserCouponId;
    private ArrayList<ResultHolder<ModelCouponInfo>> coupons;
    private SelectCouponFragmentListener mListener;

    /**
     * Used when the system re-creates the fragment. The list and listener are not restored, so
     * coupons stays null.
     */
    public SelectCouponFragment() {
    }

    /**
     * Coupons stays null when list is null or empty. A null checkedUserCouponId marks no coupon,
     * since equals(null) is false.
     */
    public SelectCouponFragment(ArrayList<ModelCouponInfo> list, String checkedUserCouponId, SelectCouponFragmentListener listener) {
        this.checkedUserCouponId = checkedUserCouponId;
        this.mListener = listener;
        if (list != null && list.size() > 0) {
            coupons = new ArrayList<>();
            for (ModelCouponInfo item : list) {
                ResultHolder<ModelCouponInfo> m = new ResultHolder<>(item);
                if (item.userCouponId.equals(this.checkedUserCouponId)) {
                    m.cancelled = true;
                }
                coupons.add(m);
            }
        }
    }

    @Override public boolean interceptBackPressed() {
        return true;
    }

    @Override public int getFooterLayout() {
        return 0;
    }

    @Override public int layoutId() {
        return R.layout.fragment_open_video_class_selectcoupon;
    }

    /**
     * Data comes only from the constructor, so pulling is switched off and the list is shown at
     * once, without a request.
     */
    @Override public void initData(Bundle savedInstanceState) {
        closePullLoading();
        closePullRefreshing();
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        showContentView();
        setData(coupons);
    }

    @Override public void onBackPressed() {
        // Animations are set before remove because they apply only to operations added after the
        // call; with no FragmentManager nothing happens.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out);
            ft.remove(this);
            ft.commit();
        }
    }

    @Override public void onRefresh() {

    }

    @Override public void onLoad() {

    }

    @OnClick({R.id.vg_main, R.id.tv_finish})
    @Override
    public void onViewClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.vg_main) {
            onBackPressed();
        } else if (id == R.id.tv_finish) {
            // The listener gets null when no coupon is chosen.
            if (mListener != null) {
                mListener.onCouponSelected(checkedUserCouponId);
            }
            onBackPressed();
        }
    }

    @Override public QsRecycleAdapterItem<ResultHolder<ModelCouponInfo>> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new CouponSelectItem(inflater, parent);
    }

    @Override public void onReceiveAdapterItemEvent(int id, ResultHolder<ModelCouponInfo> data, int which) {
        super.onReceiveAdapterItemEvent(id, data, which);
        // A null event clears the choice: the id becomes null and the loop sets cancelled to false
        // on every coupon. Otherwise only the holder whose userCouponId equals the tapped one ends
        // with cancelled true.
        checkedUserCouponId = data == null ? null : data.value.userCouponId;
        for (ResultHolder<ModelCouponInfo> t : coupons) {
            if (t.value.userCouponId.equals(checkedUserCouponId)) {
                t.cancelled = true;
            } else {
                t.cancelled = false;
            }
        }
        setData(coupons);
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View viewById = view.findViewById(R.id.vg_main);
        if (viewById != null) {
            this.vg_main = viewById;
        }
        // One listener, built around this fragment, is attached to both the background and the
        // finish view; each is skipped if the layout lacks it.
        SelectCouponClickListener listener = new SelectCouponClickListener(this);
        if (viewById != null) {
            viewById.setOnClickListener(listener);
        }
        View viewById2 = view.findViewById(R.id.tv_finish);
        if (viewById2 != null) {
            viewById2.setOnClickListener(listener);
        }
    }

    public interface SelectCouponFragmentListener {
        void onCouponSelected(String userCouponId);
    }
}
