/*
 * Lets the user pick one coupon from those a purchase can use, in a bottom panel, and reports the
 * choice through the listener when the confirm text is tapped. Each coupon is wrapped in a
 * ResultHolder whose cancelled flag marks the current choice. The wrappers are built from the
 * PurchaseInfo in the constructor and rebuilt from the arguments when the system restores the
 * fragment. Tapping a row moves the mark to it and redraws the list. The list slides up and the
 * dim background fades in once the list has been laid out.
 */
package com.prinerex.shop.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.shop.model.PurchaseInfo;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import app.shop.cart.item.CouponSelectItemViewHolder;
import app.bootstrap.ResultHolder;
import app.binding2.ListContainerBinding;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponsFragment extends SuperRecyclerFragment<ResultHolder<ModelCouponInfo>> {
    private ListContainerBinding binding;
    /**
     * Wrappers for the available coupons. It stays null when the purchase has none, because
     * initDatas builds it only for a non-empty list.
     */
    private ArrayList<ResultHolder<ModelCouponInfo>> coupons;
    /**
     * Id of the chosen coupon, or null for none; onCouponSelected receives this value.
     */
    private String selectedCouponId;

    /**
     * Null for a fragment built with the no-argument constructor; confirming then just closes the
     * panel.
     */
    private final SelectCouponFragmentListener mListener;

    public interface SelectCouponFragmentListener {
        void onCouponSelected(String couponId);
    }

    /**
     * A fragment the system restores has the coupons from its arguments, but no listener.
     */
    public SelectCouponsFragment() {
        mListener = null;
    }

    public SelectCouponsFragment(PurchaseInfo purchaseInfo, SelectCouponFragmentListener mListener) {
        this.mListener = mListener;
        ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();
        // The coupon already selected on the purchase starts out marked.
        initDatas(purchaseInfo.getAvailableCoupons(), selectedCoupon == null ? null : selectedCoupon.couponId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_purchase_info", purchaseInfo);
        setArguments(bundle);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        PurchaseInfo purchaseInfo = (PurchaseInfo) bundle.getSerializable("bundle_key_purchase_info");
        ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();
        initDatas(purchaseInfo.getAvailableCoupons(), selectedCoupon == null ? null : selectedCoupon.couponId);
    }

    private void initDatas(List<ModelCouponInfo> list, String couponId) {
        this.selectedCouponId = couponId;

        if (list != null && list.size() > 0) {
            coupons = new ArrayList<>();
            for (ModelCouponInfo modelCouponInfo : list) {
                ResultHolder<ModelCouponInfo> holder = new ResultHolder<>(modelCouponInfo);
                // A coupon is marked when its id equals the selected one. With no selection,
                // couponId is null, equals returns false, and no coupon is marked.
                if (modelCouponInfo.couponId.equals(couponId)) {
                    holder.cancelled = true;
                }
                coupons.add(holder);
            }
        }
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = (ListContainerBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_shopping_select_coupon, container, false);
        binding.setViewModel(this);
        binding.listContainer.setVisibility(View.INVISIBLE);
        binding.darkBackground.setAlpha(0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(this::applyAnimationValue);
        animator.start();
        return binding.getRoot();
    }

    /**
     * Frames are skipped until listContainer has a height, so the slide distance is known, and the
     * list stays invisible until then. Example: a height of 600 and a value of 0.25 give
     * translationY 450 and background alpha 0.25, ending at 0 and 1 after 200 ms.
     */
    private void applyAnimationValue(final ValueAnimator animation) {
        int height = binding.listContainer.getHeight();
        if (height > 0) {
            float value = (float) animation.getAnimatedValue();
            binding.darkBackground.setAlpha(value);
            binding.listContainer.setTranslationY((1f - value) * height);
            binding.listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getFooterLayout() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showContentView();
        setData(coupons);
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        binding.darkBackground.setVisibility(View.GONE);
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_in_fast, R.anim.bottom_out_fast);
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public void onViewClick(@NonNull View v) {
        if (v == binding.rootFrame) {
            onBackPressed();
        } else if (v == binding.actionText) {
            // The choice is reported only from the confirm text; tapping rootFrame or pressing
            // back closes the panel without reporting.
            if (mListener != null) {
                mListener.onCouponSelected(selectedCouponId);
            }
            onBackPressed();
        }
    }

    @Override
    public MvRecycleAdapterItem<ResultHolder<ModelCouponInfo>> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new CouponSelectItemViewHolder(inflater, parent);
    }

    @Override
    public void onReceiveAdapterItemEvent(int resultCode, ResultHolder<ModelCouponInfo> item, int position) {
        super.onReceiveAdapterItemEvent(resultCode, item, position);
        // Any row event, whatever its result code, moves the mark. Only holders whose id equals
        // the new choice are marked, all others are cleared, and the list is redrawn. A null item
        // clears the choice.
        selectedCouponId = item == null ? null : item.value.couponId;
        for (ResultHolder<ModelCouponInfo> resultHolder : coupons) {
            {
                resultHolder.cancelled = resultHolder.value.couponId.equals(selectedCouponId);
            }
        }
        setData(coupons);
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public int viewStateInAnimationId() {
        return 0;
    }
}
