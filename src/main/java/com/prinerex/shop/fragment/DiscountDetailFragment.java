/*
 * Shows the price breakdown of a purchase as a bottom panel: the total, the coupon in use and the
 * courses it covers, the final amount, and a row offering a further discount if more is bought.
 * The PurchaseInfo comes from the constructor or from the fragment arguments. initData draws the
 * fixed part with refreshViews, then asks the server for the extra-discount offer on the HTTP
 * thread, and the answer either shows or hides that row. A ShopEvent redraws only the fixed part,
 * while refresh(PurchaseInfo) also clears the old offer and asks again. Closing and coupon
 * selection are reported through the listener when one is set.
 */
package com.prinerex.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperFragment;
import com.prinerex.common.http.ShopHttp;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelShopingCartMakeupInfo;
import com.prinerex.shop.ClassesMakeUpActivity;
import com.prinerex.shop.model.PurchaseInfo;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import app.shop.tasks.DiscountDetailEventHandler;
import app.shop.tasks.DiscountDetailMakeUpInfoRunnable;
import app.shop.cart2.ShopCartManager;
import app.core.common.event.ShopEvent;
import app.util.AppUtils;
import app.binding2.PriceBarBaseBinding;
import app.shop.tasks.DiscountDetailRefreshMakeUpInfoRunnable;

import java.util.ArrayList;
import java.util.List;

public class DiscountDetailFragment extends SuperFragment {

    private PriceBarBaseBinding binding;

    /**
     * Read by every drawing step. It is set by the two-argument constructor, read back from the
     * arguments in bindBundleByQsPlugin, and swapped by refresh(PurchaseInfo).
     */
    private PurchaseInfo purchaseInfo;
    /**
     * Amount still missing to reach the offer's threshold. It is kept from the last offer shown
     * and handed to ClassesMakeUpActivity when the offer is tapped.
     */
    private float makeupPrice;

    /**
     * Coupon of the offer currently shown. It stays empty until an offer passes the checks in
     * refreshMakeUpInfo_QsThread_1 and is cleared by refresh(); while it is empty, tapping the
     * offer does nothing.
     */
    private String makeupCouponId;
    /**
     * Null for a fragment built with the no-argument constructor, so each call on it is guarded by
     * a null check.
     */
    private final DiscountDetailFragmentListener listener;

    public interface DiscountDetailFragmentListener {
        void onClosed();

        void jumpToCouponSelect();
    }

    /**
     * A fragment the system restores has the purchase from its arguments, but no listener.
     */
    public DiscountDetailFragment() {
        listener = null;
    }

