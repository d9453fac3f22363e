/*
 * Shows one coupon row with an expandable rule text and a use button. onBindItemData stores the
 * BannerData in mData, fills the texts and calls exchangeDetailInfo with the item's expanded flag.
 * Clicking the arrow flips that flag on the item itself, so the open or closed state follows the
 * data rather than the recycled view. Clicking the use button opens CouponSingleActivity with the
 * coupon's id under the "couponId" key.
 */
package com.prinerex.coupon.adapter;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.coupon.CouponSingleActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import lib.font.common.model.BannerData;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CouponListAdapterItem extends QsRecycleAdapterItem<BannerData<ModelCouponInfo>> {
    /**
     * The item bound most recently; the click handler reads its expanded flag and coupon id and
     * writes the flag back.
     */
    public BannerData<ModelCouponInfo> mData;
    public final SimpleDateFormat      dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
    /**
     * Created on first use and then reused for both directions, so one arrow never has two
     * animations fighting over its rotation.
     */
    public ValueAnimator               animator;

    @Bind(R.id.tv_valid_date) public TextView   tv_valid_date;
    @Bind(R.id.tv_price) public TextView        tv_price;
    @Bind(R.id.tv_condition) public TextView    tv_condition;
    @Bind(R.id.iv_show_more) public ImageView   iv_show_more;
    @Bind(R.id.tv_coupon_type) public TextView  tv_coupon_type;
    @Bind(R.id.tv_more_info) public TextView    tv_more_info;

    public CouponListAdapterItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override @OnClick({R.id.tv_use, R.id.iv_show_more}) public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_show_more) {
            // The new state is applied to the views first and then written back to the item, so a
            // later rebind of this item restores the same state.
            exchangeDetailInfo(!mData.expanded);
            mData.expanded = !mData.expanded;
        } else if (id == R.id.tv_use) {
            // A use click is ignored until an item with coupon data has been bound.
            if(mData != null && mData.data !=null){
                Bundle bundle=new Bundle();
                bundle.putString("couponId",mData.data.couponId);
                intent2Activity(CouponSingleActivity.class,bundle);
            }
        }
    }

    @Override public void onBindItemData(BannerData<ModelCouponInfo> data, int position, int lastIndex) {
        mData = data;
        ModelCouponInfo info = data.data;
        // Called on every bind, so a recycled row whose arrow and line limit belong to another
        // item is brought into line with this item's flag.
        exchangeDetailInfo(data.expanded);

        String price  = QsHelper.getString(R.string.money_rep, info.couponPrice);
        String type   = info.couponName;
        String cond   = QsHelper.getString(R.string.coupon_condition_rep, info.threshold);
        String more   = info.couponRule;
        String format = dateFormat.format(info.couponStartTime);
        String format2 = dateFormat.format(info.couponEndTime);
        String time   = QsHelper.getString(R.string.coupon_available_data_range, format, format2);
        tv_price.setText(price);
        tv_coupon_type.setText(type);
        tv_condition.setText(cond);
        tv_valid_date.setText(time);
        tv_more_info.setText(more);
    }

    private void exchangeDetailInfo(boolean expand) {
        if (animator == null) {
            // The animated value runs from 0 to 1 over 200 ms and maps to a rotation of 0 to -180
            // degrees, so a value of 0.5 turns the arrow to -90.
            animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                iv_show_more.setRotation(-180 * value);
            });
        }
        if (expand) {
            // The animation only starts when the arrow is not already at the target angle, so
            // rebinding an item that already matches does not replay it.
            if (iv_show_more.getRotation() != -180) {
                animator.setFloatValues(0, 1);
                animator.start();
            }
            // Expanded rule text gets no line limit; the check skips the call when the limit is
            // already set.
            if (tv_more_info.getMaxLines() != Integer.MAX_VALUE) tv_more_info.setMaxLines(Integer.MAX_VALUE);
        } else {
            if (iv_show_more.getRotation() != 0) {
                // Reversing the range runs the same animator from -180 back to 0 degrees.
                animator.setFloatValues(1, 0);
                animator.start();
            }
            // Collapsed rule text is cut to a single line.
            if (tv_more_info.getMaxLines() != 1) tv_more_info.setMaxLines(1);
        }
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_coupon_list;
    }
}
