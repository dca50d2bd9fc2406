/*
 * Builds the comparison card's views and pre-styles its three key/value rows (threshold,
 * per-person value and value) with size-16 text, black key labels and localized key strings,
 * leaving the values to the caller. The layout is inflated without attaching it to this view, so a
 * caller puts the binding's root on screen rather than this LinearLayout; the comparison list
 * adapter keeps only `binding` for that reason.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.CardComparisonBinding;

public class CompareCard extends LinearLayout {

    CardComparisonBinding binding;

    public CompareCard(Context context) {
        super(context);
        inflateLayout(context, null);
    }

    public CompareCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, attrs);
    }

    private void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = CardComparisonBinding.inflate(inflater, this, false);

        styleKeyValueViews();
    }

    /**
     * Each row is a KeyValueComponent whose own binding holds a key and a value text view;
     * setTextSize(16) is in scaled-pixel units, and only the key text is colored black.
     */
    private void styleKeyValueViews() {
        binding.thresholdKVView.binding.keyTextField.setTextSize(16);
        binding.thresholdKVView.binding.valueTextField.setTextSize(16);
        binding.thresholdKVView.binding.keyTextField.setTextColor(getResources().getColor(android.R.color.black));
        binding.thresholdKVView.binding.keyTextField.setText(getContext().getString(R.string.comparison_threshold));

        binding.valuePersonKVView.binding.keyTextField.setTextSize(16);
        binding.valuePersonKVView.binding.valueTextField.setTextSize(16);
        binding.valuePersonKVView.binding.keyTextField.setTextColor(getResources().getColor(android.R.color.black));
        binding.valuePersonKVView.binding.keyTextField.setText(getContext().getString(R.string.comparison_person));

        binding.valueKVView.binding.keyTextField.setTextSize(16);
        binding.valueKVView.binding.valueTextField.setTextSize(16);
        binding.valueKVView.binding.keyTextField.setTextColor(getResources().getColor(android.R.color.black));
        binding.valueKVView.binding.keyTextField.setText(getContext().getString(R.string.comparison_value));
    }

}
