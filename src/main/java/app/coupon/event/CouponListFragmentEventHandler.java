/*
 * Passes an event object to a coupon list fragment. getParamsClass returns the class supplied at
 * construction, and execute casts each incoming object to TitleHolder before calling the
 * fragment's onEvent.
 */
package app.coupon.event;

import com.prinerex.coupon.fragment.CouponListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.TitleHolder;

public class CouponListFragmentEventHandler extends EventHandler {
    public CouponListFragment fragment;
    public Class paramsClass;

    public CouponListFragmentEventHandler(CouponListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }

    @Override
    public void execute(Object o) {
        // A payload that is not a TitleHolder throws ClassCastException at this cast.
        fragment.onEvent((TitleHolder) o);
    }
}
