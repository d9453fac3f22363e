/*
 * Renders one coupon that can no longer be used as a list row. The adapter calls onBindItemData
 * with a holder wrapping the coupon, and that method fills the price, name, spend condition,
 * validity range and status tag from it. The view fields are filled either by the annotations or
 * by the binding override below. Binding reads those fields without null checks, so the lookup
 * must happen before any bind.
 */
package coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.bootstrap.ResultHolder;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CouponDisabledItem extends QsRecycleAdapterItem<ResultHolder<ModelCouponInfo>> {
    @Bind(R.id.tv_price) public TextView tvPrice;
    @Bind(R.id.tv_condition) public TextView tvCondition;
    @Bind(R.id.tv_valid_date) public TextView tvValidDate;
    @Bind(R.id.tv_coupon_type) public TextView tvCouponType;
    @Bind(R.id.iv_coupon_tag) public ImageView ivCouponTag;

    /**
     * Each row owns its formatter; the pattern yyyy.M.d prints month and day without leading zeros
     * and puts dots between the parts.
     */
    public final SimpleDateFormat dateFormat;

    public CouponDisabledItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
        dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_coupon_list_disable;
    }

    @Override public void onBindItemData(ResultHolder<ModelCouponInfo> data, int successCount, int failCount) {
        ModelCouponInfo couponInfo = data.value;
        tvPrice.setText(QsHelper.getString(R.string.money_rep, AppUtils.formatStringTrimmed(couponInfo.couponPrice)));
        tvCouponType.setText(couponInfo.couponName);
        tvCondition.setText(QsHelper.getString(R.string.coupon_condition_rep, couponInfo.threshold));

        String start = dateFormat.format(couponInfo.couponStartTime);
        String end = dateFormat.format(couponInfo.couponEndTime);
        tvValidDate.setText(QsHelper.getString(R.string.coupon_available_data_range, start, end));

        // Timeout is checked first, so a coupon that is both expired and used shows the timeout
        // tag. With neither, the tag is cleared so a recycled row does not keep a previous
        // coupon's tag.
        if (couponInfo.isTimeout()) {
            ivCouponTag.setImageResource(R.mipmap.ic_coupon_tag_timeout);
        } else if (couponInfo.hasUsed()) {
            ivCouponTag.setImageResource(R.mipmap.ic_coupon_tag_used);
        } else {
            ivCouponTag.setImageDrawable(null);
        }
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        // Each lookup is guarded, so a layout lacking one of these ids leaves that field as it
        // was.
        if (itemView == null) return;
        View view;
        if ((view = itemView.findViewById(R.id.tv_price)) != null) {
            this.tvPrice = ((TextView) view);
        }
        if ((view = itemView.findViewById(R.id.tv_condition)) != null) {
            this.tvCondition = ((TextView) view);
        }
        if ((view = itemView.findViewById(R.id.tv_valid_date)) != null) {
            this.tvValidDate = ((TextView) view);
        }
        if ((view = itemView.findViewById(R.id.tv_coupon_type)) != null) {
            this.tvCouponType = ((TextView) view);
        }
        if ((view = itemView.findViewById(R.id.iv_coupon_tag)) != null) {
            this.ivCouponTag = ((ImageView) view);
        }
    }
}
