/*
 * A row of single-character EditText boxes, one per digit, that together hold a non-negative
 * integer. setDigits creates the boxes. onTextChanged keeps each box to one character and moves
 * focus to the next box. onFocusChange puts the cursor at the end of a focused box. Both report to
 * Callback so a parent can react to entries and focus moves. setValue and getValue convert between
 * an int and the boxes, padding with leading zeros.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briredex.citizen.databinding.MeterReadingCompoundViewBinding;
import com.briredex.citizen.databinding.MeterReadingCompoundViewItemBinding;
import com.briredex.citizen.models.MeterReading;

import java.util.ArrayList;
import java.util.List;

public class ReadingValueCompoundView extends LinearLayout
        implements TextWatcher, View.OnFocusChangeListener {

    MeterReadingCompoundViewBinding binding;
    public Callback callback;

    private int digitCount = 0;
    /**
     * Created by setDigits. The methods that read it expect setDigits to have run first.
     */
    private List<EditText> readingBoxes;
    private MeterReading lastReading;

    public interface Callback {
        void valueEntered(ReadingValueCompoundView fromView);
        void focusChanged(ReadingValueCompoundView fromView, int toPosition, boolean isChangingFocus);
    }


    public ReadingValueCompoundView(Context context) {
        super(context);
        initializeViews(context);
    }

    public ReadingValueCompoundView(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public ReadingValueCompoundView(Context context,
                                    AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }


    private void initializeViews(Context context) {

        binding = MeterReadingCompoundViewBinding.inflate((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this, true);
    }


    /**
     * The local binding shadows the field. The item is inflated unattached and added by hand only
     * after its listeners are registered. Its root is itself the EditText.
     */
    private void addBox(Context context) {
        MeterReadingCompoundViewItemBinding binding =
                MeterReadingCompoundViewItemBinding.inflate(LayoutInflater.from(context), this.binding.getRoot(), false);
        binding.getRoot().setOnFocusChangeListener(this);
        binding.getRoot().addTextChangedListener(this);
        readingBoxes.add(binding.getRoot());
        this.binding.getRoot().addView(binding.getRoot());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The focused box is the one being typed into, so finding it shows where input landed and
        // which box comes next.
        EditText currentTextView = null;
        EditText nextTextView = null;

        for (int i = 0; i < readingBoxes.size(); i++) {
            if (readingBoxes.get(i).hasFocus()) {
                currentTextView = readingBoxes.get(i);
                if (i < digitCount - 1) {
                    nextTextView = readingBoxes.get(i+1);
                }
                break;
            }
        }

        // If start is 1, a character was typed after an existing one; if start is 0 and the box is
        // non-empty, a box was filled or replaced. Only the character at start is kept. For
        // example, a box holding "3" that receives "7" becomes "37", and subSequence(1, 2) leaves
        // "7". A deletion that empties the box does not count as entered.
        boolean textEntered = start == 1 || (start == 0 && currentTextView.getText().length() > 0);
        if (textEntered) {
            // The watcher is detached during the rewrite so that setText does not call
            // onTextChanged again.
            currentTextView.removeTextChangedListener(this);
            currentTextView.setText(currentTextView.getText().subSequence(start, start + 1));
            currentTextView.addTextChangedListener(this);
            if (nextTextView != null) {
                nextTextView.requestFocus();
            } else if (callback != null) {
                // After the last box is filled, the parent is told that position digitCount - 1
                // finished.
                callback.focusChanged(this, digitCount - 1, false);
            }
        }


        // Every change is reported, including deletions, so the parent can re-read the value.
        if (callback != null) {
            callback.valueEntered(this);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    @Override
    public void onFocusChange(View view, boolean focused) {
        EditText currentBox = (EditText) view;
        if (focused) {
            // With the cursor at the end, the next typed character lands at start 1 and replaces
            // the old digit.
            currentBox.setSelection(currentBox.length());
        }

        if (callback != null) {
            callback.focusChanged(this, readingBoxes.indexOf(currentBox), focused);
        }
    }

    /**
     * Empty boxes count as 0; for example, boxes "0", "4", "" and "2" give "0402", which parses to
     * 402.
     */
    public int getValue() {
        StringBuilder valueString = new StringBuilder();

        for (TextView componentTextView : readingBoxes) {

            String componentString = componentTextView.getText().toString();
            if (componentString.isEmpty()) {
                componentString = "0";
            }
            valueString.append(componentString);
        }

        return Integer.parseInt(valueString.toString());
    }

    /**
     * The weight sum equals the box count. readingBoxes is replaced with a new list, and one box
     * is added per digit.
     */
    public void setDigits(int digitCount) {
        binding.getRoot().setWeightSum(digitCount);
        this.digitCount = digitCount;
        readingBoxes = new ArrayList<>();

        for (int i = 0; i < this.digitCount; i++) {
            addBox(getContext());
        }
    }

    /**
     * The value is left-padded with zeros to digitCount characters; for example, 42 with 5 boxes
     * becomes "00042", one character per box.
     */
    public void setValue(int value) {
        String attributedString = "" + value;

        StringBuilder zeroPrefix = new StringBuilder();
        if (attributedString.length() < digitCount) {
            for (int i = attributedString.length(); i < digitCount; i++) {
                zeroPrefix.append("0");
            }
        }

        String formattedString = zeroPrefix + attributedString;

        char[] valueArray = formattedString.toCharArray();

        for (int i = 0; i < digitCount; i++) {
            // The watcher is detached so that filling the boxes in code neither moves focus nor
            // fires the callbacks.
            readingBoxes.get(i).removeTextChangedListener(this);
            readingBoxes.get(i).setText(String.format("%s", valueArray[i]));
            readingBoxes.get(i).addTextChangedListener(this);
        }
    }

    public void setFocus() {
        if (!readingBoxes.isEmpty()) {
            readingBoxes.get(0).requestFocus();
        }
    }

    @Override
    public void clearFocus() {
        for (EditText box : readingBoxes) {
            box.clearFocus();
        }
        super.clearFocus();
    }

    public void resetValue() {
        setValue(0);
    }
}
