/*
 * Opens the single-coupon screen for the coupon id that the page passes as the raw bridge data.
 */
package app.bridge.handler;

import android.os.Bundle;

import com.prinerex.coupon.CouponSingleActivity;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.util.AppUtils;

public class CouponDetailHandler extends BaseBridgeHandler {
    public CouponDetailHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        // The page gets "true" even when a fast repeat click is dropped on the next line.
        function.onCallBack("true");
        if (AppUtils.isFastClick()) return;
        Bundle bundle = new Bundle();
        // The raw data is used as the id without any parsing.
        bundle.putString("couponId", data);
        getProvider().intent2Activity(CouponSingleActivity.class, bundle);
    }
}
