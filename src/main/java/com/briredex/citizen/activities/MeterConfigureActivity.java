/*
 * Drives adding a meter, either by scanning a QR code or through a manual step-by-step fragment
 * flow hosted in one placeholder. A QR scan runs through the camera permission check, then the
 * ZXing scanner, then onActivityResult. That method matches the scanned text against stored
 * TokenUrl patterns and sends the resulting token to the server, whose reply arrives in
 * httpCallSuccess or httpCallFailed. The progressDialog field links starting the request with
 * those callbacks, which dismiss it. Manual steps and back navigation are delegated to
 * MeterConfigHelper, and after a successful match senderActivity decides whether to finish back to
 * the caller or open the dashboard.
 */
package com.briredex.citizen.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.briredex.citizen.R;
import com.briredex.citizen.components.MeterConfigListener;
import com.briredex.citizen.databinding.ActivityMeterConfigureBinding;
import com.briredex.citizen.fragments.ConfigureOptionsFragment;
import com.briredex.citizen.fragments.ManualMeterConfigFragment;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.JSONResponseHelper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.MeterConfigHelper;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.TokenUrl;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import config.modules.MetersModule;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class MeterConfigureActivity extends ResetableActivity implements ConfigureOptionsFragment.OnFragmentInteractionListener, MeterConfigListener {

    private ActivityMeterConfigureBinding binding;
    /**
     * Loading dialog created for each QR request and kept here so the HTTP callbacks can dismiss
     * it.
     */
    private MaterialDialog progressDialog;
    /**
     * Set from the sender_activity extra; null means the flow was not opened from SpaceActivity or
     * ComparisonActivity, so leaving after a successful match opens the dashboard instead of
     * finishing.
     */
    private Class senderActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMeterConfigureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Log.fb("Create meter");
        // Assigned before the toolbar setup calls below, which work on this layout's toolbar.
        itemToolbar = binding.itemToolbar;
        setupToolbar(R.string.navigation_meter_setup);
        backArrowAnimationSetup();
        viewSetup();
        setSenderActivity();
    }
    @Override
    public void onBackPressed() {
        MeterConfigHelper.onBackPressed(this, this);
    }

    /**
     * Handles the result of the QR code scan.
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // A cancelled scan or a result meant for another request goes to super instead.
        if(resultCode == RESULT_OK && result != null) {
            String qrCodeData = result.getContents();
            String readingQrCode = parseWaterlooQRCode(qrCodeData);
            // Null means no stored TokenUrl pattern matched the scanned text.
            if (readingQrCode == null) {
                MaterialDialog qrDialog = DialogFactory.buildDialog(this, R.string.attention, R.string.qr_dectected_invalid, R.string.button_ok);
                DialogFactory.safeShow(this, qrDialog);

            } else {
                loadMeterFromQRData(readingQrCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request code 1 is the one qrScanButtonClicked uses for the camera permission.
        if (requestCode == 1) {
            // An empty grantResults array, as from an interrupted request, is treated as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQRActivity();
            } else if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Snackbar.make(binding.getRoot(), getString(R.string.permission_camera_needed), Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.android_permission_grant, view -> {
                            openSettingsPage();
                        }).show();
            } else {
                // The rationale flag is true here, so re-entering qrScanButtonClicked shows the
                // rationale snackbar, whose button requests the permission again.
                qrScanButtonClicked();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void qrScanButtonClicked() {
        Log.fb("Automatic setup");
        // Verify that the Camera permission has been granted or request it if it is not.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ){
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Enabling the user to press enable button and snack the camera activity.
                Snackbar.make(binding.getRoot(), getString(R.string.permission_camera_needed), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.android_permission_grant), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Request the camera permission again.
                                ActivityCompat.requestPermissions(MeterConfigureActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        1);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
        } else {
            startQRActivity();
        }
    }
    @Override
    public void manualButtonClicked() {
        Log.fb("Manual setup");
        // The up arrow lets the manual step be left through onOptionsItemSelected, which routes to
        // the same MeterConfigHelper back handling.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Null meter and id start the manual flow as a new meter.
        getSupportFragmentManager().beginTransaction().replace(R.id.configureFragmentPlaceHolder, ManualMeterConfigFragment.newInstance(null, null)).commit();
    }
    /*
     *  PRIVATE METHODS
     */

    private void viewSetup() {
        // The options screen with the QR choice is only offered when the meters module allows
        // automatic setup; otherwise the manual flow opens directly.
        Fragment configFragment = MetersModule.shared.canSetupAutomatically?ConfigureOptionsFragment.newInstance():ManualMeterConfigFragment.newInstance(null, null);
        getSupportFragmentManager().beginTransaction().add(R.id.configureFragmentPlaceHolder, configFragment).commit();
    }

    private void setSenderActivity() {
        // Any failure while reading the extra is logged and leaves senderActivity null.
        try {
            String senderClass = getIntent().getStringExtra("sender_activity");
            if (SpaceActivity.class.getName().equals(senderClass))
                senderActivity = SpaceActivity.class;
            else if (ComparisonActivity.class.getName().equals(senderClass))
                senderActivity = ComparisonActivity.class;
        } catch (Exception e) {
            Log.fb(e);
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showMoreMetersDialog() {
        // One button leaves the flow after the meter was added; the other only closes the dialog
        // so the user can add another meter.
        MaterialDialog moreMetersDialog = DialogFactory.buildDialog(
                this,
                R.string.meter_add_success,
                R.string.android_meter_setup_more,
                R.string.android_continue_flow,
                R.string.create_choice_header,
                (dialog, which) -> {
                    if(senderActivity == null){
                        Intent intent = new Intent(this, DashboardActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so the dashboard
                        // becomes the only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // Finishing returns to the sender activity below this one.
                        finish();
                    }
                },
                (dialog, which) -> {
                    dialog.dismiss();
                });

        DialogFactory.safeShow(this, moreMetersDialog);
    }

    private void startQRActivity() {
        List<String> qrCodeFormats = new ArrayList<>();
        // Only QR codes are accepted by the scanner.
        qrCodeFormats.add(BarcodeFormat.QR_CODE.toString());
        IntentIntegrator integrator = new IntentIntegrator(this)
                .setPrompt(getString(R.string.choice_qr_scan))
                .setDesiredBarcodeFormats(qrCodeFormats)
                .setBeepEnabled(false)
                .setCaptureActivity(CaptureActivityPortrait.class)
                .setOrientationLocked(false);
        // The scan result is delivered to onActivityResult.
        integrator.initiateScan();
    }

    private String parseWaterlooQRCode(String data) {
        // All TokenUrl rows are read from the database and the first that matches wins, so list
        // order decides when several patterns match; an empty table yields null.
        List<TokenUrl> tokenUrls = TokenUrl.listAll(TokenUrl.class);
        for (TokenUrl tokenUrl : tokenUrls) {
            if (tokenUrl.matches(data)) {
                return tokenUrl.getToken(data);
            }
        }
        return null;
    }

    private void loadMeterFromQRData(String token) {
        // The dialog is stored in the field before the request so the callbacks can dismiss it.
        progressDialog = DialogFactory.buildLoadingDialog(this, R.string.android_wait, R.string.loading_subtitle_metersetup);
        DialogFactory.safeShow(this, progressDialog);
        Log.debug("loadMeterFromQRData: "+token);
        // This activity is the callback, so the reply comes back to httpCallSuccess or
        // httpCallFailed.
        HTTPClient.getInstance(this).loadQRCodeMeter(token, this);
    }

    /**
     * Http callback and it's handling
     */
    @Override
    public void httpCallSuccess(Response response, URLEnum urlEnum) {
        try {
            // The body is read once into a string and closed; everything after works on the parsed
            // ApiResponse.
            String jsonResponse = response.body().string();
            response.body().close();
            ApiResponse apiResponse = new ApiResponse(jsonResponse);
            httpCallSuccess(response, urlEnum, apiResponse);
            if (apiResponse.wasSuccessFull()) {
                Bundle bundle = new Bundle();
                // manual_setup false marks this match as coming from the QR path.
                bundle.putBoolean("manual_setup", false);
                FirebaseAnalytics.getInstance(this).logEvent("match_meter", bundle);

                // Without a payload no local data changes, but the sync timestamp below is still
                // stored.
                if (apiResponse.hasPayload()) {
                    JSONResponseHelper.hardSyncMeters(apiResponse, false);
                    // A missing reading_tasks array throws JSONException, which the catch below
                    // handles.
                    JSONResponseHelper.storeRequestedReadings(apiResponse.getPayload().getJSONArray("reading_tasks"));
                    storeOrganizationGroups(apiResponse);
                }
                // The server's timestamp is recorded as the last meter sync time.
                SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_LAST_SYNC_METERS", apiResponse.getServerTimestamp());
                dismissProgressDialog();
                showMoreMetersDialog();
            } else {
                dismissProgressDialog();
                handleFailedCall(apiResponse);
            }

        } catch (Exception e) {
            // On any failure the parsed-response overload is still called, with null.
            httpCallSuccess(response, urlEnum, null);
            Log.fb(e);
            response.body().close();
        }
    }

    private void storeOrganizationGroups(ApiResponse apiResponse) {
        // user_organizations is optional; a malformed array is logged without failing the
        // callback.
        if(apiResponse.getPayload().has("user_organizations"))
        {
            try {
                //todo: make this on the background thread
                //abstract it with other incoming calls
                JSONResponseHelper.storeOrgWeights(apiResponse.getPayload().getJSONArray("user_organizations"));
            } catch (JSONException e) {
                Log.fb(e);
                e.printStackTrace();
            }
        }
    }

    private void handleFailedCall(ApiResponse apiResponse) {
        String errorMessage = apiResponse.getMessage();
        // A non-empty server message is shown as is; otherwise the code picks the text, e.g. 403
        // with an empty message shows citizen_meter_qr_owned, and 500 shows error_unknown.
        if (errorMessage==null || errorMessage.isEmpty()) {
            switch (apiResponse.getResponseCode()){
                case 401:
                    errorMessage = getString(R.string.citizen_match_failed);
                    break;
                case 402:
                    errorMessage = getString(R.string.error_meter_duplicate);
                    break;
                case 403:
                    errorMessage = getString(R.string.citizen_meter_qr_owned);
                    break;
                default:
                    errorMessage = getString(R.string.error_unknown);
            }
        }
        MaterialDialog errorDialog = DialogFactory.buildDialog(this, R.string.attention, errorMessage, R.string.button_ok);
        DialogFactory.safeShow(this, errorDialog);
    }

    @Override
    public void httpCallFailed(Call call, int responseCode, String errorMsg, URLEnum urlEnum) {
        dismissProgressDialog();
        // A null error message falls back to the generic unknown-error text.
        String dialogMessage = errorMsg == null? getString(R.string.error_unknown) : errorMsg;
        MaterialDialog errorDialog = DialogFactory.buildDialog(this, R.string.attention, dialogMessage, R.string.button_ok);
        DialogFactory.safeShow(this, errorDialog);
    }

    @Override
    public void httpCallbackReset() {
        // The loading dialog is closed before the parent's reset runs.
        dismissProgressDialog();
        super.httpCallbackReset();
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void resetFlow() {
        Fragment configFragment = MetersModule.shared.canSetupAutomatically?ConfigureOptionsFragment.newInstance():ManualMeterConfigFragment.newInstance(null, null);
        // Unlike viewSetup this uses replace, so whatever step is showing is swapped for the first
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.configureFragmentPlaceHolder, configFragment).commit();
    }

    @Override
    public void nextStep(Meter meter, Meter predecessor, Long meterId) {
        // The placeholder id tells the helper where to swap in the next step.
        MeterConfigHelper.nextStep(this, R.id.configureFragmentPlaceHolder, meter, predecessor, meterId);
    }

    @Override
    public void previousStep() {
        MeterConfigHelper.previousStep(this);
    }
}
