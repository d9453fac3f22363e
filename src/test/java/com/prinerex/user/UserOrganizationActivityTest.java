/*
 * Logs in as 101, starts the organization screen with an intent naming organization o1, lets
 * queued work run, then gathers the whole window's text and looks for the expected lines.
 */
package com.prinerex.user;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserOrganizationActivityTest {

    /** An organization's page shows its name and description over the teachers it validated. */
    @Test
    public void theOrganizationShowsItsTeachers() throws Exception {
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOrganizationActivity.class).putExtra("bk_organization_id", "o1");
        UserOrganizationActivity organization = Robolectric.buildActivity(UserOrganizationActivity.class, intent).setup().get();
        Screens.idle();
        String shown = Screens.text(organization.getWindow().getDecorView());
        // Each expected piece ends in a newline, so the name and description must be consecutive
        // lines of the gathered text; the full text is the failure message.
        assertTrue(shown, shown.contains("书法协会\n书法爱好者的组织\n"));
        assertTrue(shown, shown.contains("临池\n5 门课程\n"));
    }
}
