/*
 * Renders one selectable coupon row whose rule text can expand. The bound ResultHolder carries the
 * coupon in value, its success flag records whether the row is expanded, and its cancelled flag
 * picks the check icon, so both survive view recycling. onViewClick is reached through a 500 ms
 * debounce listener and either reports a row tap or toggles expansion. setExpanded turns the arrow
 * between 0 and -180 degrees over 200 ms.
 */
package app.coupon.ui;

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

import app.bootstrap.ResultHolder;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @Description 选择优惠券列表 每个Item
 */
public class CouponSelectItem extends QsRecycleAdapterItem<ResultHolder<ModelCouponInfo>>{
    @Bind(R.id.tv_price) public TextView priceText;
    @Bind(R.id.tv_condition) public TextView conditionText;
    @Bind(R.id.tv_valid_date) public TextView validDateText;
    @Bind(R.id.tv_coupon_type) public TextView typeText;
    @Bind(R.id.tv_more_info) public TextView moreInfoText;
    @Bind(R.id.iv_show_more) public ImageView showMoreImage;
    @Bind(R.id.iv_select) public ImageView selectImage;
    /**
     * Created by the first setExpanded call and reused afterwards; later calls only change its
     * value range.
     */
    public ValueAnimator expandAnimator;
    public ResultHolder<ModelCouponInfo> couponInfo;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());

    public CouponSelectItem(LayoutInflater inflater, ViewGroup parent){
        super(inflater, parent);
    }

    /**
     * Maps animator progress to arrow angle: 0 gives 0 degrees, 0.5 gives -90 and 1 gives -180.
     */
    private void updateArrowRotation(ValueAnimator v){
        float ratio = (float) v.getAnimatedValue();
        showMoreImage.setRotation(ratio * -180);
    }

    /**
     * Expanding shows every line of the rule and collapsing limits it to one line. The arrow
     * animates only when it does not already sit at the target angle, so rebinding a row in its
     * current state does not replay the turn.
     */
    public final void setExpanded(boolean expand){
        if(expandAnimator == null){
            expandAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override public void onAnimationUpdate(ValueAnimator animation){
                    updateArrowRotation(animation);
                }
            });
        }
        if(expand){
            if(showMoreImage.getRotation() != -180.0F){
                // A progress range of 0 to 1 turns the arrow to -180. Collapsing reverses the
                // range to 1 to 0 to bring it back to 0.
                expandAnimator.setFloatValues(0.0F, 1.0F);
                expandAnimator.start();
            }
            if(moreInfoText.getMaxLines() != Integer.MAX_VALUE){
                moreInfoText.setMaxLines(Integer.MAX_VALUE);
            }
        }else{
            if(showMoreImage.getRotation() != 0.0F){
                expandAnimator.setFloatValues(1.0F, 0.0F);
                expandAnimator.start();
            }
            if(moreInfoText.getMaxLines() != 1){
                moreInfoText.setMaxLines(1);
            }
        }
    }

    @Override public int itemViewLayoutId(){
        return R.layout.item_coupon_select;
    }

    @Override public void onBindItemData(ResultHolder<ModelCouponInfo> data, int currentPosition, int totalPosition){
        couponInfo = data;
        // Because expansion comes from success, a row scrolled away and back reopens in the state
        // the user left it.
        setExpanded(couponInfo.success);
        // Shows the ed check image when the holder's cancelled flag is set, and the un image
        // otherwise.
        selectImage.setImageResource(data.cancelled ? R.mipmap.ic_checknew_ed : R.mipmap.ic_checknew_un);
        priceText.setText(String.format("¥%s", AppUtils.formatStringTrimmed(couponInfo.value.couponPrice)));
        conditionText.setText(String.format("满%s使用", couponInfo.value.threshold));
        typeText.setText(couponInfo.value.couponName);
        moreInfoText.setText(couponInfo.value.couponRule);
        // Long.valueOf yields a number that DateFormat.format reads as epoch milliseconds, printed
        // as yyyy.M.d.
        String startTime = dateFormat.format(Long.valueOf(couponInfo.value.couponStartTime));
        String endTime = dateFormat.format(Long.valueOf(couponInfo.value.couponEndTime));
        validDateText.setText(QsHelper.getString(R.string.coupon_available_data_range, startTime, endTime));
    }

    @Override @OnClick({R.id.view_base, R.id.iv_show_more}) public void onViewClick(View v){
        switch(v.getId()){
            case R.id.view_base:
                // A tap on a row whose cancelled flag is set sends event 1 with null. Any other
                // row sends event 1 with the holder.
                if(couponInfo.cancelled) sendEvent(1, null, -1);
                else sendEvent(1, couponInfo, -1);
                break;
            case R.id.iv_show_more:
                // Passes the toggled state to setExpanded, then stores it in the holder so the
                // next onBindItemData restores it.
                setExpanded(!couponInfo.success);
                couponInfo.success = !couponInfo.success;
                break;
        }
    }

    /**
     * Runs the base binding, then looks up each view again by id and keeps the existing field when
     * an id is missing. A null parent stops right after the base binding.
     */
    @Override public void bindViewByQsPlugin(View parentView){
        super.bindViewByQsPlugin(parentView);
        if(parentView == null) return;
        View view;
        view = parentView.findViewById(R.id.tv_price);
        if(view != null) priceText = (TextView) view;
        view = parentView.findViewById(R.id.tv_condition);
        if(view != null) conditionText = (TextView) view;
        view = parentView.findViewById(R.id.tv_valid_date);
        if(view != null) validDateText = (TextView) view;
        view = parentView.findViewById(R.id.tv_coupon_type);
        if(view != null) typeText = (TextView) view;
        view = parentView.findViewById(R.id.tv_more_info);
        if(view != null) moreInfoText = (TextView) view;
        View showMoreView = parentView.findViewById(R.id.iv_show_more);
        if(showMoreView != null) showMoreImage = (ImageView) showMoreView;
        view = parentView.findViewById(R.id.iv_select);
        if(view != null) selectImage = (ImageView) view;
        // One debounce listener serves both the row and the arrow, so a tap on either one blocks
        // the other for 500 ms.
        CouponSelectItemClickListener listenerSet = new CouponSelectItemClickListener(this);
        view = parentView.findViewById(R.id.view_base);
        if(view != null) view.setOnClickListener(listenerSet);
        if(showMoreView != null) showMoreView.setOnClickListener(listenerSet);
    }
}
