package com.prinerex.shop;

import static com.prinerex.Screens.cartWith;
import static com.prinerex.Screens.click;
import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartListActivityTest {

    /** The screen's total, beside the list (each row has a price of its own). */
    private static TextView total(ShoppingCartListActivity cart) {
        ViewGroup screen = (ViewGroup) cart.findViewById(R.id.check_all).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.tv_price) return (TextView) screen.getChildAt(i);
        }
        return null;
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

    /** In manage mode a checked course is deleted from the cart, and the list and count follow. */
    @Test
    public void aCheckedCourseIsRemovedInManageMode() throws Exception {
        logIn("102");
        ShoppingCartListActivity cart = cartWith("401", "402");
        click(cart.getWindow().getDecorView(), "管理");
        RecyclerView list = cart.findViewById(android.R.id.list);
        idle();
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("（1）", ((TextView) cart.findViewById(R.id.tv_select_count_manage)).getText().toString());
        cart.findViewById(R.id.vg_delete).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list).contains("行书精讲"));
    }
}
