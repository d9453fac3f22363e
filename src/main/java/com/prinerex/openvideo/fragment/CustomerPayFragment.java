/*
 * Shows a course purchase sheet that splits the price between the user's diamond balance and a
 * cash payment, after taking off the largest qualifying full-cut coupon. The host calls setData
 * first with the balance, the course detail and the coupon list. setData filters the coupons and
 * preselects one, and initData then runs refreshViews to fill the labels and work out the split.
 * refreshCouponSelected and refreshDiamonds change the selection or the balance and rerun
 * refreshViews, which stores the amounts in mNeedPayMoney and mNeedPayDiamonds. Pressing pay hands
 * those amounts and the coupon id to the CustomerPayDialogListener.
 */
package com.prinerex.openvideo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.AppUtils;
import com.prinerex.util.NetworkUtil;
import app.listener.fragment.CustomerPayClickListener;

import java.util.ArrayList;

public class CustomerPayFragment extends BaseFragment {

    /**
     * bindViewByQsPlugin fills the view fields below as well. It looks each id up in the inflated
     * layout and leaves a field unchanged when the id is absent.
     */
    @Bind(R.id.tv_share_dialog_title)
    public TextView tv_share_dialog_title;
    @Bind(R.id.tv_share_dialog_teacher)
    public TextView tv_share_dialog_teacher;
    @Bind(R.id.tv_share_dialog_price)
    public TextView tv_share_dialog_price;
    @Bind(R.id.tv_pay_money)
    public TextView tv_pay_money;
    @Bind(R.id.tv_get_diamonds)
    public TextView tv_get_diamonds;
    @Bind(R.id.tv_diamonds_left_two)
    public TextView tv_diamonds_left_two;
    @Bind(R.id.img_check_wx_pay)
    public ImageView img_check_wx_pay;
    @Bind(R.id.img_check_diamonds)
    public ImageView img_check_diamonds;
    @Bind(R.id.lv_pay_only_diamonds)
    public LinearLayout lv_pay_only_diamonds;
    @Bind(R.id.lv_pay_width_money)
    public LinearLayout lv_pay_width_money;
    @Bind(R.id.tv_pay)
    public TextView tv_pay;
    @Bind(R.id.tv_pay_info)
    public TextView tv_pay_info;
    @Bind(R.id.tv_diamonds_left_one)
    public TextView tv_diamonds_left_one;
    @Bind(R.id.tv_pay_info_cut)
    public TextView tv_pay_info_cut;
    @Bind(R.id.tv_coupon_full_cut)
    public TextView tv_coupon_full_cut;
    @Bind(R.id.tv_pay_price)
    public TextView tv_pay_price;
    /**
     * Face value of the selected coupon. It counts only while useCouponFullCutIdInUserData is
     * non-empty, and it is reset to 0 whenever the selection is cleared.
     */
    private float useCouponFullCutMoney;
    /**
     * userCouponId of the selected coupon, or null when none is applied. refreshViews subtracts
     * the coupon only when this is non-empty, and onDoPay receives it as needUseCoupon.
     */
    private String useCouponFullCutIdInUserData;
    /**
     * Holds only the coupons whose threshold the course price reaches, as kept by setData. After
     * setData it is never null, though it may be empty.
     */
    private ArrayList<ModelCouponInfo> couponsFullCut;

    @Override
    public void initData(Bundle savedInstanceState) {
        showContentView();
        refreshViews();
    }

    /**
     * Picks one of three labels for the coupon row. It shows none available when no coupon
     * qualifies, the discount as -¥amount when one is selected, or the count of usable coupons
     * when some qualify but none is chosen. For example, two qualifying coupons with no selection
     * give 2张可用.
     */
    private void refreshFullCutCoupon() {
        if (couponsFullCut == null || couponsFullCut.size() == 0) {
            tv_coupon_full_cut.setText("暂无可用");
            tv_coupon_full_cut.setTextColor(0xFF9A9A9A);
        } else {
            if (!TextUtils.isEmpty(useCouponFullCutIdInUserData)) {
                tv_coupon_full_cut.setText(String.format("-¥%s", AppUtils.formatFloatTrimmed(useCouponFullCutMoney)));
                tv_coupon_full_cut.setTextColor(0xFFDC4335);
            } else {
                tv_coupon_full_cut.setText(couponsFullCut.size() + "张可用");
                tv_coupon_full_cut.setTextColor(0xFF333333);
            }
        }
    }

