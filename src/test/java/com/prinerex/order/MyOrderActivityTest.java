package com.prinerex.order;

import static com.prinerex.Screens.cartWith;
import static com.prinerex.Screens.click;
import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.receiveCoupons;
import static com.prinerex.Screens.find;
import static com.prinerex.Screens.tapInDialog;
import static com.prinerex.Screens.text;
import static com.prinerex.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.prinerex.shop.ShoppingCartListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * A course checked out from the cart is paid on the order screen: the pay page opens, the
     * stand-in answers unpaid, and the order is listed as waiting for payment, with the list's end
     * marked under it (an empty next page had left 加载中...); its row opens its detail.
     */
    @Test
    public void anUnpaidOrderIsListedAsWaitingForPayment() throws Exception {
        logIn("103");
        ShoppingCartListActivity cart = cartWith("402");
        cart.findViewById(R.id.vg_settle).performClick();

        ActivityController<OrderDetailActivity> order = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
        idle();
        click(order.get().getWindow().getDecorView(), "去支付");
        idle();
        assertEquals(OpenClassPayH5Activity.class.getName(), shadowOf(order.get()).getNextStartedActivity().getComponent().getClassName());
        order.pause().resume();
        idle();
        DialogFragment askIfPaid = (DialogFragment) order.get().getSupportFragmentManager().findFragmentByTag("CommonDialog");
        assertTrue(text(askIfPaid.getView()).contains("是否完成付款？"));
        click(askIfPaid.getView(), "否");
        idle();
        assertEquals("支付未成功", ShadowToast.getTextOfLatestToast());

        Intent waiting = new Intent(order.get(), MyOrderActivity.class).putExtra(MyOrderActivity.BK_SHOW_INDEX, 1);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, waiting).setup().get();
        idle();
        View page = orders.getViewPagerAdapter().getModelPager(1).fragment.getView();
        assertTrue(text(page), text(page).endsWith("待支付\n行书精讲\n临池\n¥ 199.00\n合计：¥ 199.00\n没有更多了\n"));
        ((ListView) page.findViewById(android.R.id.list)).getChildAt(0).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        OrderDetailActivity shown = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        idle();
        String detailShown = text(shown.getWindow().getDecorView());
        assertTrue(detailShown, detailShown.contains("等待支付") && detailShown.contains("钻石抵扣\n账户余额0.00钻石\n获取钻石"));
        assertTrue(detailShown.contains(detail.getStringExtra(OrderDetailActivity.BK_ORDER_NUM)));
    }

    /** A user with no orders opens the order list on its empty layout (暂无订单), not on a blank page; a pull on it lists an order made since. */
    @Test
    public void anEmptyOrderTabShowsItsEmptyLayout() throws Exception {
        logIn("105");
        server.BackendServer.start().store.remove("orders", o -> "105".equals(server.Store.str(o, "user_id")));
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View tab = orders.getViewPagerAdapter().getModelPager(0).fragment.getView();
        Screens.idleUntil(() -> Screens.shows(tab, "暂无订单"));
        assertEquals("暂无订单\n", text(tab));
        HttpHelper.getInstance().create(OpenClassHttp.class).getOpenClassPayOrderRelease("402", "[4021]", "1");
        android.graphics.Rect empty = new android.graphics.Rect();
        find(tab, "暂无订单").getGlobalVisibleRect(empty);
        Screens.stroke(orders.getWindow().getDecorView(), empty.exactCenterX(), empty.exactCenterY(), 0, 20, 15);
        assertTrue(text(tab), Screens.idleUntil(() -> Screens.shows(tab, "行书精讲")));
    }

    /** A waiting order canceled from its detail by touch reads 已取消 at the top of that detail (the status part was hidden once it could not be paid). */
    @Test
    public void aCanceledOrderShowsItsStatus() throws Exception {
        logIn("104");
        String order = HttpHelper.getInstance().create(OpenClassHttp.class).getOpenClassPayOrderRelease("402", "[4021]", "1").data.orderNumber;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra(OrderDetailActivity.BK_ORDER_NUM, order);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Screens.idleUntil(() -> Screens.shows(detail.getWindow().getDecorView(), "取消订单"));
        touch(find(detail.getWindow().getDecorView(), "取消订单"));
        tapInDialog("确定");
        assertTrue(text(detail.findViewById(R.id.vg_order_status)), text(detail.findViewById(R.id.vg_order_status)).contains("已取消"));
    }

    /** A coupon picked on the order screen by touch is the one the screen then takes off (the screen kept showing the best one). */
    @Test
    public void aCouponPickedOnTheOrderScreenIsTakenOff() throws Exception {
        logIn("105");
        receiveCoupons("451", "452");
        ShoppingCartListActivity cart = cartWith("401", "402", "403");
        cart.findViewById(R.id.vg_settle).performClick();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> Screens.shows(order.getWindow().getDecorView(), "-¥ 60.00"));
        View coupon = find(order.getWindow().getDecorView(), "-¥ 60.00");
        coupon.requestRectangleOnScreen(new android.graphics.Rect(0, 0, coupon.getWidth(), coupon.getHeight()), true);
        touch(coupon);
        Screens.idleUntil(() -> Screens.shows(order.findViewById(R.id.vg_list_container), "新人券"));
        touch(find(order.findViewById(R.id.vg_list_container), "新人券"));
        touch(find(order.findViewById(R.id.vg_list_container), "确定"));
        Screens.idleUntil(() -> text(order.getWindow().getDecorView()).contains("实付款：\n¥ 337.00"));
        String shown = text(order.getWindow().getDecorView());
        assertTrue(shown, shown.contains("新人券\n-¥ 20.00") && shown.contains("实付款：\n¥ 337.00"));
    }
}
