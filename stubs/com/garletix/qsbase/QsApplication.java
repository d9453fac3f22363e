// Stand-in for the QsBase framework (no registry serves it): the application base. It registers
// itself with QsHelper, keeps the activity stack (ScreenHelper) through its own lifecycle
// callbacks, and names the hooks the app overrides.
package com.garletix.qsbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garletix.qsbase.common.debug.DebugConfig;
import com.garletix.qsbase.common.http.HttpInterceptor;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.ScreenHelper;
import com.garletix.qsbase.common.utils.glide.loader.ImageLoadInterceptor;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

public abstract class QsApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override public void onCreate() {
        super.onCreate();
        QsHelper.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ScreenHelper.getInstance().pushActivity(activity);
                QsApplication.this.onActivityCreated(activity, savedInstanceState);
            }

            @Override public void onActivityStarted(Activity activity) {
                QsApplication.this.onActivityStarted(activity);
            }

            @Override public void onActivityResumed(Activity activity) {
                QsApplication.this.onActivityResumed(activity);
            }

            @Override public void onActivityPaused(Activity activity) {
                QsApplication.this.onActivityPaused(activity);
            }

            @Override public void onActivityStopped(Activity activity) {
                QsApplication.this.onActivityStopped(activity);
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                QsApplication.this.onActivitySaveInstanceState(activity, outState);
            }

            @Override public void onActivityDestroyed(Activity activity) {
                ScreenHelper.getInstance().popActivity(activity);
                QsApplication.this.onActivityDestroyed(activity);
            }
        });
    }

    public boolean isDebug() {
        return false;
    }

    public int emptyLayoutId() {
        return 0;
    }

    public int loadingLayoutId() {
        return 0;
    }

    public int errorLayoutId() {
        return 0;
    }

    public DebugConfig getDebugConfig() {
        return null;
    }

    /**
     * The dialog that the screens' loading() shows; null gives the plain one.
     */
    public QsProgressDialog getLoadingDialog() {
        return null;
    }

    public HttpInterceptor registerGlobalHttpInterceptor() {
        return null;
    }

    public ImageLoadInterceptor registerGlobalImgLoadInterceptor() {
        return null;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }
}
