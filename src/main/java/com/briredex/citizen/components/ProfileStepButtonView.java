/*
 * Compound view that inflates its step-button layout into itself from either constructor and
 * exposes the binding publicly. setValue passes a string through to the step button's setNumber.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.CompoundProfileStepbuttonBinding;

public class ProfileStepButtonView extends LinearLayout {
    public CompoundProfileStepbuttonBinding binding;

    public ProfileStepButtonView(Context context) {
        super(context);
        inflateView(context);
    }

    public ProfileStepButtonView(Context context, AttributeSet attr) {
        super(context, attr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        binding = CompoundProfileStepbuttonBinding.inflate((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this, true);
    }

    /**
     * The value is handed over as a string, unchanged, so any formatting is the caller's job.
     */
    public void setValue(String value) {
        binding.stepButton.setNumber(value);
    }
}
