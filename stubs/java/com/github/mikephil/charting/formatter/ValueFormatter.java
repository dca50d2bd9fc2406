// Stand-in for MPAndroidChart (not served here): turns a point into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public abstract class ValueFormatter {

    public String getPointLabel(Entry entry) {
        return String.valueOf(entry.getY());
    }
}