    /**
     * Works out the payable amount as the course price minus the selected coupon, then decides
     * whether diamonds alone cover it. The balance and the price both go through parseFloatSafe.
     * Any exception on the way, such as mData still being null, is printed, and the remaining
     * label updates are skipped.
     */
    private void refreshViews() {
        try {
            tv_share_dialog_title.setText(mData.data.courseName);
            tv_share_dialog_teacher.setText(String.format("%s/讲", mData.data.teacherName));
            tv_share_dialog_price.setText(String.format("¥ %s", mData.data.subPrice));
            float diamondsLeft = AppUtils.parseFloatSafe(mDiamondsLeft);
            float subPrice = AppUtils.parseFloatSafe(mData.data.subPrice);
            tv_diamonds_left_one.setText(String.format("账户余额%s钻石", AppUtils.formatFloat(diamondsLeft)));
            tv_diamonds_left_two.setText(String.format("账户余额%s钻石", AppUtils.formatFloat(diamondsLeft)));
            refreshFullCutCoupon();
            // The coupon is subtracted only while an id is selected, e.g. price 99 with a coupon
            // of 10 gives 89.
            float moneyNeedPay = subPrice;
            if (!TextUtils.isEmpty(useCouponFullCutIdInUserData)) {
                moneyNeedPay -= useCouponFullCutMoney;
                tv_pay_info_cut.setText(String.format("已优惠¥%s", AppUtils.formatFloatTrimmed(useCouponFullCutMoney)));
            } else {
                tv_pay_info_cut.setText("已优惠¥0");
            }
            tv_pay_price.setText(AppUtils.formatFloat(moneyNeedPay));
            //处理钻石还是微信的显示
            if (diamondsLeft - moneyNeedPay >= 0) {
                lv_pay_only_diamonds.setVisibility(View.VISIBLE);
                lv_pay_width_money.setVisibility(View.GONE);
                mNeedPayMoney = "0.00";
                mNeedPayDiamonds = AppUtils.formatFloat(moneyNeedPay);
                tv_pay_info.setText(String.format("%s钻石", mNeedPayDiamonds));
            } else {
                lv_pay_only_diamonds.setVisibility(View.GONE);
                lv_pay_width_money.setVisibility(View.VISIBLE);
                // With no balance at all, the link to get diamonds takes the place of the diamond
                // check mark. INVISIBLE keeps each view's layout space, so the row does not shift.
                if (diamondsLeft <= 0) {
                    tv_get_diamonds.setVisibility(View.VISIBLE);
                    img_check_diamonds.setVisibility(View.INVISIBLE);
                } else {
                    tv_get_diamonds.setVisibility(View.INVISIBLE);
                    img_check_diamonds.setVisibility(View.VISIBLE);
                }
                mNeedPayMoney = AppUtils.formatFloat(moneyNeedPay - diamondsLeft);
                mNeedPayDiamonds = AppUtils.formatFloat(diamondsLeft);
                tv_pay_money.setText(String.format("%s元", mNeedPayMoney));
                tv_pay_info.setText(String.format("%s元", mNeedPayMoney));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    /**
     * 需要支付的现金
     */
    private String mNeedPayMoney;
    /**
     * 需要支付的钻石
     */
    private String mNeedPayDiamonds;
    /**
     * Balance as text, parsed in refreshViews and replaced by refreshDiamonds.
     */
    private String mDiamondsLeft;
    /**
     * Course detail whose data.courseName, teacherName and subPrice fill the header and give the
     * price.
     */
    private ModelOpenVideoDetailJava mData;
    /**
     * Receives pay and coupon-picker requests. onViewClick checks it for null, so without a
     * listener those taps do nothing.
     */
    private CustomerPayDialogListener mListener;

    public void setCustomerPayDialogListener(CustomerPayDialogListener listener) {
        mListener = listener;
    }

    public void setDialogTitle(String title) {
        //do nothing
    }

    /**
     * Stores the inputs, keeps only the coupons the price qualifies for, and picks the one with
     * the largest couponPrice as the default. It does not touch the views, so labels change only
     * on initData or the next refreshDiamonds or refreshCouponSelected call.
     */
    public void setData(String diamondsLeft, ModelOpenVideoDetailJava data, ArrayList<ModelCouponInfo> couponsFullCut) {
        mData = data;
        mDiamondsLeft = diamondsLeft;
        // The list is always replaced, even when the input is null or empty. The selection fields
        // are cleared here and set again only when coupons are passed.
        this.couponsFullCut = new ArrayList<>();
        this.useCouponFullCutIdInUserData = null;
        this.useCouponFullCutMoney = 0;
        if (couponsFullCut != null && couponsFullCut.size() > 0) {
            //满减逻辑
            float useCouponFullCutMoney = 0;
            String useCouponFullCutIdInUserData = null;
            for (ModelCouponInfo couponPer : couponsFullCut) {
                try {
                    // A coupon qualifies when its subPrice is at least its threshold, e.g. 99
                    // against 50. A coupon whose numbers fail to parse is skipped by the catch. If
                    // only couponPrice fails, the coupon is already in the list but cannot become
                    // the default.
                    float mince = Float.parseFloat(couponPer.subPrice) - Float.parseFloat(couponPer.threshold);
                    if (mince >= 0) {
                        this.couponsFullCut.add(couponPer);
                        float couponPerPrice = Float.parseFloat(couponPer.couponPrice);
                        float minus = couponPerPrice - useCouponFullCutMoney;
                        // The test is strictly greater, so among coupons of equal value the first
                        // one met stays selected. Prices 5, 10, 10 select the first 10.
                        if (minus > 0) {
                            useCouponFullCutIdInUserData = couponPer.userCouponId;
                            useCouponFullCutMoney = couponPerPrice;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.useCouponFullCutIdInUserData = useCouponFullCutIdInUserData;
            this.useCouponFullCutMoney = useCouponFullCutMoney;
        }
    }

    @OnClick({R.id.vg_main, R.id.tv_coupon_full_cut, R.id.tv_pay, R.id.img_check_wx_pay, R.id.img_check_diamonds, R.id.tv_get_diamonds})
    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.vg_main:
                onBackPressed();
                break;
            case R.id.tv_get_diamonds:
                QsHelper.intent2Activity(MyAccountActivity.class);
                break;
            case R.id.tv_pay:
                // The network check comes before the listener call, so a pay tap while offline
                // only shows a toast.
                if (!NetworkUtil.isNetworkConnected(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_error);
                    return;
                }
                if (mListener != null) {
                    // The last argument tells the listener whether any coupon qualified, which is
                    // separate from whether one is selected.
                    mListener.onDoPay(mNeedPayDiamonds, mNeedPayMoney, useCouponFullCutIdInUserData, couponsFullCut != null && couponsFullCut.size() > 0);
                }
                break;
            case R.id.tv_coupon_full_cut:
                // The picker opens only when at least one coupon qualifies, and it receives the
                // current selection.
                if (mListener != null && couponsFullCut != null && couponsFullCut.size() > 0) {
                    mListener.jumpToSelectCoupon(couponsFullCut, useCouponFullCutIdInUserData);
                }
                break;
        }
    }

    /**
     * 适用于重新挑选了优惠券,刷新
     */
    public void refreshCouponSelected(String selectedCouponId) {
        // An empty id clears the coupon. Otherwise the id is looked up among the qualifying
        // coupons; if it is not found, or its price fails to parse, the previous selection stays.
        // Either way, refreshViews then recomputes the split.
        if (TextUtils.isEmpty(selectedCouponId)) {
            //没有选择
            useCouponFullCutIdInUserData = null;
            useCouponFullCutMoney = 0;
        } else {
            if (couponsFullCut != null && couponsFullCut.size() > 0) {
                for (ModelCouponInfo couponPer : couponsFullCut) {
                    if (couponPer.userCouponId.equals(selectedCouponId)) {
                        //选择了
                        try {
                            useCouponFullCutMoney = Float.parseFloat(couponPer.couponPrice);
                            useCouponFullCutIdInUserData = couponPer.userCouponId;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        refreshViews();
    }

    /**
     * 在此刷新下 弹窗显示的钻石余额.
     *
     * @param newDiamondsLeft 钻石余额
     */
    public void refreshDiamonds(String newDiamondsLeft) {
        // Only the balance changes. The coupon selection stays, and refreshViews recomputes the
        // diamond and cash split from it.
        mDiamondsLeft = newDiamondsLeft;
        refreshViews();
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_openclass_customer_pay;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        // After the base binding, each view is looked up by id and assigned only when found. One
        // CustomerPayClickListener is attached to the six ids named in onViewClick's @OnClick.
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View tv_share_dialog_title_View = view.findViewById(R.id.tv_share_dialog_title);
        if (tv_share_dialog_title_View != null) {
            tv_share_dialog_title = (TextView) tv_share_dialog_title_View;
        }
        View tv_share_dialog_teacher_View = view.findViewById(R.id.tv_share_dialog_teacher);
        if (tv_share_dialog_teacher_View != null) {
            tv_share_dialog_teacher = (TextView) tv_share_dialog_teacher_View;
        }
        View tv_share_dialog_price_View = view.findViewById(R.id.tv_share_dialog_price);
        if (tv_share_dialog_price_View != null) {
            tv_share_dialog_price = (TextView) tv_share_dialog_price_View;
        }
        View lv_pay_width_money_View = view.findViewById(R.id.lv_pay_width_money);
        if (lv_pay_width_money_View != null) {
            lv_pay_width_money = (LinearLayout) lv_pay_width_money_View;
        }
        View tv_diamonds_left_two_View = view.findViewById(R.id.tv_diamonds_left_two);
        if (tv_diamonds_left_two_View != null) {
            tv_diamonds_left_two = (TextView) tv_diamonds_left_two_View;
        }
        View tv_get_diamonds_View = view.findViewById(R.id.tv_get_diamonds);
        if (tv_get_diamonds_View != null) {
            tv_get_diamonds = (TextView) tv_get_diamonds_View;
        }
        View tv_pay_money_View = view.findViewById(R.id.tv_pay_money);
        if (tv_pay_money_View != null) {
            tv_pay_money = (TextView) tv_pay_money_View;
        }
        View img_check_diamonds_View = view.findViewById(R.id.img_check_diamonds);
        if (img_check_diamonds_View != null) {
            img_check_diamonds = (ImageView) img_check_diamonds_View;
        }
        View img_check_wx_pay_View = view.findViewById(R.id.img_check_wx_pay);
        if (img_check_wx_pay_View != null) {
            img_check_wx_pay = (ImageView) img_check_wx_pay_View;
        }
        View lv_pay_only_diamonds_View = view.findViewById(R.id.lv_pay_only_diamonds);
        if (lv_pay_only_diamonds_View != null) {
            lv_pay_only_diamonds = (LinearLayout) lv_pay_only_diamonds_View;
        }
        View tv_diamonds_left_one_View = view.findViewById(R.id.tv_diamonds_left_one);
        if (tv_diamonds_left_one_View != null) {
            tv_diamonds_left_one = (TextView) tv_diamonds_left_one_View;
        }
        View tv_pay_info_View = view.findViewById(R.id.tv_pay_info);
        if (tv_pay_info_View != null) {
            tv_pay_info = (TextView) tv_pay_info_View;
        }
        View tv_pay_View = view.findViewById(R.id.tv_pay);
        if (tv_pay_View != null) {
            tv_pay = (TextView) tv_pay_View;
        }
        View tv_pay_info_cut_View = view.findViewById(R.id.tv_pay_info_cut);
        if (tv_pay_info_cut_View != null) {
            tv_pay_info_cut = (TextView) tv_pay_info_cut_View;
        }
        View tv_coupon_full_cut_View = view.findViewById(R.id.tv_coupon_full_cut);
        if (tv_coupon_full_cut_View != null) {
            tv_coupon_full_cut = (TextView) tv_coupon_full_cut_View;
        }
        View tv_pay_price_View = view.findViewById(R.id.tv_pay_price);
        if (tv_pay_price_View != null) {
            tv_pay_price = (TextView) tv_pay_price_View;
        }
        CustomerPayClickListener clickListener = new CustomerPayClickListener(this);
        if (tv_coupon_full_cut_View != null) {
            tv_coupon_full_cut_View.setOnClickListener(clickListener);
        }
        View vg_main_View = view.findViewById(R.id.vg_main);
        if (vg_main_View != null) {
            vg_main_View.setOnClickListener(clickListener);
        }
        if (img_check_diamonds_View != null) {
            img_check_diamonds_View.setOnClickListener(clickListener);
        }
        if (img_check_wx_pay_View != null) {
            img_check_wx_pay_View.setOnClickListener(clickListener);
        }
        if (tv_pay_View != null) {
            tv_pay_View.setOnClickListener(clickListener);
        }
        if (tv_get_diamonds_View != null) {
            tv_get_diamonds_View.setOnClickListener(clickListener);
        }
    }

    /**
     * The host implements this to carry out payment and coupon picking. needPayDiamonds and
     * needPayMoney arrive as text formatted by refreshViews, and they are null if it never
     * completed.
     */
    public interface CustomerPayDialogListener {
        void onDoPay(String needPayDiamonds, String needPayMoney, String needUseCoupon, boolean haveFullCutCoupon);

        void jumpToSelectCoupon(ArrayList<ModelCouponInfo> data, String useCouponFullCutIdInUserData);
    }
}
