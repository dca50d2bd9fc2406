/*
 * Exercises the settings screen for an account set up by synced(EMAIL), clicking rows and
 * following the intents and dialogs they produce. Rows are looked up by the position of their
 * SettingsType in SettingsModule.shared.settings, so the order on screen must match that list. The
 * tests cover navigation to other screens and to web pages, and choosing a reminder cycle that is
 * both stored and scheduled. They also cover the confirmation dialogs before logout and account
 * deletion, where deletion also removes the account from the backend.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.EmailChangeActivity;
import com.briredex.citizen.activities.ResetActivity;
import com.briredex.citizen.activities.SettingsActivity;
import com.briredex.citizen.activities.SplashActivity;
import com.briredex.citizen.activities.WebViewActivity;
import com.briredex.citizen.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import config.SettingsType;
import config.modules.SettingsModule;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    private static final String EMAIL = "jana@example.org";

    /**
     * The adapter position is the type's index in the shared settings list; a type missing from
     * that list gives -1.
     */
    private View row(SettingsActivity settings, SettingsType type) {
        return item(settings.findViewById(R.id.container), SettingsModule.shared.settings.indexOf(type));
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call must follow
     * the click that started it, in the same order.
     */
    private static String started(SettingsActivity settings) {
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndPages() throws Exception {
        synced(EMAIL);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Twelve rows are expected, and the version label shows "1.8.63".
        assertEquals(12, ((RecyclerView) settings.findViewById(R.id.container)).getAdapter().getItemCount());
        assertEquals("1.8.63", ((TextView) settings.findViewById(R.id.versionTV)).getText().toString());

        row(settings, SettingsType.changeEmail).findViewById(R.id.buttonLL).performClick();
        assertEquals(EmailChangeActivity.class.getName(), started(settings));
        row(settings, SettingsType.about).findViewById(R.id.buttonLL).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(settings.getString(R.string.about_url), about.getStringExtra(WebViewActivity.EXTRA_URL));
        row(settings, SettingsType.acknowledgement).findViewById(R.id.buttonLL).performClick();
        Intent acknowledgements = shadowOf(settings).getNextStartedActivity();
        assertEquals("legal", acknowledgements.getStringExtra(WebViewActivity.EXTRA_DOC_NAME));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, acknowledgements).setup().get();
        // The doc name "legal" loads the English page from the app's assets in the web view.
        assertEquals("file:///android_asset/legal_en.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.htmlView)).getLastLoadedUrl());

        row(settings, SettingsType.sync).findViewById(R.id.buttonLL).performClick();
        assertEquals(SplashActivity.class.getName(), started(settings));
        // Syncing reopens the splash and finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void remindersAreChosenStoredAndScheduled() throws Exception {
        synced(EMAIL);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(settings.getString(R.string.off), ((TextView) row(settings, SettingsType.reminders).findViewById(R.id.detail)).getText().toString());

        row(settings, SettingsType.reminders).findViewById(R.id.buttonLL).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 0 is the weekly choice, saved as "w".
        choice.setSelectedIndex(0);
        choice.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("w", SharedPreferenceHelper.getFromPreferences(settings, "PREFERENCES_REMINDER_CYCLE_KEY"));
        AlarmManager alarms = (AlarmManager) settings.getSystemService(android.content.Context.ALARM_SERVICE);
        // The weekly choice leaves five alarms scheduled.
        assertEquals(5, shadowOf(alarms).getScheduledAlarms().size());
        // After the choice, the row's detail text changes from off to weekly.
        assertEquals(settings.getString(R.string.weekly), ((TextView) row(settings, SettingsType.reminders).findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void logoutAndDeleteAccountConfirmThenReset() throws Exception {
        synced(EMAIL);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(settings, SettingsType.logout).findViewById(R.id.buttonLL).performClick();
        assertEquals(settings.getString(R.string.settings_logout_sure), latestDialogContent());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After confirmation, logout starts the reset screen at once.
        assertEquals(ResetActivity.class.getName(), started(settings));

        row(settings, SettingsType.deleteAccount).findViewById(R.id.buttonLL).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Deletion involves the backend, so the test waits for the next started activity instead
        // of reading it at once.
        waitFor(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(ResetActivity.class.getName(), next[0].getComponent().getClassName());
        // After deletion the backend no longer knows the account.
        assertNull(backend.account(EMAIL));
    }
}
