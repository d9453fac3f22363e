/*
 * Assembles a login screen for a builder: a loading overlay inflated into a FrameLayout and
 * hidden, a custom layout whose main area spans the screen width and its height less 230dp, and a
 * switch-account link that records an event. Text, colour, size and drawable settings follow, and
 * the result of K1 is returned. The context must be able to inflate the app's layouts and load its
 * mipmaps.
 */
package app.sytarex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.utils.EventUploadUtils;

import app.util.AppUtils;
import i.c.a.g.b;

/**
 * 构建一键登录授权页的界面配置
 */
public class LoginDialogFactory {

    public static b createLoginDialog(Context context, int statusHeight, int logoMaginT, int logoMaginB) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //动画加载布局
        FrameLayout animLoadView = new FrameLayout(context);
        //设置加载动画
        View animLoad = inflater.inflate(R.layout.progress_custom, animLoadView, true);
        // With a root and attachToRoot true, inflate returns the root, so animLoad is animLoadView
        // itself; the params, lookups and GONE below all apply to that FrameLayout.
        animLoad.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // A missing view or a non-TextView message id throws here; the stack trace is printed and
        // building goes on without the text.
        try {
            animLoad.findViewById(R.id.vg_content).setVisibility(View.VISIBLE);
            ((TextView) animLoad.findViewById(android.R.id.message)).setText("登录中...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        animLoad.setVisibility(View.GONE);
        Resources res = context.getResources();
        res.getDrawable(R.mipmap.ic_login_logo);
        Drawable btn_login = res.getDrawable(R.mipmap.btn_login);
        Drawable btn_uncheck = res.getDrawable(R.mipmap.ic_checknew_un);
        Drawable btn_check = res.getDrawable(R.mipmap.ic_checknew_ed);
        //自定义VIEW
        LinearLayout mAuthLoginView = (LinearLayout) inflater.inflate(R.layout.view_sytarex_custom, null);
        View lvMain = mAuthLoginView.findViewById(R.id.lv_main);
        ViewGroup.LayoutParams layoutParams = lvMain.getLayoutParams();
        // The cast needs lv_main to sit directly in a LinearLayout; otherwise a ClassCastException
        // ends the method.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        params.width = AppUtils.getScreenWidth();
        //设置屏幕高度-230dp
        params.height = AppUtils.getScreenHeight() - AppUtils.dpToPx(230);
        // If dpToPx(230) gives 690 px, a 1920 px tall screen leaves 1230 px for the main area.
        lvMain.setLayoutParams(params);
        mAuthLoginView.findViewById(R.id.tv_change_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before i.c.a.a.b().a() is called, on every tap of the
                // change-user view.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_切换账号);
                i.c.a.a.b().a();
            }
        });
        b.b_2 builder = new b.b_2();
        builder.Z1("");
        builder.a2(Color.WHITE);
        builder.Y1(true);
        builder.X1(true);
        // Colour literals are ARGB ints with an opaque alpha byte, so 0xFF333333 is a dark grey.
        builder.d2(0xFF333333);
        builder.b2(270);
        builder.c2(120);
        builder.e2(18);
        //设置登录按钮文案
        builder.T1("登录");
        builder.U1(Color.WHITE);
        //设置登录按钮资源图片
        builder.R1(btn_login);
        builder.S1(70);
        builder.V1(18);
        // The two margin parameters go through AppUtils.dpToPxValue rather than being passed raw.
        builder.Q1(AppUtils.dpToPxValue(logoMaginB));
        builder.W1(AppUtils.dpToPxValue(logoMaginT));
        //设置隐私条款相关文字
        builder.i2("我已阅读并同意", "、", "、", "和", "并使用本机号码登录");
        builder.L1(0xFFC7C7C7, 0xFF4682B4);
        builder.g2(8);
        builder.j2(12);
        //checkbox未勾选和勾选的图片
        builder.m2(btn_uncheck);
        builder.O1(btn_check);
        builder.N1(false);
        builder.h2(false);
        //未勾选协议时的提示文字
        builder.f2("如阅读并同意服务条款，请勾选相关选项");
        //隐私协议名称和链接
        builder.M1("用户隐私协议",
                "https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html");
        builder.l2(0xFFC7C7C7);
        builder.k2(300);
        //传入加载中布局
        builder.P1(animLoadView);
        //自定义view
        builder.J1(mAuthLoginView, false, false, null);
        return builder.K1();
    }
}
