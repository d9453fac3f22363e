/*
 * Task that carries a coupon, its open-class list and an expanded flag to the single-coupon
 * activity. The constructor stores references, not copies, so the activity sees any changes made
 * to those objects before safeRun runs. safeRun only forwards all three to showInfo_QsThread_0.
 */
package coupon.listener;

import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassListOfCoupon;
import com.prinerex.coupon.CouponSingleActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CouponInfoRunnable extends SafeRunnable {
    public CouponSingleActivity          activity;
    public ModelCouponInfo               couponInfo;
    public ModelOpenClassListOfCoupon    openClassList;
    public boolean                       expanded;

    public CouponInfoRunnable(CouponSingleActivity activity, ModelCouponInfo couponInfo, ModelOpenClassListOfCoupon courseList, boolean expanded) {
        this.activity = activity;
        this.couponInfo = couponInfo;
        this.openClassList = courseList;
        this.expanded = expanded;
    }

    @Override public void safeRun() throws Exception {
        activity.showInfo_QsThread_0(couponInfo, openClassList, expanded);
    }
}