    public DiscountDetailFragment(PurchaseInfo purchaseInfo, DiscountDetailFragmentListener listener) {
        this.purchaseInfo = purchaseInfo;
        this.listener = listener;
        Bundle bundle = new Bundle();
        // Putting the purchase in the arguments lets bindBundleByQsPlugin rebuild it when the
        // system recreates the fragment through the no-argument constructor.
        bundle.putSerializable("bundle_key_purchase_info", purchaseInfo);
        setArguments(bundle);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        purchaseInfo = (PurchaseInfo) bundle.getSerializable("bundle_key_purchase_info");
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = (PriceBarBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_shopping_discount_detail, container, false);
        binding.setModel(this);
        // The dim background fades from transparent to opaque over 300 ms as the panel opens.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        binding.darkBackground.setVisibility(View.VISIBLE);
        binding.darkBackground.startAnimation(alphaAnimation);
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refreshViews();
        getMakeUpInfo();
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getFragmentManager();

        // The dim background is hidden at once rather than animated away, while the panel leaves
        // with bottom_out_fast. The listener hears onClosed only when a FragmentManager is present
        // to remove the fragment.
        binding.darkBackground.setVisibility(View.GONE);
        if (manager != null) {
            if (listener != null) listener.onClosed();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_in_fast, R.anim.bottom_out_fast);
            transaction.remove(this);
            transaction.commit();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    private void getMakeUpInfo() {
        // The request is handed to DiscountDetailMakeUpInfoRunnable on the HTTP thread, so the
        // network call stays off the main thread.
        QsThreadPollHelper.runOnHttpThread(new DiscountDetailMakeUpInfoRunnable(this));
    }

    public void getMakeUpInfo_QsThread_0() {
        // With no courses there is nothing to price, so an error is logged and the offer row is
        // hidden instead of sending a request.
        if (purchaseInfo.getClasses() != null && purchaseInfo.getClasses().size() > 0) {
            try {
                ModelCouponInfo bestCoupon = purchaseInfo.getBestCoupon();
                // The best coupon's id, or null when there is none, is sent with the joined course
                // ids. The ids are Base64 encoded with NO_WRAP, so the value carries no line
                // breaks.
                ModelShopingCartMakeupInfo makeUpInfo = createHttpRequest(ShopHttp.class).getShoppingCartMakeUpInfo(bestCoupon == null ? null : bestCoupon.couponId, Base64.encodeToString(ShopCartManager.joinCourseIds(purchaseInfo.getClasses()).getBytes(), Base64.NO_WRAP));
                // An offer is drawn only when the response is present, reports success, has data
                // and names a coupon. In every other case, and when the call throws, the row is
                // hidden.
                if (makeUpInfo == null || !makeUpInfo.isResponseOk() || makeUpInfo.data == null || TextUtils.isEmpty(makeUpInfo.data.couponId)) {
                    hideMakeUpInfo();
                } else {
                    refreshMakeUpInfo(makeUpInfo);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                hideMakeUpInfo();
            }
        } else {
            L.e(initTag(), "getMakeUpInfo error");
            hideMakeUpInfo();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void refreshMakeUpInfo(ModelShopingCartMakeupInfo makeUpInfo) {
        // The offer is drawn through DiscountDetailRefreshMakeUpInfoRunnable posted to the main
        // thread, because the response arrives on the HTTP thread.
        QsThreadPollHelper.post(new DiscountDetailRefreshMakeUpInfoRunnable(this, makeUpInfo));
    }

    /**
     * The row is hidden on the main thread, because the request finished on the HTTP thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void hideMakeUpInfo() {
        binding.classesLayout.setVisibility(View.INVISIBLE);
    }

    public void refreshMakeUpInfo_QsThread_1(ModelShopingCartMakeupInfo makeUpInfo) {
        float fullCoupon = AppUtils.parseFloatSafe(makeUpInfo.data.price);// 满减劵
        float mustBuy = AppUtils.parseFloatSafe(makeUpInfo.data.threshold);// 购买门槛
        float selectedCoupon = 0;
        if (purchaseInfo.getSelectedCoupon() != null)
            selectedCoupon = AppUtils.parseFloatSafe(purchaseInfo.getSelectedCoupon().couponPrice);

        float select = 0;
        if (purchaseInfo.getSelectedCoupon() != null)
            select = AppUtils.parseFloatSafe(purchaseInfo.getSelectedCoupon().couponPrice);
        // Example: a threshold of 200, a cart total of 150, an offer price of 30 and a selected
        // coupon worth 10 give lackPrice 50 and saveMoney 20, so the row shows both amounts. A
        // total of 250 gives lackPrice -50 and hides the row.
        float lackPrice = mustBuy - purchaseInfo.getTotalPrice();// 距离能用优惠券的差价
        float saveMoney = fullCoupon - selectedCoupon;//优惠后便宜的金额

        // The row appears only when the cart is still below the threshold and the offer is worth
        // more than the coupon already chosen. Only then are the coupon id and the missing amount
        // kept for the tap.
        if (saveMoney > 0 && lackPrice - 0 > 0) {
            binding.classesLayout.setVisibility(View.VISIBLE);
            this.makeupCouponId = makeUpInfo.data.couponId;
            makeupPrice = lackPrice;
            binding.makeupLabel.setText(String.format("还差 %s元 ", AppUtils.formatFloatTrimmed(lackPrice)));
            binding.selectedCouponName.setText(String.format("就能多减 %s元", AppUtils.formatFloatTrimmed(saveMoney)));
        } else {
            binding.classesLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Draws the totals from purchaseInfo alone, with no request, in one of three states: no
     * available coupons, coupons but none selected, or a selected coupon whose value is taken off
     * the total.
     */
    private void refreshViews() {
        float totalPrice = purchaseInfo.getTotalPrice();
        binding.allPriceText.setText(String.format("¥ %s", AppUtils.formatFloat(totalPrice)));
        List<ModelCouponInfo> availableCoupons = purchaseInfo.getAvailableCoupons();

        if (availableCoupons == null || availableCoupons.size() <= 0) {
            binding.makeupLayout.setVisibility(View.GONE);
            binding.discountPriceText.setText("无可用");
            binding.discountPriceText.setTextColor(0xFF9A9A9A);
            binding.makeupLessText.setText("-¥ 0.00");
            binding.discountPriceAllText.setText(String.format("¥ %s", AppUtils.formatFloat(totalPrice)));
        } else {
            ModelCouponInfo useCoupon = purchaseInfo.getBestCoupon();
            ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();
            // The best-coupon badge shows only when the selected coupon has the same id as the one
            // getBestCoupon returns.
            binding.bestCouponText.setVisibility((selectedCoupon != null && useCoupon != null && selectedCoupon.couponId.equals(useCoupon.couponId)) ? View.VISIBLE : View.INVISIBLE);
            binding.discountArrow.setVisibility(availableCoupons.size() > 0 ? View.VISIBLE : View.GONE);
            if (selectedCoupon == null) {
                binding.makeupLayout.setVisibility(View.GONE);
                binding.discountPriceText.setText("未使用");
                binding.discountPriceText.setTextColor(0xFF333333);
                binding.makeupLessText.setText("-¥ 0.00");
                binding.discountPriceAllText.setText(String.format("¥ %s", AppUtils.formatFloat(totalPrice)));
            } else {
                binding.makeupLayout.setVisibility(View.VISIBLE);
                binding.discountPriceText.setText(String.format("-¥ %s", AppUtils.formatNumberString(selectedCoupon.couponPrice)));
                binding.discountPriceText.setTextColor(0xFFDC4335);
                binding.priceText.setText(selectedCoupon.couponName);
                ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classesInCoupon = purchaseInfo.getClassesInCoupon(selectedCoupon.couponId);
                // Old course rows are removed first, because this method runs again on each
                // ShopEvent and refresh and would otherwise stack duplicates.
                binding.discountShowLayout.removeAllViews();
                for (ModelOpenVideoDetailJava.InfoModelJava couponClass : classesInCoupon) {
                    TextView textView = new TextView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, (int) getResources().getDimension(R.dimen.width_2), 0, 0);
                    textView.setLayoutParams(params);
                    textView.setLines(1);
                    textView.setTextColor(0xFF333333);
                    // getDimension already returns pixels, so the size is set in PX to avoid
                    // scaling it a second time.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_14));
                    textView.setText(couponClass.courseName);
                    binding.discountShowLayout.addView(textView);
                }
                binding.makeupLessText.setText(String.format("-¥ %s", AppUtils.formatNumberString(selectedCoupon.couponPrice)));
                // The final amount is the total minus the coupon value; for example, 120 with a
                // coupon of 20 shows 100, as formatted by formatFloat.
                binding.discountPriceAllText.setText(String.format("¥ %s", AppUtils.formatFloat(totalPrice - AppUtils.parseFloatSafe(selectedCoupon.couponPrice))));
            }
        }
    }

    @Override
    public void onViewClick(@NonNull View v) {
        // Tapping the container closes the panel the same way as the back key.
        if (v == binding.discountContainer) {
            onBackPressed();
        } else if (v == binding.classesNameLayout) {
            // The arrow's visibility, set by refreshViews, decides whether tapping the coupon row
            // opens coupon selection.
            if (binding.discountArrow.getVisibility() == View.VISIBLE) {
                if (listener != null) listener.jumpToCouponSelect();
            }
        } else if (v == binding.makeupDiscountText) {
            // Only an offer already shown has a coupon id. The makeup screen receives that id, the
            // missing amount and the joined course ids, here not Base64 encoded.
            if (!TextUtils.isEmpty(makeupCouponId)) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_coupon_id", makeupCouponId);
                bundle.putFloat("bundle_key_make_up_price", makeupPrice);
                bundle.putString("bundle_key_class_ids", ShopCartManager.joinCourseIds(purchaseInfo.getClasses()));
                intent2Activity(ClassesMakeUpActivity.class, bundle);
            }
        }
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Subscribe
    public void onEvent(ShopEvent shopEvent) {
        // Redraws only the totals; the offer row keeps its last state until refresh asks the
        // server again.
        refreshViews();
    }

    public void refresh(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
        refresh();
    }

    private void refresh() {
        refreshViews();
        // The old offer's coupon id is dropped before the new request, so a tap during the request
        // does nothing instead of opening the makeup screen with a stale coupon.
        makeupCouponId = null;
        getMakeUpInfo();
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers DiscountDetailEventHandler for ShopEvent; unbindEventByQsPlugin removes this
        // fragment's registrations.
        EventHelper.register(this, new EventHandler[]{new DiscountDetailEventHandler(this, ShopEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public int viewStateInAnimationId() {
        return 0;
    }
}
