package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.briredex.citizen.databinding.GaugeCompoundViewBinding;

/**
 * Class to draw gauge view
 */
public class GaugeView extends LinearLayout {

    GaugeCompoundViewBinding binding;

    /**
     * Stores current value as degree
     */
    float degree;

    /**
     * Stores current maximum value
     */
    float maxValue;

    /**
     * Stores current minimum value
     */
    float minValue;

    /**
     * Stores current reported value
     */
    private float currentValue;

    public GaugeView(Context context) {
        super(context);
        inflate(context);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    private void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = GaugeCompoundViewBinding.inflate(inflater, this, true);
    }


    /**
     * Starts animation to update gauge UI
     */
    public void startAnimation() {
        // The rotation is absolute, so repeated calls move to the same angle instead of adding to
        // it. The needle starts after 100 ms and slightly overshoots over 3 s.
        binding.arrowImage.animate().rotation(degree).setStartDelay(100).setInterpolator(new OvershootInterpolator(0.6f)).setDuration(3000).start();
    }

    /**
     * Returns the currently set value
     *
     * @return double representing the currently set value
     */
    public double getCurrentValue() {
        return currentValue;
    }

    /**
     * Sets the current value for the gauge, and calculates the corresponding degree
     *
     * @param currentValue The current value to apply to the gauge
     */
    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        // Maps the value onto a 0–180 degree arc, e.g. min 0, max 200 and value 50 give 45. Values
        // outside the range give angles beyond the arc. Equal max and min divide by zero, giving
        // infinity or NaN.
        degree = (180 * (currentValue - minValue)) / (maxValue - minValue);
    }

    /**
     * Sets the values for the gauge, and calculates the starting degree
     *
     * @param maxValue     The max value of the gauge
     * @param minValue     The min value of the gauge
     * @param currentValue The current value of the gauge
     */
    public void setValues(int maxValue, int minValue, int currentValue) {
        // Max and min must be set before setCurrentValue, which uses them to compute the degree.
        this.maxValue = maxValue;
        this.minValue = minValue;
        setCurrentValue(currentValue);
    }
}
