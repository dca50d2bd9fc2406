package com.briredex.citizen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.security.CredentialManager;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the app as Android does, its content providers before its screens, pointed at the
 * backend stand-in, with no state left from an earlier test in the HTTP client singleton.
 */
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startApp() throws Exception {
        backend = Backend.shared();
        backend.reset();
        DeviceKeyStore.install();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.briredex.citizen.firebaseinitprovider");
        HTTPClient.client = null;
    }

    /** A device registered as the registration screen leaves it, with the terms still to accept. */
    protected Backend.Account signedUp(String email) throws Exception {
        Backend.Account account = backend.signUp(email);
        Context app = RuntimeEnvironment.getApplication();
        new CredentialManager(app).storeCredential(Arrays.asList(new Pair<>("email", email), new Pair<>("password", account.password)));
        SharedPreferenceHelper.storeToPreferences(app, "PREFERENCES_EMAIL_KEY", email);
        SharedPreferenceHelper.storeToPreferences(app, "PREFERENCES_VALIDATION_COMPLETE", "yes");
        return account;
    }

    /** Runs the main thread until the condition holds, as the app's HTTP answers come on others. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("Timed out");
    }

    /** The text of the dialog shown last, or null when it has none. */
    protected static String latestDialogContent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getContentView() != null) {
            return ((MaterialDialog) dialog).getContentView().getText().toString();
        }
        return null;
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
