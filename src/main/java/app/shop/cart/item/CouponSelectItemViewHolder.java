/*
 * Shows one selectable coupon with a rule text that can fold. The holder's success flag means
 * expanded: setExpanded turns the arrow between 0 and -180 degrees and sets the rule to one line
 * or unlimited lines. The cancelled flag picks the check image. Tapping moreInfoView sends event
 * type 1 with null when cancelled is set, and with the holder otherwise.
 */
package app.shop.cart.item;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.CouponSelectBinding;
import app.bootstrap.ResultHolder;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CouponSelectItemViewHolder extends MvRecycleAdapterItem<ResultHolder<ModelCouponInfo>> {
    public final SimpleDateFormat           dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
    public       CouponSelectBinding        binding;
    public       ResultHolder<ModelCouponInfo> item;
    /**
     * Created on the first setExpanded call and then reused; its 0-to-1 fraction becomes the
     * rotation in onArrowAnimationUpdate.
     */
    public ValueAnimator arrowAnimator;

    public CouponSelectItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    public final void setExpanded(boolean expanded) {
        if (arrowAnimator == null) {
            arrowAnimator = ValueAnimator.ofFloat(0F, 1F).setDuration(200);
            arrowAnimator.addUpdateListener(this::onArrowAnimationUpdate);
        }

        int maxLine;
        if (expanded) {
            // An arrow already at -180 is not animated again, so rebinding an open item leaves it
            // still. At any other rotation, even mid-turn at -90, start runs from 0, so the arrow
            // snaps back to 0 before turning.
            if (binding.selectImage.getRotation() != -180F) {
                arrowAnimator.setFloatValues(0F, 1F);
                arrowAnimator.start();
            }
            maxLine = Integer.MAX_VALUE;
        } else {
            if (binding.selectImage.getRotation() != 0F) {
                arrowAnimator.setFloatValues(1F, 0F);
                arrowAnimator.start();
            }
            maxLine = 1;
        }
        if (binding.ruleText.getMaxLines() != maxLine) binding.ruleText.setMaxLines(maxLine);
    }

    private void onArrowAnimationUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        // For example, an animated value of 0.5 gives -90 degrees, and 1 gives -180, the open
        // position that setExpanded tests for.
        binding.selectImage.setRotation(-180F * value);
        binding.getRoot().findViewById(R.id.tv_rule_arrow_word).setRotation(-180F * value); // its word turns with it: ▲ while the rule is open
    }

    @Override
    public void onBindItemData(ResultHolder<ModelCouponInfo> mv, int position, int subPosition) {
        this.item = mv;

        // Expansion follows success on every bind, so a recycled holder moves to the new item's
        // state instead of keeping the old one.
        setExpanded(mv.success);
        binding.checkImage.setImageResource(mv.cancelled ? R.mipmap.ic_checknew_ed : R.mipmap.ic_checknew_un);
        binding.priceText.setText(String.format("¥%s", AppUtils.formatStringTrimmed(mv.value.couponPrice)));
        binding.conditionText.setText(String.format("满%s使用", mv.value.threshold));
        binding.nameText.setText(mv.value.couponName);
        binding.ruleText.setText(mv.value.couponRule);
        String start = dateFormat.format(Long.valueOf(mv.value.couponStartTime));
        String end = dateFormat.format(Long.valueOf(mv.value.couponEndTime));
        binding.dateText.setText(QsHelper.getString(R.string.coupon_available_data_range, start, end));
    }


    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_coupon_select_shopping, parent, false);
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        if (v == binding.selectImage) {
            // setExpanded gets the negated value before success is flipped, so both end up in the
            // same new state. Swapping the two lines would need the argument changed to
            // item.success.
            setExpanded(!item.success);
            item.success = !item.success;
        } else if (v == binding.moreInfoView) {
            if (item.cancelled) {
                sendEvent(1, null, -1);
            } else {
                sendEvent(1, item, -1);
            }
        }
    }
}
