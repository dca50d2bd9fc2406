/*
 * Lets the user enter or review a meter's number, name, space and predecessor, then hands the
 * result to the host activity. The arguments carry either a parcelled meter or the id of a stored
 * one, which onCreate resolves and uses to decide edit mode. onCreateView loads active spaces,
 * fills and locks fields according to the meter's organization and successor, and loads
 * predecessor candidates. Tapping a field opens a choice dialog that updates the selected
 * predecessor or space, and the save button checks connectivity, number, space and uniqueness
 * before storeNewMeter passes everything to the MeterConfigListener.
 */
package com.briredex.citizen.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.briredex.citizen.R;
import com.briredex.citizen.components.MeterConfigListener;
import com.briredex.citizen.databinding.FragmentManualMeterConfigBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.Municipality;
import com.briredex.citizen.models.MunicipalityOrganization;
import com.briredex.citizen.models.Organization;
import com.briredex.citizen.models.Space;
import com.briredex.citizen.models.Wording;
import com.briredex.citizen.networking.HTTPClient;

import java.util.ArrayList;
import java.util.List;

public class ManualMeterConfigFragment extends Fragment implements TextWatcher {

    private static final String METER_PARAM = "qr_meter";
    private static final String METER_ID_PARAM = "meter_id";

    /**
     * Meter being configured; null means a new meter is being entered, and storeNewMeter then
     * creates it.
     */
    private Meter meter;

    private MeterConfigListener mListener;

    /**
     * True only for a stored meter (non-null id) that has no successor; set in onCreate.
     */
    private boolean editMode;
    /**
     * Candidate predecessors and their display names; the two lists stay index-aligned, so a
     * dialog index picks the matching meter.
     */
    List<Meter> predecessorMeterOptions;
    List<String> predecessorMeterOptionNames;
    private Meter selectedPredecessor;
    /**
     * Active spaces and their names, index-aligned for the space dialog.
     */
    List<Space> spaceList;
    List<String> spaceNamesList;
    private Space assignedSpace;

    private FragmentManualMeterConfigBinding binding;


