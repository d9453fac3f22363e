package com.prinerex.shop;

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
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.shop.cart2.ShopCartManager;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartListActivityTest {

    private static ModelOpenVideoDetailJava.InfoModelJava course(String id) {
        ModelOpenVideoDetailJava.InfoModelJava course = new ModelOpenVideoDetailJava.InfoModelJava();
        course.courseId = id;
        return course;
    }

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
        ArrayList<ModelOpenVideoDetailJava.InfoModelJava> courses = new ArrayList<>();
        courses.add(course("401"));
        courses.add(course("402"));
        ShopCartManager.getInstance().addToCart(courses, null);
        idle();

        ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
        idle();
        RecyclerView list = cart.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(list).contains("楷书公开课\n临池\n¥ 99.00"));
        assertEquals("合计：¥ 298.00", total(cart).getText().toString());
        assertEquals("（2）", ((TextView) cart.findViewById(R.id.tv_select_count_normal)).getText().toString());

        cart.findViewById(R.id.vg_settle).performClick();
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }
}
