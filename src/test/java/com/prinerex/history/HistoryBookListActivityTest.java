package com.prinerex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garletix.qsbase.common.http.HttpHelper;
import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryBookListActivityTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The copybooks a user practised are listed; clearing them asks first and leaves the list empty. */
    @Test
    public void practisedCopybooksAreListedAndCleared() throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("book_id", "203");
        record.addProperty("user_id", "104");
        BackendServer.start().store.insert("records", record);
        UserConfig.getInstance().updateUserInfo(HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew("104"));
        HistoryBookListActivity history = Robolectric.buildActivity(HistoryBookListActivity.class).setup().get();
        idle();
        assertEquals(1, history.mFragment.getData().size());
        assertEquals("天道酬勤", history.mFragment.getData().get(0).book_text);
        history.findViewById(R.id.tv_actionbar_right).performClick();
        idle();
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                withText(((DialogFragment) f).getDialog().getWindow().getDecorView(), "清空").performClick();
            }
        }
        idle();
        assertEquals("练习记录已清空", ShadowToast.getTextOfLatestToast());
        assertTrue(history.mFragment.getData().isEmpty());
    }
}
