/*
 * A form view where the user picks a country, then a municipality, then an organization. Each pick
 * goes through LocationSelectActivity, launched via the listener with request code 95, 94 or 93. A
 * field gaining focus starts its picker. onActivityResult, which the host must forward, stores the
 * pick, resets the lower levels and opens the next picker. A municipality with exactly one
 * organization gets it picked automatically. validate requires all three picks and otherwise
 * offers to keep editing or to clear.
 */
package com.briredex.citizen.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.R;
import com.briredex.citizen.activities.LocationSelectActivity;
import com.briredex.citizen.databinding.MeterLocationDataBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.models.Country;
import com.briredex.citizen.models.Municipality;
import com.briredex.citizen.models.Organization;

import java.util.List;

import javax.annotation.Nonnull;

@SuppressLint("ViewConstructor")
public class MeterLocationData extends LinearLayout {
    MeterLocationDataBinding binding;
    private final Listener listener;

    private Country selectedCountry;
    private Municipality selectedMunicipality;
    private Organization selectedOrganization;

    public MeterLocationData(Context context, @Nonnull Listener listener) {
        super(context);
        this.listener = listener;
        // Touches are discarded while another visible window covers this view.
        this.setFilterTouchesWhenObscured(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = MeterLocationDataBinding.inflate(inflater, this, true);

        setupView();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NO_LOCATION_CLICKED is checked before the request code. It clears all input and
        // refocuses, whichever picker returned it.
        if (resultCode == LocationSelectActivity.NO_LOCATION_CLICKED) {
            listener.clearInfo();
            listener.requestFocus();
            return;
        }

        if (requestCode == 95) {
            if (resultCode == Activity.RESULT_OK) {
                // The record is looked up by the id the picker returned, with -1 used when the
                // extra is missing.
                selectedCountry = Country.findById(Country.class, data.getLongExtra("EXTRA_LOCATION", -1L));

                binding.selectCountryEditText.setText(selectedCountry.getName());
                binding.selectMunicipalityEditText.setText(getContext().getString(R.string.municipality_select));
                binding.selectOrganizationEditText.setText(getContext().getString(R.string.organization_select));

                // The municipality field appears and the organization field hides until a
                // municipality is picked, keeping the order country, municipality, organization.
                binding.selectMunicipalityContainer.setVisibility(VISIBLE);
                binding.selectOrganizationContainer.setVisibility(GONE);

                selectedMunicipality = null;
                selectedOrganization = null;

                listener.locationDataChanged();
                listener.requestFocus();

                // Opens the municipality picker straight away, chaining the steps.
                locationPickerClicked(binding.selectMunicipalityEditText, true);
            }

        } else if (requestCode == 94) {
            if (resultCode == Activity.RESULT_OK) {
                selectedMunicipality = Municipality.findById(Municipality.class, data.getLongExtra("EXTRA_LOCATION", -1L));

                binding.selectMunicipalityEditText.setText(selectedMunicipality.getName());

                selectedOrganization = null;
                binding.selectOrganizationEditText.setText(getContext().getString(R.string.organization_select));
                binding.selectOrganizationContainer.setVisibility(VISIBLE);

                listener.locationDataChanged();
                listener.requestFocus();

                // Select directly the organization if only one organization exists for that municipality
                List<Organization> organizations = Organization.getOrganizationForMunicipality(
                        Municipality.findById(Municipality.class, selectedMunicipality.getId())
                );
                // With exactly one organization it is picked without a picker; with none or
                // several, the organization picker opens.
                if (organizations.size() == 1) {
                    Organization organization = organizations.get(0);
                    organizationSelected(organization);
                }
                else {
                    // Open view for organization selection
                    locationPickerClicked(binding.selectOrganizationEditText, true);
                }
            }
        } else if (requestCode == 93) {
            if (resultCode == Activity.RESULT_OK) {
                // Unlike the steps above, the container visibility is left as it is, since the
                // organization field is already shown.
                organizationSelected(Organization.findById(Organization.class,
                        data.getLongExtra("EXTRA_LOCATION", -1L)));

                listener.requestFocus();
            }
        }
    }

    /**
     * Only the country text is reset here. The other two fields are hidden, and their text is
     * overwritten when a country or municipality result reveals them again.
     */
    public void clearInfo() {
        selectedCountry = null;
        selectedMunicipality = null;
        selectedOrganization = null;
        binding.selectCountryEditText.setText(getContext().getString(R.string.country_select));
        binding.selectMunicipalityContainer.setVisibility(GONE);
        binding.selectOrganizationContainer.setVisibility(GONE);
    }

    public Organization getSelectedOrganization() {
        return selectedOrganization;
    }

    @Nullable
    public Long getSelectedOrganizationId() {
        if (selectedOrganization == null) {
            return null;
        }

        // Returns the organization's getOrganizationID value widened to long, not its record id.
        return (long) selectedOrganization.getOrganizationID();
    }

    public boolean validate() {
        if (selectedCountry != null &&
                selectedMunicipality != null &&
                selectedOrganization != null) {
            return true;
        }

        // "complete" only dismisses, keeping the partial input; "clear" resets all three picks and
        // refocuses.
        MaterialDialog dialog = DialogFactory.buildDialog(
                getContext(),
                R.string.attention,
                R.string.location_partial_missing,
                R.string.complete,
                R.string.clear,
                (dialog1, which) -> dialog1.dismiss(),
                (dialog1, which) -> {
                    clearInfo();
                    listener.requestFocus();
                }
        );

        listener.showDialog(dialog);

        return false;
    }

    /**
     * Also reached from the single-organization shortcut; the listener hears locationDataFilled
     * each time.
     */
    public void organizationSelected(Organization organization) {
        selectedOrganization = organization;
        binding.selectOrganizationEditText.setText(selectedOrganization.getName());
        listener.locationDataFilled();
    }

    /**
     * Pickers open when a field gains focus, not on click, and losing focus does nothing.
     */
    private void setupView() {
        // Add event listeners

        binding.selectCountryEditText.setOnFocusChangeListener((v, hasFocus) -> locationPickerClicked((EditText) v, hasFocus));
        binding.selectMunicipalityEditText.setOnFocusChangeListener((v, hasFocus) -> locationPickerClicked((EditText) v, hasFocus));
        binding.selectOrganizationEditText.setOnFocusChangeListener((v, hasFocus) -> locationPickerClicked((EditText) v, hasFocus));
    }

    /**
     * The municipality and organization branches read the level above, which holds since those
     * fields are shown only after that level is picked.
     */
    private void locationPickerClicked(EditText view, Boolean hasFocus) {
        if (!hasFocus) {
            return;
        }

        Intent intent = new Intent(getContext(), LocationSelectActivity.class);

        if (view == binding.selectCountryEditText) {
            intent.putExtra("EXTRA_LOCATION", 95);
            listener.startActivityForResult(intent, 95);
        } else if (view == binding.selectMunicipalityEditText) {
            intent.putExtra("EXTRA_LOCATION", 94);
            // The country id goes as a string here but the municipality id as a long below, so the
            // picker reads the two with different types.
            intent.putExtra("EXTRA_PARENT_LOCATION", selectedCountry.getId() + "");
            listener.startActivityForResult(intent, 94);
        } else if (view == binding.selectOrganizationEditText) {
            intent.putExtra("EXTRA_LOCATION", 93);
            intent.putExtra("EXTRA_PARENT_LOCATION", selectedMunicipality.getId());
            listener.startActivityForResult(intent, 93);
        }
    }

    public interface Listener {

        void showDialog(MaterialDialog dialog);
        void startActivityForResult(Intent intent, int requestCode);

        void locationDataChanged();
        void locationDataFilled();
        void clearInfo();
        void requestFocus();
        void hideView();
    }
}
