package com.briredex.citizen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.SplashActivity;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.security.CredentialManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the app as Android does, the content providers of its manifest before its screens,
 * pointed at the backend stand-in, with no state left from an earlier test in the HTTP client
 * singleton.
 */
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startApp() throws Exception {
        backend = Backend.shared();
        backend.reset();
        DeviceKeyStore.install();
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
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

    /**
     * A registered device that has accepted the terms and run the startup sync, as the splash
     * screen leaves it; returns the intent the splash screen opens the dashboard with.
     */
    protected Intent synced(String email, String... qrTokens) throws Exception {
        signedUp(email);
        for (String token : qrTokens) {
            backend.scan(email, token);
        }
        SharedPreferenceHelper.storeToPreferences(RuntimeEnvironment.getApplication(), "has_accepted_terms", "ACCEPTED");
        return waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Lays out the list so that its items exist, and returns the view of the item at position. */
    protected static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the item view at position to the item at another, as a scrolled list recycles it. */
    @SuppressWarnings("unchecked")
    protected static View recycled(RecyclerView list, int position, int other) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(item(list, position));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, other);
        return holder.itemView;
    }

    /**
     * Runs the main thread, its clock included, until the condition holds, as the app's HTTP
     * answers come on other threads and some screens wait a moment before they call.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("Timed out; last dialog: " + latestDialogContent());
    }

    /** Waits until a dialog shown after the first shownBefore ones has closed again. */
    protected static void waitForDialogGone(int shownBefore) {
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shownBefore && !ShadowDialog.getLatestDialog().isShowing());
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
