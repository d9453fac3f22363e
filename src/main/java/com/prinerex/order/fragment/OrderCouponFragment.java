/*
 * Shows the coupon part of an order and lets the user pick a coupon. The content comes from a
 * binding inflated in onCreateContentView. updateView runs from both onCreateContentView and
 * setData and does nothing until the context, the binding and the summary all exist. Each run
 * rebuilds the lines of course names. Tapping the coupon action opens SelectCouponsFragment
 * through the host activity, and a coupon that is accepted is announced with two events.
 */
package com.prinerex.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperFragment;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.shop.fragment.SelectCouponsFragment;
import com.prinerex.shop.model.PurchaseInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.MvIView;

import app.core.common.event.CouponSelectedEvent;
import app.core.common.event.OrderUpdateEvent;
import app.binding2.OrderCouponBinding;
import app.order.pay.PurchaseSummary;

import java.util.List;

public class OrderCouponFragment extends SuperFragment {
    private OrderCouponBinding contentBinding;
    private PurchaseSummary    provider;


    @Nullable
    @Override public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }


    @Nullable
    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The binding is not attached here; its root is returned to the caller.
        contentBinding = OrderCouponBinding.inflate(inflater, container, false);
        // The layout's bindings receive this fragment, which is how taps reach onViewClick below.
        contentBinding.setViewModel(this);
        updateView();
        return contentBinding.getRoot();
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {

    }

    private void updateView() {
        Context context = getContext();
        // updateView can run before the view exists (from setData) or before data exists (from
        // onCreateContentView), so it waits until all three are present.
        if (context != null && contentBinding != null && provider != null) {
            contentBinding.setCoupon(provider);
            List<String> couponCourseNames = provider.getCouponCourseNames();
            // The container is emptied first so repeated updates do not pile up duplicate lines; a
            // null or empty name list leaves it empty.
            contentBinding.couponInfoContainer.removeAllViews();
            if (null != couponCourseNames && !couponCourseNames.isEmpty()) {
                // Every line, including the first, gets the same top margin taken from the
                // dimension resource.
                int topMargin = (int) QsHelper.getDimension(R.dimen.width_2);
                for (String couponCourseName : couponCourseNames) {
                    TextView textView = createTextView(context, couponCourseName, topMargin);
                    contentBinding.couponInfoContainer.addView(textView);
                }
            }
        }
    }

    private TextView createTextView(Context context, String text, int topMargin) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // The size is applied in raw pixels, which matches the value read from the dimension
        // resource.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QsHelper.getDimension(R.dimen.size_14));
        textView.setTextColor(0xff333333);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        textView.setLayoutParams(lp);
        // Long course names are cut to one line and end with an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        return textView;
    }

    @Override public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // contentBinding is set by then, since clicks can only come from views it inflated.
        if (v == contentBinding.couponAction) {
            // Once an order exists the coupon can no longer be changed, so the tap is ignored.
            if (provider.hasOrder()) {
                return;
            }
            PurchaseInfo info = provider.getPurchaseInfo();
            List<ModelCouponInfo> availableCoupons = info.getAvailableCoupons();
            // With no available coupons the selector is not opened at all.
            if (availableCoupons != null && availableCoupons.size() > 0) {
                SelectCouponsFragment fragment = new SelectCouponsFragment(info, couponInfo -> {
                    // The events go out only when setSelectedCoupon reports true, so picking a
                    // coupon that is not accepted changes nothing on screen.
                    if (info.setSelectedCoupon(couponInfo)) {
                        QsHelper.eventPost(new CouponSelectedEvent(couponInfo));
                        // the order screen shows the purchase anew with the coupon picked
                        QsHelper.eventPost(new OrderUpdateEvent());
                    }
                });
                FragmentActivity activity = getActivity();
                // The selector is committed only when the host activity implements MvIView; in any
                // other activity the tap does nothing.
                if (activity instanceof MvIView) {
                    ((MvIView) activity).commitFragment(fragment);
                }
            }
        }
    }

    /**
     * Callers may set the summary at any time; updateView waits for the view if it does not exist
     * yet.
     */
    public void setData(PurchaseSummary provider) {
        this.provider = provider;
        updateView();
    }
}
