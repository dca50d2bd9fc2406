/*
 * Compound view that inflates its switch layout into itself from either constructor and exposes
 * the binding publicly. checkSwitch sets the switch state programmatically.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.CompoundProfileSwitchBinding;

public class ProfileSwitchView extends LinearLayout {
    public CompoundProfileSwitchBinding binding;

    public ProfileSwitchView(Context context) {
        super(context);
        inflateView(context);
    }

    public ProfileSwitchView(Context context, AttributeSet attr) {
        super(context, attr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        binding = CompoundProfileSwitchBinding.inflate((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this, true);
    }

    /**
     * This goes through setChecked, so any checked-change listener on the switch fires as on a
     * user toggle.
     */
    public void checkSwitch(boolean value) {
        binding.valueSwitch.setChecked(value);
    }
}
