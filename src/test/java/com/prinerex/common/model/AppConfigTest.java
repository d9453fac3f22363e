/*
 * Checks that AppConfig's login id persists across instances by clearing its static APP_CONFIG
 * field with reflection, so getInstance must build a fresh object from stored state.
 */
package com.prinerex.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garletix.qsbase.TestApplications;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Before
    public void application() {
        // Runs before each test, ahead of any AppConfig use.
        TestApplications.ensureQsApplication();
    }

    /**
     * A new AppConfig, as after a restart, reads what the last one committed.
     */
    private static AppConfig restart() throws Exception {
        Field instance = AppConfig.class.getDeclaredField("APP_CONFIG");
        instance.setAccessible(true);
        // A null target sets the static field; clearing it makes the next getInstance call create
        // a new instance.
        instance.set(null, null);
        return AppConfig.getInstance();
    }

    @Test
    public void loginIdSurvivesARestartUntilLogout() throws Exception {
        AppConfig.getInstance().setLoginId("101");
        AppConfig config = restart();
        assertTrue(config.isLogin());
        assertEquals("101", config.getLoginId());

        config.logout();
        // The instance built after logout must read the logged-out state.
        assertFalse(restart().isLogin());
    }
}
