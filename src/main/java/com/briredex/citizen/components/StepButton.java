package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.ComponentStepButtonBinding;

/**
 * A count with a minus and a plus button. It never goes below 0, and each step tells the
 * listener the old and the new value; setNumber does not.
 */
public class StepButton extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(StepButton view, int oldValue, int newValue);
    }

    public ComponentStepButtonBinding binding;
    private OnValueChangeListener listener;
    private int number = 0;

    public StepButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ComponentStepButtonBinding.inflate(LayoutInflater.from(context), this, true);
        binding.subtractBtn.setOnClickListener(v -> step(-1));
        binding.addBtn.setOnClickListener(v -> step(1));
        binding.numberCounter.setText(String.valueOf(number));
    }

    private void step(int by) {
        int oldValue = number;
        number = Math.max(0, number + by);
        binding.numberCounter.setText(String.valueOf(number));
        if (listener != null && oldValue != number) {
            listener.onValueChange(this, oldValue, number);
        }
    }

    public String getNumber() {
        return binding.numberCounter.getText().toString();
    }

    /**
     * Shows the text as it is; a text that is not a number keeps the count that the buttons step
     * from.
     */
    public void setNumber(String number) {
        binding.numberCounter.setText(number);
        try {
            this.number = Integer.parseInt(number);
        } catch (NumberFormatException ignored) {
        }
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
