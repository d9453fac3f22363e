/*
 * Drives the coupon screens for a logged-in user through the shared Screens helpers, calling
 * idle() after each action so that queued main-thread work such as server replies and toasts has
 * run before anything is asserted. A coupon is received on its single page and then read back from
 * the usable and other tabs of the coupon list, and its discount is checked in a cart. Its rule is
 * also opened inside the cart's coupon picker, and the list must come back after the activity is
 * recreated.
 */
package com.prinerex.coupon;

import static com.prinerex.Screens.cartWith;
import static com.prinerex.Screens.click;
import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.receiveCoupons;
import static com.prinerex.Screens.text;
import static com.prinerex.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.shop.ShoppingCartListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    /**
     * A coupon is received on its page, is then listed among the usable coupons, and the cart
     * takes it off the price of a course it serves.
     */
    @Test
    public void aReceivedCouponIsListedAndTakenOffTheCartsPrice() throws Exception {
        logIn("104");
        // The single coupon page reads which coupon to show from the couponId extra, so the intent
        // carries it before buildActivity.
        Intent couponPage = new Intent(RuntimeEnvironment.getApplication(), CouponSingleActivity.class).putExtra("couponId", "451");
        CouponSingleActivity coupon = Robolectric.buildActivity(CouponSingleActivity.class, couponPage).setup().get();
        idle();
        View screen = coupon.getWindow().getDecorView();
        // The whole decor view's text is joined by newlines; the receive button must still carry
        // its unclaimed label here.
        assertTrue(text(screen).contains("¥20\n满50使用\n新人券\n有效期 2026.1.1 至 2100.1.1\n立即领取\n"));
        click(screen, "立即领取");
        idle();
        // The toast and the now visible tag are the two signs on the page that receiving
        // succeeded.
        assertEquals("恭喜，抢到了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.iv_coupon_tag).getVisibility());

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        idle();
        // Pager 0 holds the usable coupons and pager 1 the other list; the new coupon must show in
        // the first and not the second.
        assertTrue(text(coupons.getViewPagerAdapter().getModelPager(0).fragment.getView()).contains("¥20\n满50元可用\n新人券"));
        assertFalse(text(coupons.getViewPagerAdapter().getModelPager(1).fragment.getView()).contains("新人券"));

        ShoppingCartListActivity cart = cartWith("401");
        // The cart holds only course 401, and the discount line shows that the received coupon's
        // 20 was taken off its total.
        assertTrue(text(cart.getWindow().getDecorView()).contains("合计：¥ 79.00\n已优惠 ¥20.00"));
    }

    /** In the order's coupon picker a coupon's rule arrow says ▼; a touch on that word opens the rule, and the word turns to ▲ with its arrow. */
    @Test
    public void aTouchOnACouponsRuleWordOpensTheRuleAndTurnsTheWord() throws Exception {
        logIn("105");
        receiveCoupons("451", "452");
        ShoppingCartListActivity cart = cartWith("401", "402", "403");
        // The discount entry opens the picker, and the classes row is touched next, before any
        // coupon row is looked up in vg_list_container.
        touch(cart.findViewById(R.id.vg_discount_entry));
        idle();
        touch(cart.findViewById(R.id.vg_classes_name));
        idle();
        View coupon = cart.findViewById(R.id.vg_list_container).findViewById(R.id.vg_coupon_row);
        TextView word = coupon.findViewById(R.id.tv_rule_arrow_word);
        assertEquals("▼", word.getText().toString());
        // Collapsed state: the word shows ▼ and is not rotated.
        assertEquals(0f, word.getRotation(), 0f);
        touch(word);
        idle();
        // A max line count of Integer.MAX_VALUE means the rule text is no longer clipped, and the
        // word's rotation of -180 turns its arrow.
        assertEquals(Integer.MAX_VALUE, ((TextView) coupon.findViewById(R.id.tv_more_info)).getMaxLines());
        assertEquals(-180f, word.getRotation(), 0f);
    }

    /** The usable coupons' tab, recreated by the system, still lists the usable coupons. */
    @Test
    public void theUsableTabStillListsUsableCouponsWhenRecreated() throws Exception {
        logIn("105");
        receiveCoupons("451");
        ActivityController<CouponActivity> coupons = Robolectric.buildActivity(CouponActivity.class).setup();
        idle();
        // recreate takes the activity through destroy and a new create, so the tab's content must
        // come back without a second setup call.
        coupons.recreate();
        idle();
        assertTrue(text(coupons.get().getWindow().getDecorView()).contains("¥20\n满50元可用\n新人券"));
    }
}
