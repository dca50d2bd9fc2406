// Stand-in for MPAndroidChart (not served here): the entries of one line and how it is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    public int highLightColor, valueTextColor, circleColor, color, fillAlpha = 85, fillColor;
    public boolean drawFilled, drawCircleHole = true;
    public float circleRadius = 4f;
    public ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /**
     * Only stored here and never used in drawing, so circles stay solid; MPAndroidChart draws a
     * hole in each circle when enabled.
     */
    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
