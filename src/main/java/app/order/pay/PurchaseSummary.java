/*
 * Gives a checkout screen one view over either an existing order (ModelOrderInfo) or a purchase
 * being built (PurchaseInfo with a selected coupon). Nearly every getter branches on hasOrder():
 * with an order it reads stored order fields, otherwise it computes from purchaseInfo and its
 * selected coupon. Prices chain: getTotalPrice sums item subPrice, getRemainingPrice subtracts the
 * coupon offset and floors at 0, and the diamond methods then compare that remainder with
 * diamondNum. Without an order, purchaseInfo must be non-null, since most branches read it
 * unguarded.
 */
package app.order.pay;

import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava.InfoModelJava;
import com.prinerex.common.http.model.resp.ModelOrderInfo;
import com.prinerex.shop.model.PurchaseInfo;

import com.garletix.qsbase.common.utils.QsHelper;

import app.util.AppUtils;
import app.util2.CountFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PurchaseSummary {
    public PurchaseInfo purchaseInfo;
    public ModelOrderInfo order;
    /**
     * Diamond balance fixed at construction: taken from the order's androidDiamondNum, or as
     * passed in for a new purchase.
     */
    public final float diamondNum;

    /**
     * Passes 2 to CountFormatter.formatDecimal; formatYuan and formatNegativeYuan only add their
     * prefix to this result.
     */
    public static String formatAmount(float val) {
        return CountFormatter.formatDecimal(val, 2);
    }

    public static String formatYuan(float val) {
        return "¥ " + formatAmount(val);
    }

    public static String formatNegativeYuan(float val) {
        return "-¥ " + formatAmount(val);
    }

    /**
     * Order mode: purchaseInfo stays null and hasOrder() is true, so getters read order fields.
     */
    public PurchaseSummary(ModelOrderInfo orderInfo) {
        order = orderInfo;
        diamondNum = order.androidDiamondNum;
    }

    /**
     * New purchase mode: order stays null, so every getter falls through to purchaseInfo.
     */
    public PurchaseSummary(PurchaseInfo purchaseInfo, float diamondNum) {
        this.purchaseInfo = purchaseInfo;
        this.diamondNum = diamondNum;
    }

    public float getDiamondNum() {
        return diamondNum;
    }

    public boolean hasCoupon() {
        return !TextUtils.isEmpty(getCouponId());
    }

    public boolean hasData() {
        return order != null || purchaseInfo != null;
    }

    public boolean isOrderCanceled() {
        return ModelOrderInfo.isOrderCanceled(getOrderStatus());
    }

    public boolean isOrderComplete() {
        return ModelOrderInfo.isOrderComplete(getOrderStatus());
    }

    public boolean hasOrder() {
        return order != null;
    }

    public boolean isWaitingForPay() {
        return ModelOrderInfo.isOrderWaitingForPay(getOrderStatus());
    }

    /**
     * Same status test as isWaitingForPay but also requires an order to exist.
     */
    public boolean isOrderPendingPayment() {
        return hasOrder() && ModelOrderInfo.isOrderWaitingForPay(getOrderStatus());
    }

    /**
     * True for a new purchase, or for an order still waiting for payment; canSelectCoupon applies
     * the same test.
     */
    public boolean canPay() {
        return !hasOrder() || ModelOrderInfo.isOrderWaitingForPay(order.status);
    }

    public boolean canSelectCoupon() {
        return !hasOrder() || ModelOrderInfo.isOrderWaitingForPay(order.status);
    }

    public float getRemainingPrice() {
        // Example: items totalling 100 with a coupon worth 120 give -20, which is clamped to 0.
        float price = getTotalPrice() - getCouponOffsetAmount();
        if (price < 0) {
            price = 0;
        }
        return price;
    }

    public String getBestCouponHint() {
        // Existing orders never show the hint; for a new purchase it appears only when the
        // selected coupon is the one purchaseInfo marks as best.
        if (hasOrder()) {
            return "";
        }
        ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();
        if (selectedCoupon != null && purchaseInfo.isBestCoupon(selectedCoupon.couponId)) {
            return "（已选择建议的满减劵）";
        }
        return "";
    }

    public float getTotalPrice() {
        List<InfoModelJava> list = getClasses();
        float result = 0;
        // Each subPrice goes through parseFloatSafe; a null or empty list totals 0.
        if (list != null && !list.isEmpty()) {
            for (InfoModelJava it : list) {
                result += AppUtils.parseFloatSafe(it.subPrice);
            }
        }
        return result;
    }

    public List<InfoModelJava> getClasses() {
        if (hasOrder()) {
            return order.items;
        } else {
            return purchaseInfo.getClasses();
        }
    }

    /**
     * For a new purchase, lists names of the items covered by the selected coupon; null when no
     * coupon is selected or no covered items are returned.
     */
    public List<String> getCouponCourseNames() {
        if (hasOrder()) {
            return order.couponCourseNameList;
        } else {
            ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();
            if (selectedCoupon == null) return null;
            List<InfoModelJava> items = purchaseInfo.getClassesInCoupon(selectedCoupon.couponId);
            if (items == null) return null;
            ArrayList<String> result = new ArrayList<>();
            for (InfoModelJava it : items) {
                result.add(it.courseName);
            }
            return result;
        }
    }

    /**
     * Three colours: the first when a coupon is on the order or selected, the second when a new
     * purchase has no available coupons, the third otherwise, including an order without a coupon.
     */
    public int getCouponTextColor() {
        if (hasOrder()) {
            if (!TextUtils.isEmpty(order.couponId)) {
                return 0xffdc4335;
            }
        } else {
            if (purchaseInfo.getSelectedCoupon() != null) {
                return 0xffdc4335;
            } else {
                List<ModelCouponInfo> availableCoupons = purchaseInfo.getAvailableCoupons();
                if (availableCoupons == null || availableCoupons.isEmpty()) {
                    return 0xff9a9a9a;
                }
            }
        }
        return 0xff333333;
    }

    /**
     * The arrow appears only for a new purchase with at least one available coupon; 0 in every
     * other case.
     */
    public int getCouponIcon() {
        if (!hasOrder()) {
            List<ModelCouponInfo> availableCoupons = purchaseInfo.getAvailableCoupons();
            if (availableCoupons != null && availableCoupons.size() > 0) {
                return R.mipmap.ic_arrow_right_gray;
            }
        }

        return 0;
    }

    public String getCouponStatusText() {
        if (hasOrder()) {
            // An order without a coupon shows one of two texts, picked by useCouponStatus being 0
            // or not; with a coupon it shows the stored offset as a negative amount.
            if (TextUtils.isEmpty(order.couponId)) {
                if (order.useCouponStatus == 0) {
                    return "无可用";
                } else {
                    return "未使用";
                }
            } else {
                return formatNegativeYuan(order.couponOffsetAmount);
            }
        } else {
            ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();

            if (selectedCoupon != null) {
                return formatNegativeYuan(selectedCoupon.getCouponPriceValue());
            } else {
                List<ModelCouponInfo> availableCoupons = purchaseInfo.getAvailableCoupons();
                if (availableCoupons == null || availableCoupons.isEmpty()) {
                    return "无可用";
                } else {
                    return "未使用";
                }
            }
        }
    }

    /**
     * Stored offset for orders; for a new purchase the selected coupon's price value, or 0 when
     * none is selected.
     */
    public float getCouponOffsetAmount() {
        if (hasOrder()) {
            return order.couponOffsetAmount;
        }

        ModelCouponInfo coupon = purchaseInfo.getSelectedCoupon();
        if (coupon == null) return 0;

        return coupon.getCouponPriceValue();
    }

    /**
     * Example: 30 diamonds against a remaining price of 80 gives 30; 100 diamonds gives 80.
     */
    public float getMaxDiamondUsable() {
        return Math.min(diamondNum, getRemainingPrice());
    }

    public long getOrderCancelTime() {
        return hasOrder() ? order.orderCancelTime : 0;
    }

    public ModelOrderInfo getOrder() {
        return order;
    }

    public String getOrderNum() {
        return hasOrder() ? order.orderNum : null;
    }

    public int getOrderStatus() {
        // -1 marks the no-order case for the ModelOrderInfo status checks.
        return hasOrder() ? order.status : -1;
    }

    public long getOrderSuccessDate() {
        // 0 unless isOrderComplete holds for the current status.
        return isOrderComplete() ? order.orderSuccessDate : 0;
    }

    public long getWaitingDuration() {
        if (isWaitingForPay()) {
            return order.getOrderWaitingDuration();
        }
        return 0;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    /**
     * Example: remaining 80 minus 30 diamonds gives 50; with 100 diamonds the result clamps to 0.
     */
    public float getRemainingAfterDiamond() {
        float v = getRemainingPrice() - diamondNum;
        if (v < 0) v = 0;
        return v;
    }

    public long getSaleTime() {
        return hasOrder() ? order.saleTime : 0;
    }

    public String getCouponId() {
        if (hasOrder()) {
            return order.couponId;
        } else {
            ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();
            return selectedCoupon == null ? null : selectedCoupon.couponId;
        }
    }

    public String getCouponName() {
        if (hasOrder()) {
            return order.couponName;
        } else {
            ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();
            return selectedCoupon == null ? null : selectedCoupon.couponName;
        }
    }

    /**
     * Example: remaining 80 and 30 diamonds give formatYuan(50); with 100 diamonds nothing
     * remains, so it shows formatAmount(80) followed by the diamond label; with a remaining price
     * of 0 it falls back to formatYuan(0).
     */
    public String getPriceSummary() {
        float val = getRemainingAfterDiamond();
        if (val > 0) {
            return formatYuan(val);
        } else {
            val = getMaxDiamondUsable();
            if (val > 0) {
                return formatAmount(val) + "钻石";
            } else {
                return formatYuan(0);
            }
        }
    }

    public String getActionText() {
        return hasOrder() ? "订单详情" : "确认订单";
    }

    /**
     * The validity period of the coupon picked for a new purchase ("有效期 2024.1.1 至 2024.2.1"); null for an existing order or without a coupon.
     */
    public String getCouponValidityTime() {
        // Unlike most getters here, it guards purchaseInfo against null before reading the coupon.
        if (hasOrder() || purchaseInfo == null) return null;
        ModelCouponInfo coupon = purchaseInfo.getSelectedCoupon();
        if (coupon == null) return null;
        // A new formatter per call; coupon start and end are read as epoch milliseconds through
        // new Date(long).
        SimpleDateFormat format = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
        return QsHelper.getString(R.string.coupon_available_data_range, format.format(new Date(coupon.couponStartTime)), format.format(new Date(coupon.couponEndTime)));
    }
}
