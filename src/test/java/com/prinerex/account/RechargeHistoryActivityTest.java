/*
 * Seeds one order for user 101 straight into the store, logs in as that user and checks that the
 * history screen lists it with its diamond count.
 */
package com.prinerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeHistoryActivityTest {

    /** A paid diamond recharge (set paid here, as no payment can be made) shows in the recharge history. */
    @Test
    public void aPaidRechargeShowsInTheHistory() throws Exception {
        BackendServer server = BackendServer.start();
        JsonObject paid = new JsonObject();
        paid.addProperty("number", "DO-paid");
        paid.addProperty("user_id", "101");
        // The order is stored with status "0" and diamond "300". The row shows the count as "x"
        // followed by that value, so 300 becomes "x300".
        paid.addProperty("status", "0");
        paid.addProperty("diamond", "300");
        paid.addProperty("time", 1767600000000L);
        server.store.insert("orders", paid);
        Screens.logIn("101");
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        // tv_date exists only once a row is laid out, so its presence marks the list as filled.
        assertTrue(Screens.idleUntil(() -> history.findViewById(R.id.tv_date) != null));
        assertEquals("x300", ((TextView) history.findViewById(R.id.tv_diamonds_count)).getText().toString());
    }
}