    /**
     * Factory method to create new instance of this fragment using the provided parameters.
     *
     * @param meter meter to configure, may be null.
     * @param meterId id of a stored meter that replaces the given meter, may be null.
     * @return A new instance of fragment ManualMeterConfigFragment.
     */
    public static ManualMeterConfigFragment newInstance(Meter meter, Long meterId) {
        ManualMeterConfigFragment fragment = new ManualMeterConfigFragment();
        Bundle args = new Bundle();
        args.putParcelable(METER_PARAM, meter);
        if (meterId != null) {
            args.putLong(METER_ID_PARAM, meterId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            meter = getArguments().getParcelable(METER_PARAM);
            // -1 marks an absent id because newInstance stores the id only when it is non-null; a
            // stored meter found by id replaces the parcelled one.
            long id = getArguments().getLong(METER_ID_PARAM, -1);
            if (id != -1) {
                meter = Meter.findById(Meter.class, id);
            }

            // Example: a stored meter with id 5 and no successor gives edit mode; a parcelled
            // meter without an id, or any meter with a successor, does not.
            editMode = this.meter != null && meter.getId() != null && !meter.hasSuccessor();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentManualMeterConfigBinding.inflate(inflater, container, false);

        // Spaces must be loaded before setUpMeterDataFields, whose setUpSpaces takes the first
        // entry as the default, so at least one active space is assumed.
        spaceList = Space.getActiveSpaces();
        spaceNamesList = new ArrayList<>();

        for (Space space : spaceList) {
            spaceNamesList.add(space.getName(getContext()));
        }

        // Show location data card for edited meters with organization or for meters that have a successor
        if (meter != null && ((editMode && meter.getOrganizationId() != null) || meter.hasSuccessor())) {
            binding.locationDataCard.setVisibility(View.VISIBLE);
        }

        setUpMeterButtons();
        setUpMeterDataFields();
        loadPossiblePredecessors();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding keeps no references to views after they are destroyed.
        binding = null;
    }


    private void loadPossiblePredecessors() {

        // A registered meter may take as predecessor any other meter with an organization and a
        // successor column of 0; a new meter can only take one with no organization and a
        // successor column of 0.
        if (meter != null) { // Meter is already registered, show different alternatives for replacing
            predecessorMeterOptions = Meter.find(Meter.class,
                    "successor = 0 and organization_id is not null and Id != ?", meter.getId() + "");
        } else {
            predecessorMeterOptions = Meter.find(Meter.class, "successor = 0 and organization_id is null");
            Log.debug("pred. meters: " + predecessorMeterOptions);
        }

        predecessorMeterOptionNames = new ArrayList<>();
        // Names are rebuilt from scratch on every call, so they match the meters just loaded.
        for (Meter meter : predecessorMeterOptions) {
            predecessorMeterOptionNames.add(meter.getMeterName());
        }
    }


    private void setUpMeterButtons() {
        // Meters with an organization or a successor get the save label; a meter with a successor
        // is read-only and loses the button entirely.
        if (meter != null && (meter.getOrganizationId() != null || meter.hasSuccessor())) {
            binding.saveMeterButton.setText(R.string.button_save);
        }

        binding.saveMeterButton.setOnClickListener(v -> saveMeterClicked());

        if (meter != null && meter.hasSuccessor()) {
            binding.saveMeterButton.setVisibility(View.GONE);
        }
    }


    private void showAlertDialog(String text) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .content(text)
                .title(getString(R.string.attention))
                .positiveColor(getResources().getColor(R.color.accent))
                .positiveText(getString(R.string.button_ok));

        DialogFactory.safeShow(getActivity(), builder);
    }


    private void setUpMeterDataFields() {

        setUpPredecessor();
        setUpMeterNumber();

        binding.meterNameWrapper.setHint(getString(R.string.meter_name));

        setUpSpaces();

        if (meter != null) {
            // The predecessor is the meter whose successor column holds this meter's id, and only
            // the first match is used. It must be set before preFillFields, which shows its name.
            List<Meter> predecessors = Meter.find(Meter.class, "successor = ?", meter.getId() + "" );
            selectedPredecessor = predecessors.size() > 0 ? predecessors.get(0) : null;

            preFillFields();
        }
    }


    private void setUpMeterNumber() {
        binding.meterNumberWrapper.setHint(getString(R.string.meter_number));

        EditText meterNumberET = binding.meterNumberET;
        meterNumberET.addTextChangedListener(this);
        // For an edited meter linked to an organization, gaining focus here shows a warning that
        // the number may not be edited.
        meterNumberET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && editMode && meter.getOrganizationId() != null) {
                showAlertDialog(getString(R.string.meter_edit_forbidden));
            }
        });
    }


    private void setUpPredecessor() {
        // The field works as a button: gaining focus either shows a warning (edited meter with an
        // organization) or opens the predecessor dialog.
        binding.selectPredecessorMeterET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (editMode && meter.getOrganizationId() != null) {
                    showAlertDialog(getString(R.string.meter_edit_forbidden));
                } else {
                    selectPredecessorClicked();
                }
            }
        });
    }


    private void selectPredecessorClicked() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .negativeColor(getContext().getResources().getColor(R.color.red));

        // With no candidates left, the dialog either offers to remove the current predecessor or
        // just says that none are available.
        if (predecessorMeterOptions.isEmpty()) {

            if (selectedPredecessor != null) { // Need to enable removal of predecessor
                builder.content(R.string.android_delete_predecessor)
                        .title(R.string.android_delete_predecessor_title)
                        .positiveText(R.string.android_remove)
                        .negativeText(R.string.button_cancel)
                        .onPositive((dialog, which) -> {
                            binding.selectPredecessorMeterET.setText(getContext().getString(R.string.no_previous_meter));
                            // Removing puts the old predecessor back into both candidate lists so
                            // that it can be chosen again.
                            predecessorMeterOptions.add(selectedPredecessor);
                            predecessorMeterOptionNames.add(selectedPredecessor.getMeterName());
                            selectedPredecessor = null;
                        });

            } else { // No options available
                builder.content(R.string.no_meter_available)
                        .positiveText(R.string.button_ok);
            }

        } else {
            builder.title(R.string.android_choose_prev_meters)
                    .items(predecessorMeterOptionNames)
                    .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {

                        selectedPredecessor = predecessorMeterOptions.get(which);
                        binding.selectPredecessorMeterET.setText(predecessorMeterOptions.get(which).getMeterName());
                        loadPossiblePredecessors();
                        return true;
                    })
                    .positiveText(R.string.button_choose)
                    .negativeText(R.string.button_cancel);
        }

        DialogFactory.safeShow(getActivity(), builder);
        // Moving focus away lets the next tap on the field gain focus again and fire its listener
        // once more.
        binding.focusView.requestFocus();
    }


    private void setUpSpaces() {
        binding.selectSpaceET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                selectSpaceClicked();
            }
        });

        // The first active space is the default; a meter's own space, looked up by server id,
        // replaces it when found, even if that space is not in the active list.
        assignedSpace = spaceList.get(0);
        binding.selectSpaceET.setText(assignedSpace.getName(getContext()));

        if (meter != null) {
            List<Space> spaces = Space.find(Space.class, "server_id == " + (meter.spaceServerId + ""));
            if(!spaces.isEmpty()) {
                assignedSpace = spaces.get(0);

                binding.selectSpaceET.setText(assignedSpace.getName(getContext()));
            }
        }
    }


    private void selectSpaceClicked() {
        // The index in the list the dialog shows, the active spaces.
        int selected = spaceList.indexOf(assignedSpace);

        // indexOf returns -1 when no active space equals the assigned one, for example a meter's
        // own space that is not in the active list.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .negativeColor(getContext().getResources().getColor(R.color.red))
                .title(R.string.android_choose_household)
                .items(spaceNamesList)

                .itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> {
                    // which also indexes spaceList, because spaceNamesList was built from it in
                    // the same order.
                    assignedSpace = spaceList.get(which);
                    binding.selectSpaceET.setText(assignedSpace.getName(getContext()));
                    return true;
                })
                .positiveText(R.string.button_choose)
                .negativeText(R.string.button_cancel);

        DialogFactory.safeShow(getActivity(), builder);
        binding.focusView.requestFocus();
    }


    private void preFillFields() {

        binding.meterNumberET.setText(meter.getMeterNumber());

        binding.meterNameET.setText(meter.getMeterName());

        if (selectedPredecessor != null) {
            binding.selectPredecessorMeterET.setText(selectedPredecessor.getMeterName());
        }

        // Location info is shown and fields locked for a stored meter that has a server id outside
        // edit mode, or for any meter with an organization or a successor. Example: an edited
        // meter with an organization id hides the predecessor row and locks the number.
        if (( ! editMode && meter.getServerMeterId() != null) || meter.getOrganizationId() != null || meter.hasSuccessor()) {

            preFillLocationInfo();

            binding.prevMeterContainer.setVisibility(View.GONE);
            preventMeterDataChanges();
        }
    }


    private void preFillLocationInfo() {

        binding.meterNameTV.setText(meter.getMeterName());

        String organisationText;
        String customerNumberText = getString(R.string.customer_number);
        String servicePinText = getString(R.string.service_pin);
        String locationCountryText;

        // An unmatched meter shows only the no-organization text; the other rows are hidden and
        // nothing below runs.
        if (!meter.isMatched()) { // No organization linked to the meter
            binding.meterOrganisationTV.setText(R.string.no_organization_linked);
            binding.meterLocationTV.setVisibility(View.GONE);
            binding.customerNumberTV.setVisibility(View.GONE);
            binding.servicePinTV.setVisibility(View.GONE);

            return;

        } else {

            String orgId = String.valueOf(meter.getOrganizationId());

            locationCountryText = "";
            organisationText = "";

            // Labels start as generic strings and are replaced by the organization's own wordings
            // for the customer id and pin keys when present; without a stored organization both
            // texts stay empty.
            List<Organization> list = Organization.find(Organization.class, "organization_id = ?", orgId + "");
            if (!list.isEmpty()) {
                Organization organization = list.get(0);

                organisationText = organization.toString();

                for (Wording wording : organization.wordings()) {
                    if (wording.getLangKey().equals("customer.alien_id")) {
                        customerNumberText = wording.getValue();
                    }

                    if (wording.getLangKey().equals("customer.alien_pin")) {
                        servicePinText = wording.getValue();
                    }
                }

                List<MunicipalityOrganization> moList = organization.municipalityOrganizations();

                if (!moList.isEmpty()) {
                    // Only the first municipality link is used, shown as "municipality, country".
                    Municipality municipality = moList.get(0).getMunicipality();
                    if (municipality != null) {
                        locationCountryText = municipality.toString() + ", " + municipality.getCountry().toString();
                    }
                }
            }
        }

        binding.meterLocationTV.setText(locationCountryText);
        // An empty text hides its row; the customer number row is always shown, while the pin row
        // depends on whether the meter has a non-empty pin.
        binding.meterLocationTV.setVisibility((locationCountryText.isEmpty()  ? View.GONE : View.VISIBLE));

        binding.meterOrganisationTV.setText(organisationText);

        binding.meterOrganisationTV.setVisibility((organisationText.isEmpty()  ? View.GONE : View.VISIBLE));
        binding.customerNumberTV.setText(String.format("%s: %s", customerNumberText, meter.getCustomerNumber()));

        if (meter.getServicePin() == null || meter.getServicePin().isEmpty()) {
            binding.servicePinTV.setVisibility(View.GONE);
        } else {
            binding.servicePinTV.setVisibility(View.VISIBLE);
            binding.servicePinTV.setText(String.format("%s: %s", servicePinText, meter.getServicePin()));
        }
    }


    private void preventMeterDataChanges() {
        // The meter number is always locked; name and space are also locked, but only for a meter
        // that already has a successor.
        setDisabled(binding.meterNumberWrapper);

        if (meter != null && meter.hasSuccessor()) {
            setDisabled(binding.meterNameWrapper);
            setDisabled(binding.selectSpaceET);
        }
    }

    private void setDisabled(TextInputLayout textInputLayout) {
        setDisabled(textInputLayout.getEditText());
    }

    private void setDisabled(EditText editText) {
        editText.setEnabled(false);
        editText.setTextColor(Color.GRAY);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MeterConfigListener; otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof  MeterConfigListener) {
            mListener = (MeterConfigListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MeterConfigListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    private boolean checkMeterExists() {
        // Matches on the exact meter number text.
        List<Meter> meters = Meter.find(Meter.class, "meter_number = ?", binding.meterNumberET.getText().toString());
        if (meters.isEmpty()) {
            return false;
        }
        else if (this.meter != null && this.meter.getId() != null && meters.size() == 1 && this.meter.getId().equals(meters.get(0).getId())) {
            return false;
        }
        return true;
    }


    private void storeNewMeter() {

        if(meter == null) {
            meter = new Meter();
        }
        // An empty name falls back to the number, so number "123" with a blank name is named
        // "123".
        meter.meterNumber = binding.meterNumberET.getText().toString();
        meter.meterName = binding.meterNameET.getText().toString();
        if (meter.meterName.isEmpty()) {
            meter.meterName = meter.meterNumber;
        }

        if(assignedSpace != null) {
            meter.spaceServerId = (long) assignedSpace.serverID;
        }
        meter.shouldSync = true; //Meter was manually added, should sync always


        // Nothing is written to the database here; the meter, its chosen predecessor or null, and
        // a null third argument go to the listener's nextStep.
        mListener.nextStep(meter, selectedPredecessor, null);
    }


    private void saveMeterClicked() {
        // The checks run in order and stop at the first failure: connectivity, non-empty number,
        // chosen space, uniqueness.
        if(!HTTPClient.checkInternet(getContext())) {
            DialogFactory.showInformationDialog(getActivity(), getString(R.string.attention), getString(R.string.android_internet_required));
            return;
        }

        if (binding.meterNumberET.getText().length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            binding.meterDataCard.startAnimation(shake);
            // The error set here is cleared by onTextChanged as soon as the user edits the number.
            binding.meterNumberWrapper.setErrorEnabled(true);
            binding.meterNumberWrapper.setError(getString(R.string.error_meter_empty));
            return;
        }

        if(assignedSpace == null) {
            MaterialDialog dialog = DialogFactory.buildDialog(getContext(), R.string.attention, R.string.no_space_selected, R.string.button_ok, (dialog1, which) -> dialog1.dismiss());
            DialogFactory.safeShow(getActivity(), dialog);
            return;
        }


        if(checkMeterExists()) {
            MaterialDialog dialog = DialogFactory.buildDialog(getActivity(), R.string.attention, R.string.error_meter_duplicate, R.string.button_ok);
            DialogFactory.safeShow(getActivity(), dialog);
            return;
        }
        storeNewMeter();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        binding.meterNumberWrapper.setErrorEnabled(false);
        binding.meterNumberWrapper.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
