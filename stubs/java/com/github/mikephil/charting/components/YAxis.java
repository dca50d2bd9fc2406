// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    protected boolean drawTopYLabelEntry = true;

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }
}
