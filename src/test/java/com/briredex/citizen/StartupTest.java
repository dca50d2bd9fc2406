/*
 * Drives the app's startup screen under Robolectric against the in-process backend in three runs:
 * accepting the terms and finishing the first sync, a sync that fails once and is retried, and an
 * account the server no longer knows. Each test signs an address up and sets backend and
 * preference state first, and builds SplashActivity only after that, so the splash's startup sees
 * that state. Started activities are read from the activity shadow's queue of intents, and dialogs
 * from ShadowDialog's latest dialog, so each step checks what the step before produced.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.DashboardActivity;
import com.briredex.citizen.activities.DispatchActivity;
import com.briredex.citizen.activities.RegistrationActivity;
import com.briredex.citizen.activities.ResetActivity;
import com.briredex.citizen.activities.SplashActivity;
import com.briredex.citizen.activities.WebViewActivity;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.Country;
import com.briredex.citizen.models.News;
import com.briredex.citizen.models.Organization;
import com.briredex.citizen.models.ReadingSource;
import com.briredex.citizen.models.Space;
import com.briredex.citizen.models.TokenUrl;
import com.briredex.citizen.models.Wording;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTest {

    /**
     * Writes the preference value that termsThenSyncOpenTheDashboard finds after Continue is
     * pressed, so the other tests start past the terms dialog without going through it.
     */
    private static void acceptTerms() {
        SharedPreferenceHelper.storeToPreferences(RuntimeEnvironment.getApplication(), "has_accepted_terms", "ACCEPTED");
    }

    /**
     * Native graphics gives the dialog's views real measured sizes, which the width and
     * window-position checks below depend on; the other tests check no layout and keep the default
     * mode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void termsThenSyncOpenTheDashboard() throws Exception {
        signedUp("ben@example.org");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView link = terms.findViewById(R.id.terms_link);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(splash.getString(R.string.terms_url), web.getStringExtra(WebViewActivity.EXTRA_URL));

        Button accept = terms.getButton(DialogInterface.BUTTON_POSITIVE);
        // Continue stays disabled until the box is ticked, which the assertion after
        // setChecked(true) confirms.
        assertFalse(accept.isEnabled());
        // On screen (native graphics wraps text as a phone does): the acceptance text has room
        // beside its box, and Continue lies inside the dialog.
        assertTrue(link.getWidth() > link.getLineHeight());
        int[] at = new int[2];
        accept.getLocationInWindow(at);
        // The button's top in window coordinates plus its height gives its bottom edge; a bottom
        // at or above the decor view's height means Continue is not cut off.
        assertTrue(accept.getHeight() > 0 && at[1] + accept.getHeight() <= terms.getWindow().getDecorView().getHeight());
        CheckBox checkbox = terms.findViewById(R.id.terms_checkbox);
        checkbox.setChecked(true);
        assertTrue(accept.isEnabled());
        accept.performClick();

        // Continue has to store the acceptance in preferences and send the opt-in request, which
        // sets termsAccepted on the backend account, before the sync ends on the dashboard.
        assertEquals(DashboardActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
        assertEquals("ACCEPTED", SharedPreferenceHelper.getFromPreferences(splash, "has_accepted_terms"));
        assertTrue(backend.account("ben@example.org").termsAccepted);
        // What the first sync stores, from the stand-in's seed and the new account.
        assertEquals(2, Country.count(Country.class));
        assertEquals(3, Organization.count(Organization.class));
        assertEquals(2, Wording.count(Wording.class));
        assertEquals(6, ReadingSource.count(ReadingSource.class));
        assertEquals(1, TokenUrl.count(TokenUrl.class));
        assertEquals(1, Space.getActiveSpaces().size());
        assertEquals(2, News.count(News.class));
        assertTrue(SharedPreferenceHelper.preferencesHas(splash, "PREFERENCES_LAST_SYNC_METERS"));
    }

    @Test
    public void failedSyncShowsTheErrorThenRetryButton() throws Exception {
        signedUp("ben@example.org");
        // One outage makes the backend answer the next request with HTTP 503 and count down to
        // zero, so only the first sync fails and the retry reaches the dashboard.
        backend.outages = 1;
        acceptTerms();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.retryButton);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        // While the error dialog is shown, the retry button stays hidden; it appears only once the
        // dialog's positive action is pressed.
        assertEquals(View.GONE, retry.getVisibility());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        assertEquals(DashboardActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
    }

    @Test
    public void serverResetLeavesTheAppAtRegistration() throws Exception {
        signedUp("ben@example.org");
        // Clearing the backend drops the account that signedUp made, so the app's stored
        // credentials match no account and authenticated requests get HTTP 409.
        backend.reset();
        acceptTerms();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The wait ends only when the latest dialog shows the reset_now text, the message the
        // splash gives once the server reports the account gone.
        waitFor(() -> splash.getString(R.string.reset_now).equals(latestDialogContent()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent reset = shadowOf(splash).getNextStartedActivity();
        assertEquals(ResetActivity.class.getName(), reset.getComponent().getClassName());

        // ResetActivity is built from the intent the splash started; once set up, it has removed
        // credential.dat and the terms preference and passes on to DispatchActivity, which sends
        // the user to registration.
        ResetActivity resetActivity = Robolectric.buildActivity(ResetActivity.class, reset).setup().get();
        assertFalse(new File(resetActivity.getFilesDir(), "credential.dat").exists());
        assertNull(SharedPreferenceHelper.getFromPreferences(resetActivity, "has_accepted_terms"));
        Intent dispatch = shadowOf(resetActivity).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), dispatch.getComponent().getClassName());
        DispatchActivity dispatchActivity = Robolectric.buildActivity(DispatchActivity.class, dispatch).setup().get();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(dispatchActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
