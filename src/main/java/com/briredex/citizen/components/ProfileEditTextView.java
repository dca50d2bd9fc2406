/*
 * Compound row view that inflates its edit-text layout into itself in either constructor and
 * exposes the binding publicly. It also offers helpers to set the text and cap its length.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.CompoundProfileEdittextBinding;

public class ProfileEditTextView extends LinearLayout {

    public CompoundProfileEdittextBinding binding;

    public ProfileEditTextView(Context context) {
        super(context);
        inflateView(context);
    }

    public ProfileEditTextView(Context context, AttributeSet attr) {
        super(context, attr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        binding = CompoundProfileEdittextBinding.inflate((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this, true);
    }

    public void setValue(String value) {
        binding.valueEditText.setText(value);
    }

    /**
     * setFilters replaces any existing filters with this single length cap; for example, 20 allows
     * at most 20 characters. The input type then becomes plain text with sentence capitalisation.
     */
    public void setMaxValueLength(int maxValueLength) {
        binding.valueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        binding.valueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxValueLength)});
        binding.valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }
}
