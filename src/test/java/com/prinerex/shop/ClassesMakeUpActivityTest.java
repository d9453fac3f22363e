/*
 * Tests the cart's make-up flow for user 103, who holds coupons 451 and 452, with courses 401 and
 * 402 in the cart. The discount sheet offers a bigger coupon just out of reach, and its 去凑单 button
 * starts ClassesMakeUpActivity. That screen is built from the captured intent, a course is picked
 * and confirmed, and the cart screen still open underneath must show the new total.
 */
package com.prinerex.shop;

import static com.prinerex.Screens.cartWith;
import static com.prinerex.Screens.click;
import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.receiveCoupons;
import static com.prinerex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassesMakeUpActivityTest {

    /**
     * A coupon whose threshold is a little above the cart's total is offered in the discount sheet;
     * a course picked among the make-up classes reaches it, and the cart takes the larger coupon off.
     */
    @Test
    public void madeUpClassesAreAddedAndTheLargerCouponTakenOff() throws Exception {
        logIn("103");
        receiveCoupons("451", "452");
        ShoppingCartListActivity cart = cartWith("401", "402");
        View screen = cart.getWindow().getDecorView();
        // 278 shown with 20 off means 298 before any coupon; 298 + 2 = 300 is the threshold the
        // sheet names next.
        assertTrue(text(screen).contains("合计：¥ 278.00\n已优惠 ¥20.00"));
        cart.findViewById(R.id.vg_discount_entry).performClick();
        idle();
        // The larger coupon takes 40 more than the current one, 60 in all.
        assertTrue(text(screen).contains("还差 2元 \n就能多减 40元\n去凑单"));
        click(screen, "去凑单");
        Intent makeUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassesMakeUpActivity.class.getName(), makeUp.getComponent().getClassName());

        ClassesMakeUpActivity classes = Robolectric.buildActivity(ClassesMakeUpActivity.class, makeUp).setup().get();
        idle();
        RecyclerView list = classes.findViewById(android.R.id.list);
        assertTrue(text(list).contains("隶书入门\n临池\n¥ 59.00\n"));
        // A course already in the cart is not offered again.
        assertFalse(text(list).contains("楷书公开课"));
        View confirm = classes.findViewById(R.id.vg_confirm);
        // Confirm stays disabled until a course row is checked.
        assertFalse(confirm.isEnabled());
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        idle();
        assertEquals("加入成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(classes.isFinishing());
        // The cart updates without being reopened: 298 + 59 = 357, and 357 − 60 = 297.
        assertTrue(text(screen).contains("合计：¥ 297.00\n已优惠 ¥60.00"));
        // the open sheet names the coupon now taken off and offers no more make-up
        assertTrue(text(screen), text(screen).contains("-¥ 60.00\n满减券\n") && !text(screen).contains("去凑单"));
    }
}
