/*
 * Renders a usable coupon as a list row whose rule text can be expanded or collapsed.
 * onBindItemData keeps the bound holder and reads its success flag as the expanded state. An arrow
 * click flips that flag, and toggleExpand animates the arrow and changes the rule text's line
 * limit to match. The binding override wires the views and attaches one debounced listener that
 * routes both the arrow and the use button into onViewClick. The use button opens the
 * single-coupon screen with the coupon id.
 */
package coupon.adapter;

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

import app.bootstrap.ResultHolder;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExpandableCouponItem extends QsRecycleAdapterItem<ResultHolder<ModelCouponInfo>> {
    @Bind(R.id.tv_price) public TextView tvPrice;
    @Bind(R.id.tv_condition) public TextView tvCondition;
    @Bind(R.id.tv_valid_date) public TextView tvValidDate;
    @Bind(R.id.tv_coupon_type) public TextView tvCouponType;
    @Bind(R.id.tv_more_info) public TextView tvMoreInfo;
    @Bind(R.id.iv_show_more) public ImageView ivShowMore;
    /**
     * Holder of the last bound coupon; click handling reads and mutates it, so clicks act on
     * whatever row data was bound most recently.
     */
    public ResultHolder<ModelCouponInfo> currentItemData;

    public final SimpleDateFormat dateFormat;
    /**
     * Created on the first toggle and reused afterwards; it runs from 0 to 1 or from 1 to 0 over
     * 200 ms.
     */
    public       ValueAnimator    expandAnimator;

    public ExpandableCouponItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
        dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_coupon_list;
    }

    /**
     * Maps animation progress to the arrow angle: progress 0 gives 0 degrees, 0.5 gives -90 and 1
     * gives -180.
     */
    private void rotateArrow(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        ivShowMore.setRotation(value * -180);
    }

    public final void toggleExpand(boolean expand) {
        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
            expandAnimator.addUpdateListener(this::rotateArrow);
        }
        // Both branches check the current state before acting, so rebinding a recycled row that is
        // already in the target state starts no animation. A row left at -180 and bound to
        // collapsed data animates back to 0.
        if (expand) {
            if (ivShowMore.getRotation() != -180) {
                expandAnimator.setFloatValues(0, 1);
                expandAnimator.start();
            }
            // Expanded shows every line of the rule text; collapsed limits it to one line.
            if (tvMoreInfo.getMaxLines() != Integer.MAX_VALUE) {
                tvMoreInfo.setMaxLines(Integer.MAX_VALUE);
            }
        } else {
            if (ivShowMore.getRotation() != 0) {
                expandAnimator.setFloatValues(1, 0);
                expandAnimator.start();
            }
            if (tvMoreInfo.getMaxLines() != 1) {
                tvMoreInfo.setMaxLines(1);
            }
        }
    }

    @Override public void onBindItemData(ResultHolder<ModelCouponInfo> data, int successCount, int failCount) {
        currentItemData = data;

        ModelCouponInfo couponInfo = data.value;
        // The holder's success flag is read as the expanded state, so a row scrolled away and
        // rebound comes back in the state the user left it.
        toggleExpand(data.success);

        tvPrice.setText(QsHelper.getString(R.string.money_rep, AppUtils.formatStringTrimmed(couponInfo.couponPrice)));
        tvCouponType.setText(couponInfo.couponName);
        tvCondition.setText(QsHelper.getString(R.string.coupon_condition_rep, couponInfo.threshold));
        tvMoreInfo.setText(couponInfo.couponRule);

        String start = dateFormat.format(couponInfo.couponStartTime);
        String end = dateFormat.format(couponInfo.couponEndTime);
        tvValidDate.setText(QsHelper.getString(R.string.coupon_available_data_range, start, end));
    }

    @OnClick({R.id.tv_use, R.id.iv_show_more})
    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_more:
                // The target state is computed from the flag before the flag is flipped; swapping
                // these two lines would toggle back to the old state.
                toggleExpand(!currentItemData.success);
                currentItemData.success = !currentItemData.success;

                break;
            case R.id.tv_use:
                // The id is passed under the key "couponId", and only when both the holder and its
                // coupon exist.
                if (currentItemData != null && currentItemData.value != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("couponId", currentItemData.value.couponId);
                    intent2Activity(CouponSingleActivity.class, bundle);
                }
                break;
            default:
        }
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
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
        if ((view = itemView.findViewById(R.id.tv_more_info)) != null) {
            this.tvMoreInfo = ((TextView) view);
        }
        if ((view = itemView.findViewById(R.id.iv_show_more)) != null) {
            this.ivShowMore = ((ImageView) view);
        }

        /** 绑定控件点击事件 */
        ExpandClickListener listener = new ExpandClickListener(this);
        // Both views share one listener, so they share its 500 ms window: tapping the arrow and
        // then the use button within half a second drops the second tap.
        if ((view = itemView.findViewById(R.id.tv_use)) != null) {
            view.setOnClickListener(listener);
        }
        if ((view = itemView.findViewById(R.id.iv_show_more)) != null) {
            view.setOnClickListener(listener);
        }
    }
}
