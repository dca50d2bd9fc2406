/*
 * Combines two digit-box rows into one decimal reading input: readingComponent holds the whole
 * part and fractionComponent the fractional part, with the locale's decimal separator between
 * them. setDigits sizes the parts in proportion once layout is known. setValue splits a double
 * into both parts, and getValue joins them again. Both rows report to this view, which moves focus
 * from the last whole digit to the fraction, hides the keyboard after the final digit, and
 * forwards every entry to its own callback.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.MeterReadingFloatingCompoundViewBinding;

import java.text.DecimalFormat;

public class ReadingFloatingValueCompoundView extends LinearLayout
        implements ReadingValueCompoundView.Callback {

    MeterReadingFloatingCompoundViewBinding binding;
    public Callback callback;

    /**
     * Both counts are set by setDigits. A decimalPoints of 0 means whole numbers only, with the
     * fraction row hidden.
     */
    private int digitCount = 0;
    private int decimalPoints = 0;

    public interface Callback {
        void valueEntered();
    }

    public ReadingFloatingValueCompoundView(Context context) {
        super(context);
        initializeViews(context);
    }

    public ReadingFloatingValueCompoundView(Context context,
                                            AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public ReadingFloatingValueCompoundView(Context context,
                                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }


    private void initializeViews(Context context) {
        binding = MeterReadingFloatingCompoundViewBinding.inflate((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this, true);
        binding.readingComponent.callback = this;
        binding.fractionComponent.callback = this;
    }

    /**
     * For example, a whole part of 123 and a fraction of 45 with decimalPoints 2 give 123 + 45 /
     * 100 = 123.45.
     */
    public double getValue() {
        int wholeNumber = binding.readingComponent.getValue();
        if (decimalPoints > 0) {
            return wholeNumber
                    + binding.fractionComponent.getValue() / Math.pow(10, decimalPoints);
        } else {
            return wholeNumber;
        }
    }

    public void setDigits(int digitCount, int decimalPoints) {
        this.digitCount = digitCount;
        this.decimalPoints = decimalPoints;

        // The work is posted because getWidth returns 0 until the root has been laid out. The
        // child boxes are created only inside this runnable.
        binding.getRoot().post(() -> {

            int totalWidth = binding.getRoot().getWidth();
            // One extra slot is reserved for the separator. For example, width 800 with 5 digits
            // and 2 decimals gives 8 slots: 500 for the whole part, 100 for the separator and 200
            // for the fraction.
            int totalDigits = digitCount + decimalPoints + 1;

            if (decimalPoints > 0) {
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(totalWidth * digitCount / totalDigits, LayoutParams.MATCH_PARENT);
                binding.readingComponent.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams separatorParams =
                        new LinearLayout.LayoutParams(totalWidth / totalDigits, LayoutParams.MATCH_PARENT);
                binding.separatorTV.setLayoutParams(separatorParams);

                LinearLayout.LayoutParams fractionParams =
                        new LinearLayout.LayoutParams(totalWidth * decimalPoints / totalDigits, LayoutParams.MATCH_PARENT);
                binding.fractionComponent.setLayoutParams(fractionParams);

                // The separator character comes from the default locale's DecimalFormat, so it may
                // be a comma or a period.
                binding.separatorTV.setText(String.format("%s", ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator()));
                binding.fractionComponent.setDigits(decimalPoints);

                binding.separatorTV.setVisibility(VISIBLE);
                binding.fractionComponent.setVisibility(VISIBLE);
            } else {
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(totalWidth, LayoutParams.MATCH_PARENT);
                binding.readingComponent.setLayoutParams(layoutParams);

                binding.separatorTV.setVisibility(GONE);
                binding.fractionComponent.setVisibility(GONE);
            }

            binding.readingComponent.setDigits(digitCount);
        });
    }

    public void setValue(double value) {
        // Posted like setDigits, so when both are called in a row the boxes exist before values
        // are written; posted runnables run in order.
        binding.getRoot().post(() -> {
            binding.readingComponent.setValue((int) Math.floor(value));

            if (decimalPoints > 0) {
                // For example, 7.25 with decimalPoints 2 gives 7 and 0.25 * 100 = 25. Rounding
                // absorbs small floating-point errors in the remainder.
                double fraction = (value % 1) * Math.pow(10, decimalPoints);
                binding.fractionComponent.setValue((int) Math.round(fraction));
            }
        });
    }

    public void resetValue() {
        setValue(0);
    }

    @Override
    public void valueEntered(ReadingValueCompoundView fromView) {
        callback.valueEntered();
    }

    @Override
    public void focusChanged(ReadingValueCompoundView fromView, int toPosition, boolean isChangingFocus) {
        // Each child calls this with its last index and false when its last box is filled or loses
        // focus. A filled whole part moves on to the fraction when there is one; otherwise input
        // ends, the keyboard is hidden and focus is cleared.
        if (fromView == binding.readingComponent && toPosition == digitCount - 1 && !isChangingFocus) {
            if (decimalPoints > 0) {
                binding.fractionComponent.setFocus();
            } else {
                hideKeyboard(fromView);
                binding.readingComponent.clearFocus();
            }
        } else if (fromView == binding.fractionComponent && toPosition == decimalPoints - 1 && !isChangingFocus) {
            hideKeyboard(fromView);
            binding.fractionComponent.clearFocus();
            binding.readingComponent.clearFocus();
        }
    }

    private void hideKeyboard(ReadingValueCompoundView fromView) {
        // The keyboard is hidden only while a box in that row still holds focus.
        if (fromView.getFocusedChild() != null) {
            final InputMethodManager imm =
                    (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fromView.getWindowToken(), 0);
        }
    }
}
