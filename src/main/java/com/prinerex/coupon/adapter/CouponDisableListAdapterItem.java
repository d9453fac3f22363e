/*
 * Fills one list row for a coupon wrapped in BannerData: the face value, name, spending threshold
 * and validity range are formatted into the bound text views, and a tag image marks the coupon as
 * timed out or used. The framework inflates the layout named by itemViewLayoutId, binds the
 * annotated views, and then calls onBindItemData for each item shown.
 */
package com.prinerex.coupon.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import lib.font.common.model.BannerData;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CouponDisableListAdapterItem extends QsRecycleAdapterItem<BannerData<ModelCouponInfo>> {
    @Bind(R.id.tv_valid_date) public TextView  tv_valid_date;
    @Bind(R.id.tv_price) public TextView       tv_price;
    @Bind(R.id.tv_condition) public TextView   tv_condition;
    @Bind(R.id.iv_coupon_tag) public ImageView iv_coupon_tag;
    @Bind(R.id.tv_coupon_type) public TextView tv_coupon_type;
    /**
     * The pattern prints the month and day without zero padding, so both ends of the range read as
     * year.month.day; since this is an instance field, each row owns its own formatter.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());

    public CouponDisableListAdapterItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override public void onBindItemData(BannerData<ModelCouponInfo> data, int position, int lastIndex) {
        ModelCouponInfo info   = data.data;
        String          price  = QsHelper.getString(R.string.money_rep, info.couponPrice);
        String          type   = info.couponName;
        String          cond   = QsHelper.getString(R.string.coupon_condition_rep, info.threshold);
        String          format = dateFormat.format(info.couponStartTime);
        String          format2 = dateFormat.format(info.couponEndTime);
        // Both formatted dates go into one string resource, start first and end second, so that
        // the range reads from start to end.
        String          time   = QsHelper.getString(R.string.coupon_available_data_range, format, format2);
        tv_price.setText(price);
        tv_coupon_type.setText(type);
        tv_condition.setText(cond);
        tv_valid_date.setText(time);
        // Timeout is checked first, so a coupon that is both timed out and used shows the timeout
        // tag; with neither, the image is cleared so a recycled row does not keep the previous
        // coupon's tag.
        if (info.isTimeout()) {
            iv_coupon_tag.setImageResource(R.mipmap.ic_coupon_tag_timeout);
        } else if (info.hasUsed()) {
            iv_coupon_tag.setImageResource(R.mipmap.ic_coupon_tag_used);
        } else {
            iv_coupon_tag.setImageDrawable(null);
        }
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_coupon_list_disable;
    }
}
