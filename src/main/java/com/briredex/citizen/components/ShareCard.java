/*
 * A LinearLayout that creates the share-card binding in both of its constructors, with this layout
 * as the parent, and keeps the binding in a package-visible field.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.CardShareBinding;

public class ShareCard extends LinearLayout {


    CardShareBinding binding;

    public ShareCard(Context context) {
        super(context);
        inflateLayout(context);
    }

    public ShareCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        binding = CardShareBinding.inflate((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, false);
    }
}
