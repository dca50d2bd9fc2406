/*
 * Shows SettingsModule's rows inside the side menu and acts on the SettingsType tapped. Sync,
 * reminders, logout and account deletion get their own handling; every other type opens an
 * activity, a URL or a bundled document. Logout and deletion pass through a confirmation dialog
 * first. Deletion shows a loading dialog and calls the server, and a successful answer leads to
 * ResetActivity, which wipes local data. The progressDialog field links deleteAccount to the
 * callbacks, and each callback dismisses it only if it has been set.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.R;
import com.briredex.citizen.components.SettingsAdapter;
import com.briredex.citizen.databinding.ActivitySettingsBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.ReadingReminder;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import config.SettingsType;
import config.modules.SettingsModule;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lists SettingsModule's rows and acts on the one tapped.
 */
public class SettingsActivity extends DrawerActivity {

    /**
     * Kept in a field because the reminder dialog's callback refreshes the list through it.
     */
    private ActivitySettingsBinding binding;
    /**
     * Null until an account deletion starts; every dismissal checks for null first.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drawer and menuBinding are set before super.onCreate; itemToolbar must be set before
        // setupToolbar, which reads it.
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        drawer = binding.getRoot();
        setContentView(drawer);
        menuBinding = binding.menu;
        super.onCreate(savedInstanceState);
        Log.fb("Settings");
        itemToolbar = binding.itemToolbar;
        setupToolbar(R.string.sidemenu_settings);
        drawerSetup();

        binding.content.container.setLayoutManager(new LinearLayoutManager(this));
        binding.content.container.setAdapter(new SettingsAdapter(this, SettingsModule.shared.settings));
        try {
            // Shows the installed version name; if the package info lookup fails, the error is
            // logged and the text stays as laid out.
            binding.content.versionTV.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.fb(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button opens the side menu instead of going back.
            drawer.openDrawer(Gravity.LEFT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void settingClicked(SettingsType item) {
        Log.fb("Setting " + item);
        // Each of the four cases returns, so only the other types reach the navigation checks
        // below.
        switch (item) {
            case sync:
                // The startup sync runs again on the splash screen, which then opens the dashboard.
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                return;
            case reminders:
                chooseReminderCycle();
                return;
            case logout:
                // Logout makes no server call; it only resets local data through ResetActivity.
                confirm(R.string.settings_logout_sure, () -> startActivity(new Intent(this, ResetActivity.class)));
                return;
            case deleteAccount:
                confirm(R.string.settings_delete_account_sure, this::deleteAccount);
                return;
        }
        // Precedence is activity, then URL, then resource, and -1 marks an absent id; a type with
        // none of the three does nothing.
        if (item.getNavigationActivity() != null) {
            startActivity(new Intent(this, item.getNavigationActivity()));
        } else if (item.getNavigationUrl() != -1) {
            openWebView(WebViewActivity.EXTRA_URL, getString(item.getNavigationUrl()), item);
        } else if (item.getNavigationResource() != -1) {
            // A resource names a document that ships with the app.
            openWebView(WebViewActivity.EXTRA_DOC_NAME, getString(item.getNavigationResource()), item);
        }
    }

    private void openWebView(String extra, String value, SettingsType item) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The toolbar title comes from the setting, and the extra key tells WebViewActivity
        // whether the value is a URL or a document name.
        intent.putExtra(WebViewActivity.EXTRA_TOOLBAR_TITLE, getString(item.getTitleId()));
        intent.putExtra(extra, value);
        startActivity(intent);
    }

    private void chooseReminderCycle() {
        // The dialog lists its rows in this same order, so which maps 0 to weekly, 1 to monthly
        // and 2 to off.
        ReadingReminder.Cycle[] cycles = {ReadingReminder.Cycle.weekly, ReadingReminder.Cycle.monthly, ReadingReminder.Cycle.off};
        ReadingReminder.Cycle current = ReadingReminder.Cycle.from(SharedPreferenceHelper.getFromPreferences(this, "PREFERENCES_REMINDER_CYCLE_KEY"));
        DialogFactory.safeShow(this, new MaterialDialog.Builder(this)
                .title(R.string.title_reading_reminder)
                .items(getString(R.string.weekly), getString(R.string.monthly), getString(R.string.off))
                .itemsCallbackSingleChoice(current.ordinal(), (dialog, view, which, text) -> {
                    // The chosen cycle is stored before the reminders are rescheduled, then the
                    // rows are redrawn; returning true accepts the choice.
                    SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_REMINDER_CYCLE_KEY", cycles[which].value);
                    ReadingReminder.setupLocalNotifications(this);
                    binding.content.container.getAdapter().notifyDataSetChanged();
                    return true;
                })
                .positiveText(R.string.button_choose)
                .negativeText(R.string.button_cancel));
    }

    private void confirm(int contentRes, Runnable action) {
        // OK runs the action and cancel passes null, so cancelling only closes the dialog.
        DialogFactory.safeShow(this, DialogFactory.buildDialog(this, R.string.attention, contentRes, R.string.button_ok,
                R.string.button_cancel, (dialog, which) -> action.run(), null));
    }

    private void deleteAccount() {
        // Kept in progressDialog so that whichever callback answers can dismiss it.
        progressDialog = DialogFactory.buildLoadingDialog(this, R.string.android_wait, -1);
        DialogFactory.safeShow(this, progressDialog);
        HTTPClient.getInstance(this).deleteAccount(this);
    }

    @Override
    public void httpCallSuccess(Response response, URLEnum url) {
        try {
            // Every successful answer here is treated as the deletion result; the body is read
            // once and closed.
            ApiResponse apiResponse = new ApiResponse(response.body().string());
            response.body().close();
            httpCallSuccess(response, url, apiResponse);
            if (apiResponse.wasSuccessFull()) {
                dismissProgressDialog();
                // The progress dialog goes first, then ResetActivity clears the task, this screen
                // included.
                startActivity(new Intent(this, ResetActivity.class));
            } else {
                // API failures take the same path as transport failures, using the server's code
                // and message.
                httpCallFailed(null, apiResponse.getResponseCode(), apiResponse.getMessage(), url);
            }
        } catch (IOException e) {
            Log.fb(e);
            // An unreadable body is reported as null, then shown as code 500 with no message,
            // which gives the generic error text.
            httpCallSuccess(response, url, null);
            httpCallFailed(null, 500, null, url);
        }
    }

    @Override
    public void httpCallFailed(Call call, int httpCode, String errorMsg, URLEnum url) {
        dismissProgressDialog();
        // A null or empty message falls back to the generic error text.
        DialogFactory.safeShow(this, DialogFactory.buildDialog(this, R.string.attention,
                errorMsg == null || errorMsg.isEmpty() ? getString(R.string.error_unknown) : errorMsg, R.string.button_ok));
    }

    @Override
    public void httpCallbackReset() {
        // The loading dialog is closed before the base class shows its reset dialog.
        dismissProgressDialog();
        super.httpCallbackReset();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
