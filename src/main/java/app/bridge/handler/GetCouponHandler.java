/*
 * Slides a coupon fragment up from the bottom for the current class, and makes key presses close
 * that fragment while it is attached. The fragment's simple class name is the tag shared by
 * commitFragment and the lookup in onKeyDown.
 */
package app.bridge.handler;

import android.view.KeyEvent;

import com.prinerex.R;
import com.prinerex.openvideo.fragment.GetCouponFragment;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.AppUtils;

public class GetCouponHandler extends BaseBridgeHandler {
    public GetCouponHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        // The reply comes first, so a failed commit below is reported only through a toast.
        function.onCallBack("success");
        if (AppUtils.isFastClick()) return;
        try {
            GetCouponFragment getCouponFragment = new GetCouponFragment();
            getCouponFragment.classId = getProvider().getClassId();
            getProvider().commitFragment(getCouponFragment, GetCouponFragment.class.getSimpleName(), R.anim.bottom_in, R.anim.bottom_out);
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("请手动截屏并打开微信进入“扫一扫");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code dispatched to this handler reaches this point, not only back. While the
        // tagged fragment is found, it consumes each press, and the register's own back handling
        // is skipped.
        GetCouponFragment getCouponFragment = (GetCouponFragment) getProvider().getActivity().getSupportFragmentManager().findFragmentByTag(GetCouponFragment.class.getSimpleName());
        if (getCouponFragment != null) {
            getCouponFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
