package com.prinerex.shop;

import static com.prinerex.Screens.cartWith;
import static com.prinerex.Screens.click;
import static com.prinerex.Screens.find;
import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.idleUntil;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.receiveCoupons;
import static com.prinerex.Screens.text;
import static com.prinerex.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.prinerex.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartListActivityTest {

    /** The screen's total, beside the list (each row has a price of its own). */
    private static TextView total(ShoppingCartListActivity cart) {
        return cart.findViewById(R.id.vg_normal).findViewById(R.id.tv_price);
    }

    /** Two courses added to the cart are listed, checked and summed; checking out opens the order screen. */
    @Test
    public void addedCoursesAreListedSummedAndCheckedOut() throws Exception {
        logIn("101");
        ShoppingCartListActivity cart = cartWith("401", "402");
        RecyclerView list = cart.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(list).contains("楷书公开课\n临池\n¥ 99.00"));
        assertEquals("合计：¥ 298.00", total(cart).getText().toString());
        assertEquals("（2）", ((TextView) cart.findViewById(R.id.tv_select_count_normal)).getText().toString());

        cart.findViewById(R.id.vg_settle).performClick();
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    /** A course's coupon row (领券) opens the sheet of its coupons over the cart. */
    @Test
    public void aCoursesCouponRowOpensItsCoupons() throws Exception {
        logIn("101");
        ShoppingCartListActivity cart = cartWith("401");
        ((View) find(cart.findViewById(android.R.id.list), "领券").getParent()).performClick();
        idle();
        assertTrue(text((View) cart.findViewById(R.id.v_bg_dark).getParent()).contains("¥60\n满300使用\n满减券\n"));
    }

    /** In manage mode a checked course is deleted from the cart, and the list and count follow. */
    @Test
    public void aCheckedCourseIsRemovedInManageMode() throws Exception {
        logIn("102");
        ShoppingCartListActivity cart = cartWith("401", "402");
        click(cart.getWindow().getDecorView(), "管理");
        RecyclerView list = cart.findViewById(android.R.id.list);
        idle();
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("（1）", ((TextView) cart.findViewById(R.id.tv_select_count_manage)).getText().toString());
        cart.findViewById(R.id.vg_delete).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list).contains("行书精讲"));
    }

    /**
     * The best coupon is taken off the cart's price; in the discount sheet the user picks another
     * coupon for the order by a touch on its name, and the cart's total and the order follow it.
     */
    @Test
    public void aCouponPickedForTheOrderIsTakenOff() throws Exception {
        logIn("104");
        receiveCoupons("451", "452");
        ShoppingCartListActivity cart = cartWith("401", "402", "403");
        View screen = cart.getWindow().getDecorView();
        assertTrue(text(screen).contains("合计：¥ 297.00\n已优惠 ¥60.00"));
        touch(cart.findViewById(R.id.vg_discount_entry));
        idle();
        assertTrue(text(screen).contains("优惠券\n最优\n-¥ 60.00\n"));
        touch(cart.findViewById(R.id.vg_classes_name));
        idle();
        touch(find(cart.findViewById(R.id.vg_list_container), "新人券"));
        idle();
        touch(find(cart.findViewById(R.id.vg_list_container), "确定"));
        idle();
        assertTrue(text(screen).contains("合计：¥ 337.00\n已优惠 ¥20.00"));

        cart.findViewById(R.id.vg_settle).performClick();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> text(order.getWindow().getDecorView()).contains("新人券")));
    }
    /** Back while the coupon sheet opened from the discount detail is up closes that sheet; the detail under it stays. */
    @Test
    public void backClosesTheCouponSheetOverTheDiscountDetail() throws Exception {
        logIn("103");
        receiveCoupons("451", "452");
        ShoppingCartListActivity cart = cartWith("401", "402", "403");
        touch(cart.findViewById(R.id.vg_discount_entry));
        idle();
        touch(cart.findViewById(R.id.vg_classes_name));
        idle();
        cart.onBackPressed();
        idle();
        assertNull(cart.findViewById(R.id.vg_list_container));
        assertTrue(text(cart.getWindow().getDecorView()).contains("优惠券\n最优\n"));
    }

    /** An empty cart says 购物车是空的 under its own bar (选课单, 管理); a course put in the cart since is listed after a pull on those words. */
    @Test
    public void anEmptyCartIsPulledToListACourseAddedSince() throws Exception {
        logIn("105");
        Store store = BackendServer.start().store;
        store.remove("cart", i -> "105".equals(Store.str(i, "user_id")));
        ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
        View screen = cart.getWindow().getDecorView();
        assertTrue(Screens.idleUntil(() -> Screens.shows(screen, "购物车是空的")));
        assertTrue(text(screen), Screens.shows(screen, "选课单"));
        JsonObject added = new JsonObject();
        added.addProperty("user_id", "105");
        added.addProperty("course_id", "401");
        store.insert("cart", added);
        Rect empty = new Rect();
        find(screen, "购物车是空的").getGlobalVisibleRect(empty);
        Screens.stroke(screen, empty.exactCenterX(), empty.exactCenterY(), 0, 20, 15);
        assertTrue(text(screen), Screens.idleUntil(() -> Screens.shows(screen, "楷书公开课")));
    }

    /** A course's coupon sheet, its cart recreated by the system, still lists that course's coupons. */
    @Test
    public void aCoursesCouponSheetStillListsItsCouponsWhenRecreated() throws Exception {
        logIn("101");
        cartWith("401").finish();
        ActivityController<ShoppingCartListActivity> cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup();
        idle();
        ((View) find(cart.get().findViewById(android.R.id.list), "领券").getParent()).performClick();
        idle();
        cart.recreate();
        idle();
        assertTrue(text((View) cart.get().findViewById(R.id.v_bg_dark).getParent()).contains("¥60\n满300使用\n满减券\n"));
    }

    /** The coupon picker over the discount detail, its cart recreated by the system, still lists the user's coupons. */
    @Test
    public void theCouponPickerStillListsTheCouponsWhenRecreated() throws Exception {
        logIn("103");
        receiveCoupons("451", "452");
        cartWith("401", "402", "403").finish();
        ActivityController<ShoppingCartListActivity> cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup();
        idle();
        touch(cart.get().findViewById(R.id.vg_discount_entry));
        idle();
        touch(cart.get().findViewById(R.id.vg_classes_name));
        idle();
        cart.recreate();
        idle();
        assertTrue(text(cart.get().findViewById(R.id.vg_list_container)).contains("新人券"));
    }

    /**
     * The discount detail's offer (还差 2元 to a better coupon) is hidden when, a course unchecked, the server has no
     * better coupon for the user any more; the row changes on the main thread, once the answer has come.
     */
    @Test
    public void anOfferNoLongerFoundIsHiddenOnTheMainThread() throws Exception {
        logIn("102");
        receiveCoupons("451", "452");
        ShoppingCartListActivity cart = cartWith("401", "402");
        touch(cart.findViewById(R.id.vg_discount_entry));
        idle();
        View offer = cart.findViewById(R.id.vg_makeup);
        assertEquals(View.VISIBLE, offer.getVisibility());
        BackendServer.start().store.remove("user_coupons", u -> "102".equals(Store.str(u, "user_id")) && "452".equals(Store.str(u, "coupon_id")));
        long answered = QsThreadPollHelper.getHttpThreadPoll().getCompletedTaskCount();
        RecyclerView list = cart.findViewById(android.R.id.list);
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        for (int i = 0; i < 200 && QsThreadPollHelper.getHttpThreadPoll().getCompletedTaskCount() == answered; i++) Thread.sleep(50);
        assertEquals(View.VISIBLE, offer.getVisibility());
        idle();
        assertEquals(View.INVISIBLE, offer.getVisibility());
    }
}
