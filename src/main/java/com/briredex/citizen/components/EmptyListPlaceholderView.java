/*
 * Shows an icon and a colored title for an empty list, optionally followed by a tappable action
 * line in the accent color. The layout is inflated into this view at construction; setupView then
 * loads the icon with Picasso and builds one spannable text with separate color spans for the
 * title and the action.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.databinding.CompoundEmptyListPlaceholderBinding;
import com.briredex.citizen.helpers.Helper;

public class EmptyListPlaceholderView extends LinearLayout {

    public CompoundEmptyListPlaceholderBinding binding;

    public EmptyListPlaceholderView(Context context) {
        super(context);
        initializeViews(context);
    }

    public EmptyListPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public EmptyListPlaceholderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context) {
        // Inflate the view from the layout resource file
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = CompoundEmptyListPlaceholderBinding.inflate(inflater, this, true);
    }

    /**
     * Short form with no action: an action resource of 0 skips both the action text and the click
     * listener.
     */
    public void setupView(int icon, int titleResId) {
        setupView(icon, titleResId, 0, null);
    }

    public void setupView(int iconResId, int titleResId, int actionResId, View.OnClickListener onClickListener) {
        Picasso.get().load(iconResId).into(binding.iconView); // load the image
        SpannableStringBuilder string = new SpannableStringBuilder(getContext().getString(titleResId));

        // Set title color
        ForegroundColorSpan textColor = new ForegroundColorSpan(Helper.themeColor(R.attr.emptyListTitleColor, getContext()));
        // The title span covers the whole title, for example 0 to 9 for a nine-character title,
        // before anything is appended.
        string.setSpan(textColor, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (actionResId != 0) {
            // Add action
            string.append("\n\n");
            // After a nine-character title and the two newlines the action starts at 11, so its
            // span never overlaps the title's.
            final int actionTextStart = string.length();
            string.append(getContext().getString(actionResId));
            ForegroundColorSpan actionTextColor = new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent));
            string.setSpan(actionTextColor, actionTextStart, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The listener goes on the whole text view, so a tap on the title triggers it too;
            // without an action, any existing listener is left in place.
            binding.textView.setOnClickListener(onClickListener);
        }
        binding.textView.setText(string);
    }

}
