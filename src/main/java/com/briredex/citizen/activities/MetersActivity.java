/*
 * Lists the stored meters in a RecyclerView and lets the user delete one or start adding a new
 * one. onResume reloads meters from the database each time the screen is shown, so meters added in
 * MeterConfigureActivity appear on return. A delete is confirmed in a dialog and sent to the
 * server behind a loading dialog. On success the payload is synced into the database and the list
 * rebuilt, which also dismisses the dialog. The progressDialog field links the delete request with
 * the callbacks that close it.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.R;
import com.briredex.citizen.components.MeterAdapter;
import com.briredex.citizen.databinding.ActivityMetersBinding;
import com.briredex.citizen.databinding.ContentMetersBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.JSONRequestHelper;
import com.briredex.citizen.helpers.JSONResponseHelper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MetersActivity extends DrawerActivity implements View.OnClickListener{

    private ContentMetersBinding content;
    /**
     * Backs the adapter; the row position stored in each view's tag indexes into this list, so it
     * must be the list handed to the adapter.
     */
    private List<Meter> meters;
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityMetersBinding binding = ActivityMetersBinding.inflate(getLayoutInflater());
        // drawer and menuBinding are assigned before super.onCreate, so they are already set when
        // DrawerActivity's onCreate runs.
        drawer = binding.getRoot();
        setContentView(drawer);
        content = binding.content;
        menuBinding=binding.menu;
        super.onCreate(savedInstanceState);
        Log.fb("Meters");
        itemToolbar = content.itemToolbar;
        setupToolbar(R.string.sidemenu_meters);
        drawerSetup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMeters();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawer.openDrawer(Gravity.LEFT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadMeters() {
        // Sugar ORM loads every meter ordered by the successor column.
        meters = Meter.listAll(Meter.class, "successor");

        // runOnUiThread keeps the view work on the UI thread when this runs from the HTTP
        // callback; a new adapter is built each time.
        this.runOnUiThread(() -> {
            content.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // This activity is the row click listener, so clicks land in onClick for deletion.
            content.recyclerView.setAdapter(new MeterAdapter(this, meters, this));
            dismissProgressDialog();
        });
    }

    public void fabClicked(View view){
        Log.fb("Fab clicked");
        // No sender_activity extra is passed, so after a successful match MeterConfigureActivity
        // opens the dashboard.
        Intent intent = new Intent(this, MeterConfigureActivity.class);
        startActivity(intent);

    }

    /**
     * Meter delete stuff
     */

    private void deleteMeter(Meter meter) {
        Log.fb("Delete clicked");
        progressDialog = DialogFactory.buildLoadingDialog(this, R.string.android_wait, R.string.android_meter_deleting);
        DialogFactory.safeShow(this, progressDialog);
        HTTPClient.getInstance(this).deleteMeter(meter, JSONRequestHelper.buildReadingJson(), this);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Nulling the field makes later dismiss calls from loadMeters, failures or reset a
            // no-op.
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        //Get location of the meter
        int position = Integer.parseInt(String.valueOf(view.getTag()));
        Meter meter = meters.get(position);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.attention)
                .content(getString(R.string.meter_delete_sure) + " " + meter.getMeterName())
                .negativeText(R.string.button_cancel)
                .positiveText(R.string.button_delete)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    deleteMeter(meter);
                });

        DialogFactory.safeShow(this, builder);
    }

    /**
     * Http callback and it's handling
     */
    @Override
    public void httpCallSuccess(Response response, URLEnum urlEnum) {
        try {
            String jsonResponse = response.body().string();
            ApiResponse apiResponse = new ApiResponse(jsonResponse);
            httpCallSuccess(response, urlEnum, apiResponse);

            if (apiResponse.wasSuccessFull()) {
                if (apiResponse.hasPayload()) {
                    // Payload meters are synced into the database before the list is rebuilt from
                    // it.
                    JSONResponseHelper.hardSyncMeters(apiResponse, false);
                }
                SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_LAST_SYNC_METERS", apiResponse.getServerTimestamp());
                // loadMeters also dismisses the loading dialog on the UI thread.
                loadMeters();
            } else {
                dismissProgressDialog();
                handleFailedCallbacks(apiResponse);

            }
        } catch (IOException e) {
            httpCallSuccess(response, urlEnum, null);
            Log.fb(e);
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    private void handleFailedCallbacks(ApiResponse apiResponse) {
        String errorMessage = apiResponse.getMessage();
        if (errorMessage==null || errorMessage.isEmpty())
            errorMessage = getString(R.string.error_unknown);
        DialogFactory.showInformationDialog(this, getString(R.string.attention), errorMessage);
    }

    @Override
    public void httpCallFailed(Call call, int responseCode, String errorMsg, URLEnum urlEnum) {
        dismissProgressDialog();
        String dialogMessage = errorMsg == null? getString(R.string.error_unknown) : errorMsg;
        // This error dialog is built without the OK-button argument the other screens pass.
        MaterialDialog errorDialog = DialogFactory.buildDialog(this, R.string.attention, dialogMessage);
        DialogFactory.safeShow(this, errorDialog);
    }

    @Override
    public void httpCallbackReset() {
        dismissProgressDialog();
        super.httpCallbackReset();
    }
}
