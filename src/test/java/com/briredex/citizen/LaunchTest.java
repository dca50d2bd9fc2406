/*
 * Checks that a launch through the app's launcher entry, with no account yet, makes the dispatch
 * screen start registration next.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;



import com.briredex.citizen.activities.DispatchActivity;
import com.briredex.citizen.activities.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void freshInstallRoutesToRegistration() {
        // The intent comes from the package manager, so the test goes through the manifest's
        // launcher entry and not through a hand-built intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.briredex.citizen");
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class, launcher).setup().get();
        // Only the intent that the dispatch screen started is checked; Robolectric does not go on
        // to run the registration screen.
        Intent next = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
    }
}
