package com.garletix.qsbase;

import com.garletix.qsbase.common.utils.QsHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: until the manifest names the app's QsApplication, QsHelper gets one wrapped around
 * Robolectric's application.
 */
public final class TestApplications {
    private TestApplications() {
    }

    public static void ensureQsApplication() {
        if (RuntimeEnvironment.getApplication() instanceof QsApplication) return;
        QsHelper.init(new QsApplication() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }
        });
    }
}
