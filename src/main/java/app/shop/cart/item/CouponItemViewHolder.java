/*
 * Shows one coupon card. onBindItemData writes price, threshold, name and validity dates, then
 * picks colours, tag and background from couponState. State "0" is red with no tag; "1" is red
 * with the got tag and a paler action text; any other value is grey with the gone tag and the
 * disabled background.
 */
package app.shop.cart.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.BaseCouponItemBinding;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CouponItemViewHolder extends MvRecycleAdapterItem<ModelCouponInfo> {
    /**
     * One formatter per holder; the "yyyy.M.d" pattern prints month and day without leading zeros,
     * using the locale current when the holder is made.
     */
    public final SimpleDateFormat    dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
    public       BaseCouponItemBinding binding;
    public       ModelCouponInfo       coupon;

    public CouponItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public void onBindItemData(ModelCouponInfo coupon, int position, int subPosition) {
        this.coupon = coupon;
        // Price goes through AppUtils.formatStringTrimmed before the ¥ sign is added; the
        // threshold is inserted as it is.
        binding.priceText.setText(String.format("¥%s", AppUtils.formatStringTrimmed(coupon.couponPrice)));
        binding.conditionText.setText(String.format("满%s使用", coupon.threshold));
        binding.nameText.setText(coupon.couponName);
        // Long.valueOf yields a Long, which DateFormat.format treats as milliseconds since the
        // epoch in the default time zone.
        String start = dateFormat.format(Long.valueOf(coupon.couponStartTime));
        String end = dateFormat.format(Long.valueOf(coupon.couponEndTime));
        binding.dateText.setText(QsHelper.getString(R.string.coupon_available_data_range, start, end));

        // All four texts are reset to red on every bind because only the third branch turns them
        // grey. Without this, a reused holder would keep grey text on a state "0" or "1" coupon.
        binding.priceText.setTextColor(0xFFDC4335);
        binding.conditionText.setTextColor(0xFFDC4335);
        binding.nameText.setTextColor(0xFFDC4335);
        binding.dateText.setTextColor(0xFFDC4335);

        // "0".equals and "1".equals are false for null, so a coupon with no state lands in the
        // grey, disabled branch.
        if ("0".equals(coupon.couponState)) {
            binding.tagImage.setVisibility(View.GONE);
            binding.actionText.setTextColor(0xFFDC4335);
            binding.viewBase.setBackgroundResource(R.mipmap.bg_coupon_item);
        } else {
            binding.tagImage.setVisibility(View.VISIBLE);
            if ("1".equals(coupon.couponState)) {
                binding.actionText.setTextColor(0xFFFFABA3);
                binding.tagImage.setImageResource(R.mipmap.ic_coupon_tag_got);
                binding.viewBase.setBackgroundResource(R.mipmap.bg_coupon_item);
            } else {
                binding.actionText.setTextColor(0xFFD1D1D1);
                binding.priceText.setTextColor(0xFF999999);
                binding.conditionText.setTextColor(0xFF999999);
                binding.nameText.setTextColor(0xFF999999);
                binding.dateText.setTextColor(0xFF999999);
                binding.tagImage.setImageResource(R.mipmap.ic_coupon_tag_gone);
                binding.viewBase.setBackgroundResource(R.mipmap.bg_coupon_item_disable);
            }
        }
    }

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_coupon_get_shopping, parent, false);
        binding.setView(this);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        // The binding hands on taps of the card (view_base). Only state "0" coupons raise an event;
        // with any other state, taps are ignored.
        if (v == binding.viewBase && "0".equals(coupon.couponState)) {
            sendEvent(1, coupon, -1);
        }
    }
}
