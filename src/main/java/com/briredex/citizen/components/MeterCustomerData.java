/*
 * A form view for a meter's customer number and, when enabled, a service pin. The field hints can
 * be replaced by an organization's wordings. The getters turn empty input into null, and validate
 * uses them to flag the first missing field and stop there. setHasServicePin shows or hides the
 * pin field; while it is hidden the pin is neither returned nor required.
 */
package com.briredex.citizen.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.MeterCustomerDataBinding;
import com.briredex.citizen.models.Organization;
import com.briredex.citizen.models.Wording;

@SuppressLint("ViewConstructor")
public class MeterCustomerData extends LinearLayout {
    MeterCustomerDataBinding binding;

    /**
     * Public, but setHasServicePin is the setter that also keeps the pin container's visibility in
     * step with it.
     */
    public boolean hasServicePin;

    public MeterCustomerData(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = MeterCustomerDataBinding.inflate(inflater, this, true);

        binding.customerNumberETWrapper.setHint(getContext().getString(R.string.customer_number));
    }

    public String getCustomerNumber() {
        String customerNumber = binding.customerNumberET.getText().toString();

        if (customerNumber.isEmpty()) {
            return null;
        }

        return customerNumber;
    }

    public String getServicePin() {
        String servicePin = binding.servicePinET.getText().toString();

        // Returns null while the pin is disabled, even if text remains in the hidden field.
        if (!hasServicePin || servicePin.isEmpty()) {
            return null;
        }

        return servicePin;
    }

    public void clearInfo() {
        binding.customerNumberET.setText(null);
        binding.customerNumberETWrapper.setErrorEnabled(false);
        binding.servicePinET.setText(null);
        binding.servicePinETWrapper.setErrorEnabled(false);
    }

    public boolean validate() {
        // The customer number is checked first; a missing number returns false before the pin is
        // looked at.
        if (getCustomerNumber() == null) {
            binding.customerNumberETWrapper.setErrorEnabled(true);
            binding.customerNumberETWrapper.setError(getContext().getString(R.string.error_customernumber_empty));
            return false;
        }

        // Clears any earlier error once the number is present.
        binding.customerNumberETWrapper.setErrorEnabled(false);

        if (hasServicePin && getServicePin() == null) {
            binding.servicePinETWrapper.setErrorEnabled(true);
            // The error text takes the field's current hint, which may be the organization's own
            // term from setWordings; error_servicepin_empty must contain one %s.
            String hint = binding.servicePinETWrapper.getHint().toString();
            binding.servicePinETWrapper.setError(String.format(getContext().getString(R.string.error_servicepin_empty), hint));
            return false;
        }

        binding.servicePinETWrapper.setErrorEnabled(false);

        return true;
    }

    public void setWordings(Organization organization) {
        // The defaults are restored first, so wordings from an earlier organization do not remain;
        // a null organization leaves only the defaults.
        binding.customerNumberETWrapper.setHint(getContext().getString(R.string.customer_number));
        binding.servicePinETWrapper.setHint(getContext().getString(R.string.service_pin));
        if (organization != null) {
            for (Wording w : organization.wordings()) {
                if (w.getLangKey().equals("customer.alien_id")) {
                    binding.customerNumberETWrapper.setHint(w.getValue());
                }
                if (w.getLangKey().equals("customer.alien_pin")) {
                    binding.servicePinETWrapper.setHint(w.getValue());
                }
            }
        }
    }

    public void setHasServicePin(boolean hasServicePin) {
        this.hasServicePin = hasServicePin;

        binding.servicePinContainer.setVisibility(hasServicePin ? VISIBLE : GONE);
    }

    public interface Listener {

        void requestFocus();
        void hideView();
    }
}
