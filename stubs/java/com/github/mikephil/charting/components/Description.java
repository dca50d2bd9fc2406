// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
