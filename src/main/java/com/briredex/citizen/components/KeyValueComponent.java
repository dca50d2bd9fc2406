/*
 * Displays a key/value pair as a compound view; the generated binding is public so other
 * components can restyle and fill its two text fields.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.ComponentKeyValueBinding;

public class KeyValueComponent extends LinearLayout {

    public ComponentKeyValueBinding binding;

    public KeyValueComponent(Context context, String key, String value) {
        super(context);
        inflateView(context, key, value);
    }

    public KeyValueComponent(Context context) {
        super(context);
        inflateView(context, null, null);
    }

    public KeyValueComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, null, null);
    }

    /**
     * Every constructor ends here; the plain and XML constructors pass null for both texts, which
     * leaves the two fields empty.
     */
    private void inflateView(Context context, String key, String value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = ComponentKeyValueBinding.inflate(inflater, this, true);

        binding.keyTextField.setText(key);
        binding.valueTextField.setText(value);
    }
}
