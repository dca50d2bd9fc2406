/*
 * Inflates the alert card layout into this linear layout and exposes the generated binding
 * publicly, so callers fill its views directly; both constructors go through the same setup.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.CompoundViewAlertCardBinding;

public class AlertCardCompoundView extends LinearLayout {

    public CompoundViewAlertCardBinding binding;

    public AlertCardCompoundView(Context context) {
        super(context);
        setup(context, null);
    }

    public AlertCardCompoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = CompoundViewAlertCardBinding.inflate(inflater, this, true);
        // OR-ing the underline flag into the current paint flags keeps any flags already set on
        // the label while adding the underline.
        binding.showMoreLabel.setPaintFlags(binding.showMoreLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
