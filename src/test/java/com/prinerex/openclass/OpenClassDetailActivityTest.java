package com.prinerex.openclass;

import static com.prinerex.Screens.click;
import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.prinerex.R;
import com.prinerex.openclass.fragment.OpenClassPayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OpenClassDetailActivityTest {

    /**
     * An open class's detail shows the course; enrolling lists its lessons to pay for, the pay page
     * opens, and the stand-in answers unpaid when the user says it was paid.
     */
    @Test
    public void enrollingInAClassIsAnsweredUnpaid() throws Exception {
        logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenClassDetailActivity.class).putExtra("bk_class_id", "401");
        OpenClassDetailActivity detail = Robolectric.buildActivity(OpenClassDetailActivity.class, intent).setup().get();
        idle();
        String shown = text(detail.getWindow().getDecorView());
        assertTrue(shown.contains("楷书公开课\n主讲：临池\n") && shown.contains("¥99.00 参加课程"));
        detail.findViewById(R.id.tv_enroll).performClick();
        Intent enroll = shadowOf(detail).getNextStartedActivity();
        assertEquals(OpenClassPayActivity.class.getName(), enroll.getComponent().getClassName());

        // a phone with WeChat, which the class is paid through
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<OpenClassPayActivity> pay = Robolectric.buildActivity(OpenClassPayActivity.class, enroll).setup();
        idle();
        assertTrue(text(pay.get().getWindow().getDecorView()).contains("报名课程 ¥99.00"));
        pay.get().findViewById(R.id.vg_btn_buy).performClick();
        idle();
        assertEquals(OpenClassPayH5Activity.class.getName(), shadowOf(pay.get()).getNextStartedActivity().getComponent().getClassName());
        pay.pause().resume();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment askIfPaid = (DialogFragment) pay.get().getSupportFragmentManager().findFragmentByTag("CommonDialog");
        assertTrue(text(askIfPaid.getView()).contains("是否完成付款？"));
        click(askIfPaid.getView(), "已完成付款");
        idle();
        assertEquals("购买失败，请检查是否付款成功并返回刷新", ShadowToast.getTextOfLatestToast());
    }

    /** A pay check that the server answers with an error (here an order it does not know) says so and closes the pay screen's loading (it stayed). */
    @Test
    public void aPayCheckAnsweredWithAnErrorClosesTheLoading() throws Exception {
        logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenClassPayActivity.class).putExtra("bk_class_id", "401");
        OpenClassPayActivity pay = Robolectric.buildActivity(OpenClassPayActivity.class, intent).setup().get();
        idle();
        OpenClassPayFragment lessons = (OpenClassPayFragment) pay.getSupportFragmentManager().getFragments().get(0);
        lessons.getPresenter().checkPayOrder("0", false);
        idle();
        assertEquals("网络或服务器异常，请返回刷新", ShadowToast.getTextOfLatestToast());
        assertFalse(lessons.isShowLoadingDialog());
    }

    /** A pay link that no app on the phone opens says so, and the pay page stays when the user comes back to it (it closed). */
    @Test
    public void aPayLinkNoAppOpensLeavesThePayPageOpen() throws Exception {
        logIn("101");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenClassPayH5Activity.class).putExtra("bk_url", "about:blank");
        ActivityController<OpenClassPayH5Activity> page = Robolectric.buildActivity(OpenClassPayH5Activity.class, intent).setup();
        android.webkit.WebView web = page.get().findViewById(R.id.web_pay);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp");
        assertEquals("未找到可以打开该链接的应用", ShadowToast.getTextOfLatestToast());
        page.pause().resume();
        assertFalse(page.get().isFinishing());
    }
}
