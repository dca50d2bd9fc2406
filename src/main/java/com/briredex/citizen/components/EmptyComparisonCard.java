/*
 * Renders a placeholder comparison card with a title, a description and one action button whose
 * look follows the card style. The alert style is the default; styleAsInfo switches to a white
 * info card and rebuilds the button, because a button's style is fixed when it is created through
 * a themed context. Callers in this package set the texts and the click handler through the
 * binding and actionButton fields.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.EmptyCompareCardBinding;

public class EmptyComparisonCard extends LinearLayout {

    EmptyCompareCardBinding binding;
    Button actionButton;
    private Context context;
    /**
     * Read by addButton to choose between the info and alert button styles.
     */
    private boolean isInfoCard = false;

    public EmptyComparisonCard(Context context) {
        super(context);
        initializeViews(context);
    }

    public EmptyComparisonCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public EmptyComparisonCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = EmptyCompareCardBinding.inflate(inflater, this, true);
        // Stored before addButton, which builds the themed button from this context.
        this.context = context;
        addButton();
    }

    public void styleAsInfo() {
        isInfoCard = true;
        binding.getRoot().setCardBackgroundColor(getResources().getColor(android.R.color.white));
        binding.cardTitle.setTextColor(getResources().getColor(R.color.primary_text));
        binding.cardDescription.setTextColor(getResources().getColor(R.color.primary_text));
        addButton();
    }

    private void addButton() {
        // Removing the previous button first keeps a single button in the content view across
        // restyles.
        if (actionButton != null)
            binding.contentView.removeView(actionButton);

        int buttonStyleRes = isInfoCard ? R.style.RaisedButton : R.style.RaisedButtonAlert;
        actionButton = new Button(new ContextThemeWrapper(context, buttonStyleRes));
        actionButton.setTextAppearance(context, buttonStyleRes);
        binding.contentView.addView(actionButton);
    }
}
