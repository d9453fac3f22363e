/*
 * Walks a diamond recharge on the account screen for user 101. The balance and the first recharge
 * good load, and a touch on the good opens a dialog whose pay button creates an order and starts
 * the payment page. Resuming the screen then leads to a check that finds the order unpaid. The
 * test ends by opening the recharge agreement dialog.
 */
package com.prinerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.openclass.OpenClassPayH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    /**
     * My account shows the balance and the recharge goods; a touch on a good and a recharge make an order and open the
     * payment page, and back on the screen the order is checked: it is unpaid, and the app says so.
     */
    @Test
    public void balanceAndGoodsShowAndARechargeStaysUnpaid() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("101");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = controller.get();
        // vg_recharge_0 exists only once the goods list is filled from the server's answer, so the
        // checks below wait for it.
        assertTrue(Screens.idleUntil(() -> account.findViewById(R.id.vg_recharge_0) != null));
        assertEquals("10", Screens.text(account, R.id.tv_diamonds_count));
        assertEquals("钻石 x60", Screens.text(account, R.id.tv_diamonds_count_0));
        assertEquals("6.0元", Screens.text(account, R.id.tv_recharge_money_0));

        Screens.touch(account.findViewById(R.id.vg_recharge_0));
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_pay).performClick();
        assertTrue(Screens.idleUntil(() -> app.peekNextStartedActivity() != null));
        android.content.Intent pay = app.getNextStartedActivity();
        assertEquals(OpenClassPayH5Activity.class.getName(), pay.getComponent().getClassName());
        // Exactly one order of user 101 for 60 diamonds shows that the single tap made a single
        // order. Its number ties that order to the payment page's URL.
        java.util.List<com.google.gson.JsonObject> orders = server.store.where("orders", o -> "101".equals(Store.str(o, "user_id")) && "60".equals(Store.str(o, "diamond")));
        assertEquals(1, orders.size());
        assertTrue("the pay page of the order", pay.getStringExtra("bk_url").endsWith("/pay/" + Store.str(orders.get(0), "number") + ".html"));

        // Pausing and resuming reproduces leaving for the payment page and coming back, which is
        // when the screen asks whether payment was made.
        controller.pause().resume();
        Screens.tapInDialog("是");
        Screens.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // The balance stays at 10 because the order was never paid.
        assertEquals("10", Screens.text(account, R.id.tv_diamonds_count));

        Screens.touch(Screens.withText(account, "《充值协议》"));
        Screens.tapInDialog("我知道了"); // the agreement's text is read from the app's assets
    }
}
