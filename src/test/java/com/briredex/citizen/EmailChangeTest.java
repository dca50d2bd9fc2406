/*
 * Walks the email-change screen. An address already registered is refused and leaves no pending
 * change. A new address brings up the PIN card and records the pending change. A wrong PIN is
 * rejected, and the right one, the PIN the backend sent to the old address, updates the stored
 * address, the stored credential and the backend account.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;

import com.briredex.citizen.activities.EmailChangeActivity;
import com.briredex.citizen.components.RegistrationCard;
import com.briredex.citizen.databinding.ItemRegistrationCardBinding;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.security.CredentialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailChangeTest extends AppTest {

    @Test
    public void newAddressIsConfirmedWithThePinFromTheOldOne() throws Exception {
        synced("kai@example.org");
        // A second account is registered on the backend only, so its address counts as taken.
        backend.signUp("lea@example.org");
        EmailChangeActivity activity = Robolectric.buildActivity(EmailChangeActivity.class).setup().get();
        ItemRegistrationCardBinding email = ((RegistrationCard) activity.findViewById(R.id.registrationCard)).binding;
        ItemRegistrationCardBinding pin = ((RegistrationCard) activity.findViewById(R.id.validationCard)).binding;
        // The subtitle ends with the current address.
        assertTrue(email.subtitle.getText().toString().endsWith(" kai@example.org"));

        email.editText.setText("lea@example.org");
        email.submitButton.performClick();
        // The backend's answer arrives on another thread, so the test runs the main looper until
        // the error dialog shows.
        waitFor(() -> activity.getString(R.string.error_email_taken).equals(latestDialogContent()));
        // No PIN was sent, so the screen would open on the address again.
        assertFalse(SharedPreferenceHelper.preferencesHas(activity, "PREFERENCES_EMAIL_CHANGE_KEY"));

        email.editText.setText("kai.new@example.org");
        email.submitButton.performClick();
        waitFor(() -> pin.getRoot().getVisibility() == View.VISIBLE);
        assertTrue(SharedPreferenceHelper.preferencesHas(activity, "PREFERENCES_EMAIL_CHANGE_KEY"));
        // The PIN is sent to the old address, so it is read from the old account.
        String right = backend.lastPin("kai@example.org");
        // The wrong PIN differs from the right one whatever that is: 111111, or 222222 when 111111
        // is the right one.
        pin.editText.setText(right.equals("111111") ? "222222" : "111111");
        pin.submitButton.performClick();
        waitFor(() -> activity.getString(R.string.error_pininvalid).equals(latestDialogContent()));

        pin.editText.setText(right);
        pin.submitButton.performClick();
        waitFor(() -> activity.getString(R.string.change_email_success).equals(latestDialogContent()));
        // After confirmation, the new address must appear in the preferences, in the stored
        // credential and on the backend.
        assertEquals("kai.new@example.org", SharedPreferenceHelper.getFromPreferences(activity, "PREFERENCES_EMAIL_KEY"));
        assertTrue(new CredentialManager(activity).getCredential().contains(new Pair<>("email", "kai.new@example.org")));
        assertEquals("kai.new@example.org", backend.account("kai.new@example.org").email);
    }
}
