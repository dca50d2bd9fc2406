/*
 * Drives the two-card registration screen: an email card whose submission makes the PIN card
 * visible, and a PIN card whose submission ends registration. The success path reads the issued
 * PIN from the backend inherited from AppTest. It then checks that the next screen is the splash,
 * that credential.dat holds the email and the account's server password, and that the
 * validation-complete preference reads "yes". The failure path checks the email format error
 * before any mail is sent, then the wrong-PIN dialog, and that no credential file was written.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;

import com.briredex.citizen.activities.RegistrationActivity;
import com.briredex.citizen.activities.SplashActivity;
import com.briredex.citizen.components.RegistrationCard;
import com.briredex.citizen.databinding.ItemRegistrationCardBinding;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.security.CredentialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTest {

    @Test
    public void emailAndPinStoreTheCredentialsAndOpenTheSplash() throws Exception {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ItemRegistrationCardBinding email = ((RegistrationCard) activity.findViewById(R.id.registrationCard)).binding;
        ItemRegistrationCardBinding pin = ((RegistrationCard) activity.findViewById(R.id.validationCard)).binding;

        email.editText.setText("anna@example.org");
        email.submitButton.performClick();
        // The PIN card only appears once the email submission has been answered, so the test waits
        // for it instead of checking at once.
        waitFor(() -> pin.getRoot().getVisibility() == View.VISIBLE);

        // The backend's last PIN for this address is the one the server issued, so this entry is
        // the valid one.
        pin.editText.setText(backend.lastPin("anna@example.org"));
        pin.submitButton.performClick();

        assertEquals(SplashActivity.class.getName(), waitForNext(activity).getComponent().getClassName());
        assertTrue(new File(activity.getFilesDir(), "credential.dat").exists());
        List<Pair<String, String>> credentials = new CredentialManager(activity).getCredential();
        assertTrue(credentials.contains(new Pair<>("email", "anna@example.org")));
        // The stored password is the account's password as the backend holds it, not the PIN typed
        // above.
        assertTrue(credentials.contains(new Pair<>("password", backend.account("anna@example.org").password)));
        assertEquals("yes", SharedPreferenceHelper.getFromPreferences(activity, "PREFERENCES_VALIDATION_COMPLETE"));
    }

    @Test
    public void malformedEmailAndWrongPinGetTheirMessages() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ItemRegistrationCardBinding email = ((RegistrationCard) activity.findViewById(R.id.registrationCard)).binding;
        ItemRegistrationCardBinding pin = ((RegistrationCard) activity.findViewById(R.id.validationCard)).binding;

        email.editText.setText("anna.example.org");
        email.submitButton.performClick();
        assertEquals(activity.getString(R.string.error_emailformat), email.etWrapper.getError().toString());
        // An empty mail list shows that the format check runs before any request goes out.
        assertFalse(backend.mails.iterator().hasNext());

        email.editText.setText("anna@example.org");
        email.submitButton.performClick();
        waitFor(() -> pin.getRoot().getVisibility() == View.VISIBLE);
        String right = backend.lastPin("anna@example.org");
        // Picks a PIN that surely differs from the issued one: if that was "111111" it sends
        // "222222", otherwise "111111".
        pin.editText.setText(right.equals("111111") ? "222222" : "111111");
        pin.submitButton.performClick();
        waitFor(() -> activity.getString(R.string.error_pininvalid).equals(latestDialogContent()));
        // A rejected PIN must leave no credential file behind.
        assertFalse(new File(activity.getFilesDir(), "credential.dat").exists());
    }
}
