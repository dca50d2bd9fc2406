/*
 * Collects where a meter belongs and sends it to the server. A MeterLocationData picker reports
 * back through MeterLocationData.Listener, and once an organization is chosen a hidden
 * MeterCustomerData form is shown with that organization's wording and PIN rule. Save validates
 * both and copies their values onto the meter before sendMeter, which skip calls directly. The
 * HttpCallback methods close sendMeter's progress dialog, store the server's answer and tell the
 * host to finish.
 */
package com.briredex.citizen.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.R;
import com.briredex.citizen.components.MeterConfigListener;
import com.briredex.citizen.components.MeterCustomerData;
import com.briredex.citizen.components.MeterLocationData;
import com.briredex.citizen.databinding.FragmentManualMeterLocationBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.JSONRequestHelper;
import com.briredex.citizen.helpers.JSONResponseHelper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.Organization;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.HttpCallback;
import com.briredex.citizen.networking.URLEnum;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Second step of the manual meter setup: the meter's country, municipality and organization, with
 * the customer number and service PIN that organization asks for. Saving sends the meter to the
 * server, a new one with addmeter and a known one with editmeter, and stores the meters the
 * server answers with.
 */
public class ManualMeterLocationFragment extends Fragment implements MeterLocationData.Listener, HttpCallback {

    private static final String METER_PARAM = "qr_meter";
    private static final String PREDECESSOR_PARAM = "predecessor";
    private static final String METER_ID_PARAM = "meter_id";

    private Meter meter;
    private Meter predecessor;
    private MeterConfigListener mListener;
    private FragmentManualMeterLocationBinding binding;
    private MeterLocationData locationData;
    private MeterCustomerData customerData;
    private MaterialDialog progressDialog;

