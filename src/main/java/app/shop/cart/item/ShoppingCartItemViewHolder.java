/*
 * Binds one cart row in one of two modes, chosen by listener.checked at each bind and click. A
 * holder with a null value becomes a clear-disabled row; otherwise it shows the course, price,
 * picture and an optional coupon count. In checked mode every course shows a check box tied to
 * cancelled. In the other mode disabled courses show a label and grey price, and the rest show a
 * box tied to success.
 */
package app.shop.cart.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.ShoppingCartItemBinding;
import app.bootstrap.ResultHolder;
import app.util.AppUtils;
import app.shop.flags.ShopFlag;

public class ShoppingCartItemViewHolder extends MvRecycleAdapterItem<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> {
    public        ShoppingCartItemBinding binding;
    public        ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> item;
    /**
     * Only its checked field is read here; its value at each bind and click decides which holder
     * flag the box shows and changes.
     */
    public        ShopFlag                listener;

    public ShoppingCartItemViewHolder(LayoutInflater inflater, ViewGroup parent, ShopFlag listener) {
        super(inflater, parent);
        this.listener = listener;
    }

    @Override
    public void onBindItemData(ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> mv, int position, int subPosition) {
        this.item = mv;
        // A null value marks a placeholder row: only the clear-disabled layout is visible, and a
        // tap on it sends event type 0.
        if (item.value == null) {
            binding.couponLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);
            binding.clearDisabledLayout.setVisibility(View.VISIBLE);
        } else {
            // The coupon row needs a non-null, non-empty list and a course that is not disabled;
            // with three coupons the text ends in （3）.
            if (item.value.couponList != null && item.value.couponList.size() > 0 && !item.value.isDisabled()) {
                binding.couponLayout.setVisibility(View.VISIBLE);
                binding.couponText.setText(String.format("适用优惠劵（%s）", item.value.couponList.size()));
            } else {
                binding.couponLayout.setVisibility(View.GONE);
            }
            binding.clearDisabledLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.courseNameText.setText(item.value.courseName);
            binding.teacherNameText.setText(item.value.teacherName);
            binding.priceText.setText(String.format("¥ %s", AppUtils.formatNumberString(item.value.subPrice)));
            QsHelper.getImageHelper().load(item.value.coursePic).into(binding.coursePicImage);

            // Every branch sets the box's visibility, the disabled label and the price colour,
            // because holders are reused and anything left unset would keep the previous row's
            // look.
            if (listener.checked) {
                binding.checkBox.setVisibility(View.VISIBLE);
                // In checked mode the box reflects cancelled, even for disabled courses.
                binding.checkBox.setChecked(item.cancelled);
                binding.disabledText.setVisibility(View.GONE);
                binding.priceText.setTextColor(0xFFDC4335);
            } else {
                if (item.value.isDisabled()) {
                    binding.checkBox.setVisibility(View.GONE);
                    binding.disabledText.setVisibility(View.VISIBLE);
                    binding.priceText.setTextColor(0xFF9A9A9A);
                } else {
                    binding.checkBox.setVisibility(View.VISIBLE);
                    binding.checkBox.setChecked(item.success);
                    binding.disabledText.setVisibility(View.GONE);
                    binding.priceText.setTextColor(0xFFDC4335);
                }
            }
        }
    }

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_shopping_cart, parent, false);
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        // Event types: 2 coupons of the course, 0 clear the disabled courses, 1 checked, -1 unchecked.
        // The binding hands on clicks of the coupon and clear rows. The flag is set before sending
        // so the receiver sees it.
        if (v == binding.couponLayout) {
            sendEvent(2, item, 0);
        } else if (v == binding.clearDisabledLayout) {
            sendEvent(0, item, 0);
        } else if (v == binding.checkBox) {
            if (binding.checkBox.isChecked()) {
                // The flag written here is the one the box was bound from in this mode, so the
                // next bind shows the same tick.
                if (listener.checked) {
                    item.cancelled = true;
                } else {
                    item.success = true;
                }
                L.e(initTag(), "sendEvent  eventType=1");
                sendEvent(1, item, 0);
            } else {
                if (listener.checked) {
                    item.cancelled = false;
                } else {
                    item.success = false;
                }
                L.e(initTag(), "sendEvent  eventType=-1");
                sendEvent(-1, item, 0);
            }
        }
    }
}
