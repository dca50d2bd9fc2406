/*
 * Compound view that inflates its segment layout into itself from either constructor. It exposes
 * the generated binding publicly so callers reach the child views directly.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.CompoundProfileSegmentBinding;

public class ProfileSegmentView extends LinearLayout {
    public CompoundProfileSegmentBinding binding;

    public ProfileSegmentView(Context context) {
        super(context);
        inflateView(context);
    }

    public ProfileSegmentView(Context context, AttributeSet attr) {
        super(context, attr);
        inflateView(context);
    }

    /**
     * Because the layout attaches to this LinearLayout as parent, its views become this view's
     * children.
     */
    private void inflateView(Context context) {
        binding = CompoundProfileSegmentBinding.inflate((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this, true);
    }
}
