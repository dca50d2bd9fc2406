/*
 * Gates app launch on the user accepting the terms, then runs a startup sync and a Play Store
 * version check side by side before opening the dashboard. onResume calls checkTerms, which either
 * shows the terms dialog or starts makeHTTPCalls. Accepting the terms sends the acceptance to the
 * server, and on success the acceptance is stored and makeHTTPCalls starts. The store check fills
 * storeUpdate and the sync fills forceUpdate, and checkAppVersion acts only once both are set,
 * either showing an update dialog or calling startIntent. A failed server call shows an error
 * dialog that leads either to the retry button or back to the terms dialog.
 */
package com.briredex.citizen.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briredex.citizen.R;
import com.briredex.citizen.databinding.ActivitySplashBinding;
import com.briredex.citizen.databinding.DialogAcceptTermsBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.JSONRequestHelper;
import com.briredex.citizen.helpers.JSONResponseHelper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;

public class SplashActivity extends WaterlooActivity {

    /**
     * Set by startIntent so the dashboard is launched at most once, even though both the update
     * dialog's later button and the no-update branch can reach it.
     */
    private boolean intentStarted = false;
    private ActivitySplashBinding binding;
    /**
     * Null until the Play Store check reports. The failure callback stores false, so a failed
     * check does not hold back checkAppVersion.
     */
    private Boolean storeUpdate = null;
    /**
     * Null until a successful DASHBOARD_DATA sync sets it from minimum_required_app_version. While
     * it is null, checkAppVersion does nothing.
     */
    private Boolean forceUpdate = null;
    private AppUpdaterUtils updaterUtils;
    private androidx.appcompat.app.AlertDialog alertDialog;
    private MaterialDialog errorDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.APP_OPEN, new Bundle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkTerms();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(updaterUtils != null) {
            updaterUtils.stop();
        }
        if(alertDialog != null) {
            alertDialog.dismiss();
        }
        if(errorDialog != null) errorDialog.dismiss();
    }

    /**
     * Terms count as accepted only when the stored value is exactly "ACCEPTED". A missing value
     * reads as not accepted.
     */
    private boolean isTermsAccepted() {
        String privacyAccepted = SharedPreferenceHelper.getFromPreferences(this, "has_accepted_terms");
        return privacyAccepted != null && privacyAccepted.equals("ACCEPTED");
    }

    private void openTermsLink() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TOOLBAR_TITLE, getString(R.string.terms));
        intent.putExtra(WebViewActivity.EXTRA_URL, getResources().getString(R.string.terms_url));
        startActivity(intent);
    }


    private void checkTerms() {
        if(isTermsAccepted()) {
            binding.indicator.show();
            makeHTTPCalls();
        } else {
            showTermsDialog();
        }
    }

    /**
     * Asks the Play Store whether a newer build exists. Both callbacks record storeUpdate and then
     * call checkAppVersion, which proceeds only if the sync has already set forceUpdate.
     */
    private void checkStoreVersion() {
        updaterUtils = new AppUpdaterUtils(this)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(Update update, Boolean isUpdateAvailable) {
                        storeUpdate = isUpdateAvailable;
                        checkAppVersion();
                    }

                    @Override
                    public void onFailed(AppUpdaterError error) {
                        Log.error("CheckVersion", error == null ? "" : error.toString());
                        storeUpdate = false;
                        checkAppVersion();
                    }
                });
        updaterUtils.start();
    }

    private void checkAppVersion() {
        // Waits for both results: whichever of the store check and the sync finishes first returns
        // here with no effect, and the second one carries on. For example, storeUpdate=false
        // arriving before the sync leaves forceUpdate null, so nothing happens until
        // handleSuccessfulSync sets it.
        if(storeUpdate != null && forceUpdate != null) {
            if (storeUpdate || forceUpdate) {
                // For a forced update, -1 replaces the later-button label and null replaces its
                // action, so the user can only go to the store. Otherwise the later button
                // continues to the dashboard.
                MaterialDialog dialog = DialogFactory.buildDialog(this, R.string.attention, R.string.update_available, R.string.button_update,
                        forceUpdate ? -1 : R.string.button_later,
                        (dialog1, which) -> {
                            String appPackageName = getPackageName();
                            // Tries the Play Store app link first and falls back to the browser
                            // URL when no activity handles the market scheme.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName + "&hl=en")));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en")));
                            }
                        },
                        forceUpdate ? null: (dialog2, which2) -> startIntent());
                // Not cancellable, so the dialog can only be left through its buttons.
                dialog.setCancelable(false);
                DialogFactory.safeShow(SplashActivity.this, dialog);
            } else {
                startIntent();
            }
        }
    }

    /**
     * Builds the checkbox label by formatting the terms title into the accept text, then makes
     * that substring a clickable link to openTermsLink.
     */
    private void showTermsDialog() {
        String checkboxText = getResources().getString(R.string.accept_terms_checkbox);
        String termsText = getResources().getString(R.string.terms);
        checkboxText = String.format(checkboxText, termsText);
        SpannableString ss = new SpannableString(checkboxText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTermsLink();
            }
        };
        // indexOf finds the first occurrence of the title in the formatted text, and the span
        // covers exactly its length. The accept-text resource must therefore contain the
        // placeholder for the title to be found.
        int startIndex = checkboxText.indexOf(termsText);
        ss.setSpan(clickableSpan, startIndex, startIndex + termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dialog is built through runOnUiThread, so it runs on the UI thread whichever thread
        // calls showTermsDialog, including the error dialog's button handler.
        runOnUiThread(() -> {
            DialogAcceptTermsBinding dialogBinding = DialogAcceptTermsBinding.inflate(getLayoutInflater());
            dialogBinding.termsLink.setText(ss);
            dialogBinding.termsLink.setMovementMethod(LinkMovementMethod.getInstance());
            alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(R.string.terms_dialog_title)
                    .setMessage(R.string.accept_terms_message)
                    .setView(dialogBinding.getRoot())
                    .setPositiveButton(R.string.android_continue_flow, (dialog, which) -> termsAccepted())
                    .setCancelable(false)
                    .create();
            // An AlertDialog's buttons exist only after it is shown, so the positive button is
            // disabled in the after-show callback. The checkbox listener then ties that button's
            // enabled state to the checked state, so continuing requires ticking the box.
            DialogFactory.safeShow(this, alertDialog, () -> alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false));
            dialogBinding.termsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked));
        });


    }

    /**
     * Forwards the two reading-reminder extras from the launching intent to the dashboard, passing
     * them on as null when they are missing. It then finishes this activity so it leaves the back
     * stack.
     */
    private void startIntent() {
        if(intentStarted) {
            return;
        }
        intentStarted = true;
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("extra_reading_reminder", getIntent().getStringExtra("extra_reading_reminder"));
        intent.putExtra("extra_reading_reminder_org", getIntent().getStringExtra("extra_reading_reminder_org"));
        startActivity(intent);
        finish();
    }

    /**
     * Only sends the acceptance to the server. The preference is written in httpCallSuccess once
     * the TERMS_ACCEPTED call succeeds, and a failure reopens the terms dialog through
     * httpCallFailed.
     */
    private void termsAccepted() {
        Log.fb("Terms accepted");
        HTTPClient.getInstance(this).termsAccepted(this);
    }





    /**
     * Starts the store check and the startup sync together. The sync sends the server timestamp of
     * the last meter sync, which may be null before the first successful sync.
     */
    private void makeHTTPCalls() {
        checkStoreVersion();
        String timestamp = SharedPreferenceHelper.getFromPreferences(this, "PREFERENCES_LAST_SYNC_METERS");
        HTTPClient.getInstance(this).startUpCalls(JSONRequestHelper.buildReadingJson(),timestamp,this);
    }

    @Override
    public void httpCallSuccess(Response response, URLEnum jobDescription) {
        try {
            // The body is read into a string once and then closed, and that same string feeds
            // ApiResponse.
            String responseString = response.body().string();
            response.body().close();
            ApiResponse apiResponse = new ApiResponse(responseString);
            // The parsed response goes to the three-argument overload before the job-specific
            // handling. On a read or parse error, the catch calls that overload with null instead.
            httpCallSuccess(response,jobDescription,apiResponse);
            // Only successful API responses are acted on, and only DASHBOARD_DATA and
            // TERMS_ACCEPTED are handled here; other job types fall through.
            if (apiResponse.wasSuccessFull()) {
                switch (jobDescription) {
                    case DASHBOARD_DATA:
                        handleSuccessfulSync(apiResponse);
                        break;
                    case TERMS_ACCEPTED:
                        SharedPreferenceHelper.storeToPreferences(this, "has_accepted_terms", "ACCEPTED");
                        // The acceptance time is stored as the DateTime's string form, then the
                        // startup calls begin just as they would for a user who had already
                        // accepted.
                        SharedPreferenceHelper.storeToPreferences(this, "terms_accept_date", DateTime.now().toString());
                        makeHTTPCalls();
                        break;
                }
            }
        } catch (JSONException | IOException e) {
            httpCallSuccess(response,jobDescription,null);
            Log.fb(e);
            e.printStackTrace();
        }
    }

    /**
     * Stores each part of the sync payload in turn, then the two sync timestamps, then sets
     * forceUpdate and calls checkAppVersion. The organizations and reading_tasks keys are read
     * without a has check, so if either is absent a JSONException reaches httpCallSuccess's catch
     * and forceUpdate is never set.
     */
    private void handleSuccessfulSync(ApiResponse apiResponse) throws JSONException {
        JSONResponseHelper.syncLocationsAndOrganizations(apiResponse.getPayload().getJSONObject("organizations").toString());
        storeOrganizationGroups(apiResponse);
        storeReadingSources(apiResponse);
        JSONResponseHelper.hardSyncMeters(apiResponse, true);
        JSONResponseHelper.storeRequestedReadings(apiResponse.getPayload().getJSONArray("reading_tasks"));
        storeProfiles(apiResponse);
        JSONResponseHelper.parseStoredNews(apiResponse.getPayload());
        if(apiResponse.getPayload().has("citizen_token_urls")) {
            JSONResponseHelper.storeTokenUrls(apiResponse.getPayload().getJSONArray("citizen_token_urls"));
        }
        // PREFERENCES_LAST_SYNC_CLIENT records device time, while PREFERENCES_LAST_SYNC_METERS
        // records the server's timestamp, which makeHTTPCalls sends with the next sync.
        SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_LAST_SYNC_CLIENT", DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").print(new DateTime()));
        SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_LAST_SYNC_METERS", apiResponse.getServerTimestamp());
        SharedPreferenceHelper.deleteFromPreferences(this, "prefs_push_received");
        if(apiResponse.getPayload().has("minimum_required_app_version")) {
            // The version is compared to "1.8" as text, character by character. For example, "2.0"
            // gives a positive result and forces the update, while "1.8" itself or "1.5" does not.
            forceUpdate = apiResponse.getPayload().getString("minimum_required_app_version").compareTo("1.8") > 0;
        } else {
            forceUpdate = false;
        }
        checkAppVersion();

    }

    /**
     * All three store helpers follow the same pattern: an absent key is skipped, and a
     * JSONException is logged and swallowed, so a bad section does not stop the rest of the sync.
     */
    private void storeReadingSources(ApiResponse apiResponse) {
        if(apiResponse.getPayload().has("reading_sources")) {
            try {
                JSONResponseHelper.storeReadingSources(apiResponse.getPayload().getJSONArray("reading_sources"));
            } catch (JSONException e) {
                Log.fb(e);
                e.printStackTrace();
            }
        }
    }

    private void storeOrganizationGroups(ApiResponse apiResponse) {
        if(apiResponse.getPayload().has("user_organizations")) {
            try {
                JSONResponseHelper.storeOrgWeights(apiResponse.getPayload().getJSONArray("user_organizations"));
            } catch (JSONException e) {
                Log.fb(e);
                e.printStackTrace();
            }
        }
    }

    private void storeProfiles(ApiResponse apiResponse) {
        if(apiResponse.getPayload().has("spaces")) {
            try {
                JSONResponseHelper.syncSpaceChanges(apiResponse.getPayload().getJSONArray("spaces"),this);
            } catch (JSONException e) {
                Log.fb(e);
                e.printStackTrace();
            }
        }
    }


    @Override
    public void httpCallFailed(Call call, int error, String response, URLEnum jobDescription) {
        SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_LAST_SYNC_CLIENT", DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").print(new DateTime()));
        MaterialDialog.SingleButtonCallback defaultButtonAction = (dialog, which) -> {
            binding.retryButton.setVisibility(View.VISIBLE);
            binding.indicator.setVisibility(View.GONE);
        };
        if(response == null) response = getString(R.string.error_unknown);
        // A failed terms submission leads back to the terms dialog; any other failure hides the
        // indicator and shows the retry button.
        MaterialDialog.SingleButtonCallback buttonAction = jobDescription == URLEnum.TERMS_ACCEPTED ? (dialog, which) -> showTermsDialog() : defaultButtonAction;
        errorDialog = DialogFactory.buildDialog(this, getString(R.string.attention), response, R.string.button_ok, buttonAction);
        errorDialog.setCancelable(false);
        // The last callback hides the indicator and shows a toast with the generic error text.
        DialogFactory.safeShow(this, errorDialog, null, () -> {
            binding.indicator.hide();
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Undoes the retry state set by the error dialog's button and runs both startup checks again.
     */
    public void retry(View retry) {
        binding.retryButton.setVisibility(View.GONE);
        binding.indicator.setVisibility(View.VISIBLE);
        makeHTTPCalls();
    }
}
