/*
 * Binds one selectable coupon, wrapped in BannerData, to a row with a checkbox image and a
 * collapsible rule text. The wrapper carries row state beside the coupon. expanded controls
 * whether couponRule shows in full and whether the arrow is turned, and checked picks the checkbox
 * image. Tapping the arrow toggles expanded through exchangeDetailInfo. Tapping the row body sends
 * an event carrying the coupon, or null when it is already checked. bindViewByQsPlugin resolves
 * the views by id and gives both clickable views one SelectCouponClickListener.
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

import lib.font.common.model.BannerData;
import lib.font.openvideo.adapter.SelectCouponClickListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SelectCouponListAdapter extends QsRecycleAdapterItem<BannerData<ModelCouponInfo>> {
    @Bind(R.id.tv_condition)
    public TextView tv_condition;
    @Bind(R.id.tv_more_info)
    public TextView tv_more_info;
    @Bind(R.id.tv_price)
    public TextView tv_price;
    @Bind(R.id.tv_coupon_type)
    public TextView tv_coupon_type;
    @Bind(R.id.iv_show_more)
    public ImageView iv_show_more;
    @Bind(R.id.iv_select)
    public ImageView iv_select;
    @Bind(R.id.tv_valid_date)
    public TextView tv_valid_date;

    public ValueAnimator animator;
    /**
     * Item last bound to this row; click handling flips its expanded flag, so the state stays on
     * the item across recycling and rebinding.
     */
    public BannerData<ModelCouponInfo> mData;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());

    public SelectCouponListAdapter(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup);
    }

    @OnClick({R.id.iv_show_more, R.id.view_base})
    @Override
    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_show_more) {
            // Animates toward the new state before flipping the flag; the flag then stays on the
            // item, so the next onBindItemData restores the same state.
            exchangeDetailInfo(!mData.expanded);
            mData.expanded = !mData.expanded;
        } else if (viewId == R.id.view_base) {
            // Sends null for an item already checked and the item itself otherwise; checked is not
            // changed here, so iv_select only changes when the row is bound again.
            if (mData.checked) {
                sendEvent(1, null, -1);
            } else {
                sendEvent(1, mData, -1);
            }
        }
    }

    @Override
    public int itemViewLayoutId() {
        return R.layout.item_coupon_select;
    }


    @Override
    public void onBindItemData(BannerData<ModelCouponInfo> data, int position, int listSize) {
        this.mData = data;
        // Restores the arrow and line limit for this item; on a recycled row whose arrow sits at
        // the other end, this runs the 200 ms animation instead of snapping.
        exchangeDetailInfo(data.expanded);
        iv_select.setImageResource(data.checked ? R.mipmap.ic_checknew_ed : R.mipmap.ic_checknew_un);
        tv_price.setText(String.format("¥%s", data.data.couponPrice));
        tv_condition.setText(String.format("满%s使用", data.data.threshold));
        tv_coupon_type.setText(data.data.couponName);
        tv_more_info.setText(data.data.couponRule);
        // Times are strings of epoch milliseconds; Long.valueOf throws NumberFormatException for a
        // null or non-numeric value.
        String startDate = dateFormat.format(Long.valueOf(data.data.couponStartTime));
        String endDate = dateFormat.format(Long.valueOf(data.data.couponEndTime));
        tv_valid_date.setText(QsHelper.getString(R.string.coupon_available_data_range, startDate, endDate));
    }

    private void exchangeDetailInfo(boolean show) {
        if (animator == null) {
            // Created once per row and reused; values from 0 to 1 over 200 ms map to rotations
            // from 0° to -180° in the listener below.
            animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                // For example, value 0.5 gives -90°, and value 1 gives -180°, the expanded pose.
                iv_show_more.setRotation(-value * 180);
            });
        }
        if (show) {
            // Skipped when the arrow is already at -180°, so rebinding an expanded row does not
            // replay the turn.
            if (iv_show_more.getRotation() != -180) {
                animator.setFloatValues(0, 1);
                animator.start();
            }
            // Integer.MAX_VALUE lifts the line limit so the whole rule shows; setMaxLines is
            // skipped when the limit already matches.
            if (tv_more_info.getMaxLines() != Integer.MAX_VALUE) {
                tv_more_info.setMaxLines(Integer.MAX_VALUE);
            }
        } else {
            if (iv_show_more.getRotation() != 0) {
                // Runs the same animator in reverse, turning the arrow from -180° back to 0°.
                animator.setFloatValues(1, 0);
                animator.start();
            }
            if (tv_more_info.getMaxLines() != 1) {
                // Collapsed rows show the rule on a single line.
                tv_more_info.setMaxLines(1);
            }
        }
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View view_tv_condition = view.findViewById(R.id.tv_condition);
        if (view_tv_condition != null) {
            this.tv_condition = (TextView) view_tv_condition;
        }
        View view_tv_more_info = view.findViewById(R.id.tv_more_info);
        if (view_tv_more_info != null) {
            this.tv_more_info = (TextView) view_tv_more_info;
        }
        View view_tv_price = view.findViewById(R.id.tv_price);
        if (view_tv_price != null) {
            this.tv_price = (TextView) view_tv_price;
        }
        View view_tv_coupon_type = view.findViewById(R.id.tv_coupon_type);
        if (view_tv_coupon_type != null) {
            this.tv_coupon_type = (TextView) view_tv_coupon_type;
        }
        View view_iv_show_more = view.findViewById(R.id.iv_show_more);
        if (view_iv_show_more != null) {
            this.iv_show_more = (ImageView) view_iv_show_more;
        }
        View view_iv_select = view.findViewById(R.id.iv_select);
        if (view_iv_select != null) {
            this.iv_select = (ImageView) view_iv_select;
        }
        View view_tv_valid_date = view.findViewById(R.id.tv_valid_date);
        if (view_tv_valid_date != null) {
            this.tv_valid_date = (TextView) view_tv_valid_date;
        }
        // One listener instance serves both clickable views, matching the two ids that onViewClick
        // handles.
        SelectCouponClickListener selectCouponClickListener = new SelectCouponClickListener(this);
        // view_base is not stored in a field; it is looked up only to attach the listener.
        View view_vie_base = view.findViewById(R.id.view_base);
        if (view_vie_base != null) {
            view_vie_base.setOnClickListener(selectCouponClickListener);
        }

        if (view_iv_show_more != null) {
            view_iv_show_more.setOnClickListener(selectCouponClickListener);
        }
    }
}
