// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {

    protected boolean drawAxisLine = true;
    protected int axisLineColor;

    /**
     * Only stored here; MPAndroidChart draws the axis line.
     */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }
}
