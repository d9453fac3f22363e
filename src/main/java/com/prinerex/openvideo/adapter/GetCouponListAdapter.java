/*
 * Binds one ModelCouponInfo to a coupon row and handles taps on its use button. onBindItemData
 * stores the coupon in mData, then fills in the price, threshold, name and validity range. It
 * styles the row by couponState: "0" shows no tag and the normal background, "1" shows the got
 * tag, and any other value greys all text and uses the disabled background. bindViewByQsPlugin
 * looks up each view by id and attaches a GetCouponClickListener to tv_use. onViewClick sends an
 * event only for a coupon in state "0".
 */
package com.prinerex.openvideo.adapter;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import lib.font.openvideo.adapter.GetCouponClickListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GetCouponListAdapter extends QsRecycleAdapterItem<ModelCouponInfo> {
    @Bind(R.id.tv_condition)
    public TextView tv_condition;
    @Bind(R.id.tv_coupon_type)
    public TextView tv_coupon_type;
    @Bind(R.id.tv_valid_date)
    public TextView tv_valid_date;
    @Bind(R.id.iv_coupon_tag)
    public ImageView iv_coupon_tag;
    @Bind(R.id.tv_use)
    public TextView tv_use;
    @Bind(R.id.tv_price)
    public TextView tv_price;
    @Bind(R.id.view_base)
    public View vie_base;

    public ValueAnimator animator;
    /**
     * Coupon last bound to this row; onViewClick reads it, so onBindItemData must have run before
     * a tap.
     */
    public ModelCouponInfo mData;
    /**
     * Year, month and day without zero padding, formatted in the device's default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());

    public GetCouponListAdapter(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup);
    }

    @OnClick({R.id.tv_use})
    @Override
    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_use) {
            // Taps on coupons in any other state are ignored, matching the tagged or greyed
            // styling from onBindItemData.
            if ("0".equals(mData.couponState)) {
                // Sends event code 1 with the bound coupon and -1 as the last argument.
                sendEvent(1, mData, -1);
            }
        }
    }

    @Override
    public int itemViewLayoutId() {
        return R.layout.item_coupon_get;
    }


    @Override
    public void onBindItemData(ModelCouponInfo data, int position, int listSize) {
        mData = data;
        // Values are inserted as given: couponPrice "10" shows as ¥10, and threshold "100" as
        // 满100使用.
        tv_price.setText(String.format("¥%s", data.couponPrice));
        tv_condition.setText(String.format("满%s使用", data.threshold));
        tv_coupon_type.setText(data.couponName);
        // Start and end times are strings holding epoch milliseconds; Long.valueOf throws
        // NumberFormatException for a null or non-numeric value.
        String startDate = dateFormat.format(Long.valueOf(data.couponStartTime));
        String endDate = dateFormat.format(Long.valueOf(data.couponEndTime));
        tv_valid_date.setText(QsHelper.getString(R.string.coupon_available_data_range, startDate, endDate));

        // All four text colours are reset on every bind because rows are recycled; otherwise grey
        // text from a previous coupon would carry over.
        int defaultNormalTextColor = 0xFFDC4335;
        tv_price.setTextColor(defaultNormalTextColor);
        tv_condition.setTextColor(defaultNormalTextColor);
        tv_coupon_type.setTextColor(defaultNormalTextColor);
        tv_valid_date.setTextColor(defaultNormalTextColor);
        if ("0".equals(data.couponState)) {
            iv_coupon_tag.setVisibility(View.GONE);
            tv_use.setTextColor(0xFFDC4335);
            vie_base.setBackgroundResource(R.mipmap.bg_coupon_item);
        } else {
            iv_coupon_tag.setVisibility(View.VISIBLE);
            if ("1".equals(data.couponState)) {
                tv_use.setTextColor(0xFFFFABA3);
                iv_coupon_tag.setImageResource(R.mipmap.ic_coupon_tag_got);
                vie_base.setBackgroundResource(R.mipmap.bg_coupon_item);
            } else {
                // Any state other than "0" or "1" lands here, including null.
                tv_use.setTextColor(0xFFD1D1D1);
                tv_price.setTextColor(0xFF999999);
                tv_condition.setTextColor(0xFF999999);
                tv_coupon_type.setTextColor(0xFF999999);
                tv_valid_date.setTextColor(0xFF999999);
                iv_coupon_tag.setImageResource(R.mipmap.ic_coupon_tag_gone);
                vie_base.setBackgroundResource(R.mipmap.bg_coupon_item_disable);
            }
        }
    }


    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Each lookup leaves the field unchanged when the id is absent from the inflated layout.
        View view_tv_condition = view.findViewById(R.id.tv_condition);
        if (view_tv_condition != null) {
            this.tv_condition = (TextView) view_tv_condition;
        }
        View view_tv_coupon_type = view.findViewById(R.id.tv_coupon_type);
        if (view_tv_coupon_type != null) {
            this.tv_coupon_type = (TextView) view_tv_coupon_type;
        }
        View view_tv_valid_date = view.findViewById(R.id.tv_valid_date);
        if (view_tv_valid_date != null) {
            this.tv_valid_date = (TextView) view_tv_valid_date;
        }
        View view_iv_coupon_tag = view.findViewById(R.id.iv_coupon_tag);
        if (view_iv_coupon_tag != null) {
            this.iv_coupon_tag = (ImageView) view_iv_coupon_tag;
        }
        View view_tv_use = view.findViewById(R.id.tv_use);
        if (view_tv_use != null) {
            this.tv_use = (TextView) view_tv_use;
        }
        View view_tv_price = view.findViewById(R.id.tv_price);
        if (view_tv_price != null) {
            this.tv_price = (TextView) view_tv_price;
        }
        View view_vie_base = view.findViewById(R.id.view_base);
        if (view_vie_base != null) {
            this.vie_base = view_vie_base;
        }
        GetCouponClickListener getCouponClickListener = new GetCouponClickListener(this);
        // Only tv_use gets a listener, so no other view in this row reacts to taps.
        if (view_tv_use != null) {
            view_tv_use.setOnClickListener(getCouponClickListener);
        }
    }
}