    /**
     * @param meter       the meter from the first step, not stored yet
     * @param predecessor the meter this one replaces, may be null
     * @param meterId     id of a stored meter to link instead of the given one, may be null
     */
    public static ManualMeterLocationFragment newInstance(Meter meter, Meter predecessor, Long meterId) {
        ManualMeterLocationFragment fragment = new ManualMeterLocationFragment();
        Bundle args = new Bundle();
        args.putParcelable(METER_PARAM, meter);
        args.putParcelable(PREDECESSOR_PARAM, predecessor);
        // The id is only put when given, so onCreate's default of -1 marks its absence.
        if (meterId != null) {
            args.putLong(METER_ID_PARAM, meterId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was made through newInstance, which
        // these reads rely on.
        meter = getArguments().getParcelable(METER_PARAM);
        predecessor = getArguments().getParcelable(PREDECESSOR_PARAM);
        long id = getArguments().getLong(METER_ID_PARAM, -1);
        // A stored meter found by id overrides the parceled one.
        if (id != -1) {
            meter = Meter.findById(Meter.class, id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentManualMeterLocationBinding.inflate(inflater, container, false);

        // The picker gets this fragment as its listener, so its changes come back through the
        // Listener methods below.
        locationData = new MeterLocationData(getContext(), this);
        ((ViewGroup) binding.locationSelectionCard.getChildAt(0)).addView(locationData);

        // The customer data fields appear once an organization is chosen.
        customerData = new MeterCustomerData(getContext());
        customerData.setVisibility(View.GONE);
        binding.customerDataLL.addView(customerData);

        // Save fills the meter from the forms first; skip sends the meter as it is, without
        // location or customer data.
        binding.saveMeterButton.setOnClickListener(v -> saveClicked());
        binding.skipLocationButton.setOnClickListener(v -> sendMeter());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the picker, whatever its request code.
        locationData.onActivityResult(requestCode, resultCode, data);
    }

    private void saveClicked() {
        // The || stops at the first failure, so the customer form is only validated once the
        // location passes.
        if (!locationData.validate() || !customerData.validate()) {
            return;
        }
        meter.organizationId = locationData.getSelectedOrganizationId();
        meter.customerNumber = customerData.getCustomerNumber();
        meter.servicePin = customerData.getServicePin();
        sendMeter();
    }

    private void sendMeter() {
        // Kept in a field so the HTTP callbacks can dismiss it. The user cannot cancel it, so it
        // stays until one of them runs.
        progressDialog = DialogFactory.buildLoadingDialog(getContext(), R.string.android_wait, R.string.loading_subtitle_metersetup);
        DialogFactory.safeShow(getActivity(), progressDialog);

        // Null when there is no predecessor, or when the predecessor has no server id.
        Long predecessorId = predecessor == null ? null : predecessor.serverMeterId;
        HTTPClient client = HTTPClient.getInstance(getContext());
        // A meter with no server id is sent with syncMeter together with the timestamp stored
        // after the last successful reply; one that has an id goes through editMeter.
        if (meter.serverMeterId == null) {
            String lastSync = SharedPreferenceHelper.getFromPreferences(getContext(), "PREFERENCES_LAST_SYNC_METERS");
            client.syncMeter(JSONRequestHelper.buildReadingJson(), lastSync, meter, predecessorId, this);
        } else {
            client.editMeter(meter, JSONRequestHelper.buildReadingJson(), predecessorId, this);
        }
    }

    // MeterLocationData.Listener

    @Override
    public void showDialog(MaterialDialog dialog) {
        DialogFactory.safeShow(getActivity(), dialog);
    }

    @Override
    public void locationDataChanged() {
        // Any change to the location clears the customer data and hides it until
        // locationDataFilled shows it again.
        customerData.clearInfo();
        customerData.setVisibility(View.GONE);
    }

    @Override
    public void locationDataFilled() {
        Organization organization = locationData.getSelectedOrganization();
        customerData.setWordings(organization);
        customerData.setHasServicePin(organization.servicePinRequired);
        customerData.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearInfo() {
        locationData.clearInfo();
        locationDataChanged();
    }

    @Override
    public void requestFocus() {
        binding.focusView.requestFocus();
    }

    @Override
    public void hideView() {
        binding.locationSelectionCard.setVisibility(View.GONE);
    }

    // HttpCallback

    @Override
    public void httpCallSuccess(Response response, URLEnum urlType) {
        try {
            // The body can be read only once, so it is turned into a string and closed before
            // anything else is done with it.
            ApiResponse apiResponse = new ApiResponse(response.body().string());
            response.body().close();
            // Dismissed before the result is checked, so both the error path and the success path
            // leave no dialog open.
            dismissProgressDialog();
            if (!apiResponse.wasSuccessFull()) {
                showError(apiResponse.getMessage());
                return;
            }
            if (apiResponse.hasPayload()) {
                // The payload's meters go to hardSyncMeters; reading tasks and organization
                // weights are stored only when their keys are present.
                JSONResponseHelper.hardSyncMeters(apiResponse, false);
                if (apiResponse.getPayload().has("reading_tasks")) {
                    JSONResponseHelper.storeRequestedReadings(apiResponse.getPayload().getJSONArray("reading_tasks"));
                }
                if (apiResponse.getPayload().has("user_organizations")) {
                    JSONResponseHelper.storeOrgWeights(apiResponse.getPayload().getJSONArray("user_organizations"));
                }
            }
            // Saved under the key sendMeter reads, so the next syncMeter call carries this server
            // timestamp. It is only reached after a successful reply.
            SharedPreferenceHelper.storeToPreferences(getContext(), "PREFERENCES_LAST_SYNC_METERS", apiResponse.getServerTimestamp());
            // Posted to the UI thread because the callback may arrive on another one. mListener is
            // checked because the fragment may have been detached by the time this runs.
            getActivity().runOnUiThread(() -> {
                if (mListener != null) {
                    mListener.finishSelf();
                }
            });
        } catch (IOException | JSONException e) {
            // A body that cannot be read or parsed is logged and reported with the generic
            // message.
            Log.fb(e);
            showError(null);
        }
    }

    @Override
    public void httpCallFailed(Call call, int httpCode, String errorMsg, URLEnum urlType) {
        dismissProgressDialog();
        showError(errorMsg);
    }

    @Override
    public void httpCallbackReset() {
        dismissProgressDialog();
        HTTPClient.httpCallbackReset(getActivity());
    }

    private void dismissProgressDialog() {
        // progressDialog stays null until sendMeter first runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showError(String message) {
        // For example, a null message and "" both show R.string.error_unknown; any other text is
        // shown as given.
        DialogFactory.safeShow(getActivity(), DialogFactory.buildDialog(getActivity(), R.string.attention,
                message == null || message.isEmpty() ? getString(R.string.error_unknown) : message, R.string.button_ok));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MeterConfigListener; finishSelf is called on it after a
        // successful save.
        if (context instanceof MeterConfigListener) {
            mListener = (MeterConfigListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MeterConfigListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a reply that arrives after detaching does not reach the old host.
        mListener = null;
    }
}
