/*
 * SafeRunnable that holds a GetCouponsFragment and one coupon, and when run hands that coupon to
 * the fragment's getCoupon_QsThread_0.
 */
package app.shop.tasks;

import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.shop.fragment.GetCouponsFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetCouponRunnable extends SafeRunnable {
    public GetCouponsFragment fragment;
    public ModelCouponInfo coupon;

    public GetCouponRunnable(GetCouponsFragment f, ModelCouponInfo coupon) {
        fragment = f;
        this.coupon = coupon;
    }

    @Override public void safeRun() throws Exception {
        fragment.getCoupon_QsThread_0(coupon);
    }
}
