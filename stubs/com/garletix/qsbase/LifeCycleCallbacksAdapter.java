// Stand-in for the QsBase framework (no registry serves it): activity lifecycle callbacks with
// empty bodies, so a caller overrides only those it needs.
package com.garletix.qsbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifeCycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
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
