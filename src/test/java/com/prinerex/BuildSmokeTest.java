package com.prinerex;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void appResourcesAreFound() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Font", context.getString(R.string.app_name));
    }
}
