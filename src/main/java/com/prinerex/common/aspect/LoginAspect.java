package com.prinerex.common.aspect;

import android.app.Activity;
import android.content.Intent;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.prinerex.R;
import com.prinerex.common.model.UserConfig;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Woven around each @Login method: it runs when a user is logged in; else, by the annotation's
 * noLoginStyle, nothing happens (DO_NOTHING), a toast asks to log in (SHOW_TOAST), or the toast
 * comes with the login screen (SHOW_DIALOG, GO_LOGIN_VIEW). Decompiled woven classes call
 * aspectOf()/getInstance() and checkLogin themselves.
 */
@Aspect
public class LoginAspect {
    private static final String ACTIVITY_ACCOUNT = "com.prinerex.account.AccountActivity";
    private static final LoginAspect INSTANCE = new LoginAspect();

    public static LoginAspect aspectOf() {
        return INSTANCE;
    }

    public static LoginAspect getInstance() {
        return INSTANCE;
    }

    /** SearchFragmentPeopleAdapter stands in woven form already (its own ajc$tjp_0 calls checkLogin). */
    @Around("execution(@com.prinerex.common.aspect.Login * *(..)) && @annotation(login)"
            + " && !within(com.prinerex.function.search.SearchFragmentPeopleAdapter)")
    public Object checkLogin(ProceedingJoinPoint joinPoint, Login login) throws Throwable {
        if (UserConfig.isLogin()) return joinPoint.proceed();
        NotLoginStyle style = login != null ? login.noLoginStyle() : NotLoginStyle.SHOW_DIALOG;
        if (style == NotLoginStyle.DO_NOTHING) return null;
        QsToast.show(R.string.str_old_not_login);
        if (style == NotLoginStyle.SHOW_TOAST) return null;
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity != null) activity.startActivity(new Intent().setClassName(activity, ACTIVITY_ACCOUNT));
        return null;
    }
}
