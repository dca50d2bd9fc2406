/*
 * A LinearLayout that inflates the registration card layout into itself and sets its title,
 * subtitle, button text, input type and terms row from XML attributes. Every constructor ends in
 * inflateLayout, and the public binding lets callers reach the inner views.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.ItemRegistrationCardBinding;

public class RegistrationCard extends LinearLayout {
    public ItemRegistrationCardBinding binding;

    public RegistrationCard(Context context) {
        super(context);
        inflateLayout(context, null);
    }

    public RegistrationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, attrs);
    }

    public RegistrationCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, attrs);
    }

    private void inflateLayout(Context context, AttributeSet attrs) {
        // Passing true attaches the inflated views as children of this card.
        binding = ItemRegistrationCardBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, true);
        // With null attrs, as from the code-only constructor, every lookup below returns its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RegistrationCard);

        //Indices into the RegistrationCard styleable; a text that is not given stays empty
        binding.title.setText(typedArray.getText(R.styleable.RegistrationCard_cardTitle));
        binding.subtitle.setText(typedArray.getText(R.styleable.RegistrationCard_cardSubtitle));
        binding.submitButton.setText(typedArray.getText(R.styleable.RegistrationCard_cardButtonText));

        // The default 0 equals InputType.TYPE_NULL.
        int type = typedArray.getInt(R.styleable.RegistrationCard_android_inputType, 0);
        binding.editText.setInputType(type);

        // The terms row is shown unless the attribute is explicitly false.
        boolean termsToggle = typedArray.getBoolean(R.styleable.RegistrationCard_cardToggleTerms, true);
        binding.termsLL.setVisibility(termsToggle ? View.VISIBLE : View.GONE);

        // The TypedArray is returned to the pool here and must not be read afterwards.
        typedArray.recycle();
    }


}
