/*
 * Defers a call on a WelcomeActivity: the activity and the login response are stored at
 * construction and handed unchanged to the activity when the task runs.
 */
package app.legacy.flow;

import com.prinerex.common.http.model.resp.ModelUserSytaRex;
import com.prinerex.old.WelcomeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Pool task that passes the login response captured at creation to afterSytaRex_QsThread_1.
 */
public class AfterSytaRexTask extends SafeRunnable {
    public WelcomeActivity activity;
    public ModelUserSytaRex loginResult;

    public AfterSytaRexTask(WelcomeActivity activity, ModelUserSytaRex loginResult) {
        this.activity = activity;
        this.loginResult = loginResult;
    }

    @Override
    public void safeRun() throws Exception {
        // Both fields are public, so if one is reassigned before the run, the new value is what
        // gets passed.
        activity.afterSytaRex_QsThread_1( loginResult );
    }
}
