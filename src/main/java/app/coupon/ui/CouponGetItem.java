/*
 * Renders one coupon row in a claim list and reports claim taps. onBindItemData fills in price,
 * threshold, name and validity range, then picks colours, tag icon and background from
 * couponState. bindViewByQsPlugin looks up the views and routes tv_use taps through a 500 ms
 * debounce listener to onViewClick. couponInfo keeps the last bound coupon so that the click can
 * read its state.
 */
package app.coupon.ui;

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

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 领取优惠券列表的每个Item，couponState: "0"可领取，"1"已领取，其他为已失效
 */
public class CouponGetItem extends QsRecycleAdapterItem<ModelCouponInfo>{
    @Bind(R.id.tv_price) public TextView priceText;
    @Bind(R.id.tv_condition) public TextView conditionText;
    @Bind(R.id.tv_valid_date) public TextView validDateText;
    @Bind(R.id.tv_use) public TextView useText;
    @Bind(R.id.tv_coupon_type) public TextView typeText;
    @Bind(R.id.iv_coupon_tag) public ImageView tagImage;
    @Bind(R.id.view_base) public View baseView;
    /**
     * Prints the month and day without leading zeros. Each item owns its own formatter.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
    /**
     * Set by onBindItemData and read by onViewClick, so a click handled before the first binding
     * would find it null.
     */
    public ModelCouponInfo couponInfo;

    public CouponGetItem(LayoutInflater inflater, ViewGroup parent){
        super(inflater, parent);
    }

    @Override public void onBindItemData(ModelCouponInfo data, int currentPosition, int totalPosition){
        couponInfo = data;
        priceText.setText(String.format("¥%s", AppUtils.formatStringTrimmed(data.couponPrice)));
        conditionText.setText(String.format("满%s使用", data.threshold));
        typeText.setText(data.couponName);
        // Long.valueOf yields a number, and DateFormat.format reads a Number as milliseconds since
        // the epoch.
        String startTime = dateFormat.format(Long.valueOf(data.couponStartTime));
        String endTime = dateFormat.format(Long.valueOf(data.couponEndTime));
        validDateText.setText(QsHelper.getString(R.string.coupon_available_data_range, startTime, endTime));
        // All four texts are reset to the active colour first. A recycled row may still carry the
        // grey of an expired coupon bound earlier, and only the final branch below turns the texts
        // grey again.
        priceText.setTextColor(0xffdc4335);
        conditionText.setTextColor(0xffdc4335);
        typeText.setTextColor(0xffdc4335);
        validDateText.setTextColor(0xffdc4335);
        // Each branch sets tag visibility, tag image and background explicitly, for the same
        // recycling reason.
        if("0".equals(data.couponState)){
            tagImage.setVisibility(View.GONE);
            useText.setTextColor(0xffdc4335);
            baseView.setBackgroundResource(R.mipmap.bg_coupon_item);
        }else{
            tagImage.setVisibility(View.VISIBLE);
            // A claimed coupon keeps the active text colours but shows the got tag and a lighter
            // use label.
            if("1".equals(data.couponState)){
                useText.setTextColor(0xffffaba3);
                tagImage.setImageResource(R.mipmap.ic_coupon_tag_got);
                baseView.setBackgroundResource(R.mipmap.bg_coupon_item);

            }else{
                // Any other state ends up here, including null, because "0".equals and "1".equals
                // both return false for it. Every text turns grey and the disabled background is
                // used.
                useText.setTextColor(0xffd1d1d1);
                priceText.setTextColor(0xff999999);
                conditionText.setTextColor(0xff999999);
                typeText.setTextColor(0xff999999);
                validDateText.setTextColor(0xff999999);
                tagImage.setImageResource(R.mipmap.ic_coupon_tag_gone);
                baseView.setBackgroundResource(R.mipmap.bg_coupon_item_disable);
            }
        }
    }

    @Override public int itemViewLayoutId(){
        return R.layout.item_coupon_get;
    }

    @Override @OnClick({R.id.tv_use}) public void onViewClick(View v){
        switch(v.getId()){
            case R.id.tv_use:
                // Taps on claimed or expired coupons do nothing. A claimable coupon sends event 1
                // carrying the coupon, with -1 as the last argument.
                if("0".equals(couponInfo.couponState)){
                    sendEvent(1, couponInfo, -1);
                }
                break;
        }
    }

    /**
     * Runs the base binding first, then looks up each view again by id and replaces a field only
     * when that id is found. A null parent leaves the fields as the base binding set them.
     */
    @Override public void bindViewByQsPlugin(View parentView){
        super.bindViewByQsPlugin(parentView);
        if(parentView == null) return;
        View view;
        view = parentView.findViewById(R.id.view_base);
        if(view != null) baseView = view;
        view = parentView.findViewById(R.id.tv_price);
        if(view != null) priceText = (TextView) view;
        view = parentView.findViewById(R.id.tv_condition);
        if(view != null) conditionText = (TextView) view;
        view = parentView.findViewById(R.id.tv_valid_date);
        if(view != null) validDateText = (TextView) view;
        View useView = parentView.findViewById(R.id.tv_use);
        if(useView != null) useText = (TextView) useView;
        view = parentView.findViewById(R.id.tv_coupon_type);
        if(view != null) typeText = (TextView) view;
        view = parentView.findViewById(R.id.iv_coupon_tag);
        if(view != null) tagImage = (ImageView) view;
        // tv_use clicks pass through the debounce listener, so a second tap within 500 ms never
        // reaches onViewClick.
        CouponGetItemClickListener listenerSet = new CouponGetItemClickListener(this);
        if(useView != null) useView.setOnClickListener(listenerSet);
    }
}
