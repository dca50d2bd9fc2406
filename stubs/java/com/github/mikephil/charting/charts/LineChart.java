// Stand-in for MPAndroidChart's LineChart (not served here): a small view that draws the entries
// of its data set as a filled line with circles, scaled to its size, highlights the entry nearest
// to a tap or to highlightValue, and labels the points through the set's ValueFormatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {

    /**
     * The axes, legend and description only hold settings here and nothing draws them, whereas
     * MPAndroidChart draws each of them with the chart.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener listener;
    private boolean highlightPerTap = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, so dragging never highlights; in MPAndroidChart this turns highlighting while
     * dragging on or off.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Empty here and no border is drawn; in MPAndroidChart it draws a border around the chart area
     * when enabled.
     */
    public void setDrawBorders(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Empty here; in MPAndroidChart it turns zooming on both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** Highlights the entry at x in the given set and tells the listener, or clears it if none. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = null;
        if (data != null && dataSetIndex < data.getDataSets().size()) {
            for (Entry e : data.getDataSets().get(dataSetIndex).getEntries()) {
                if (e.getX() == x) {
                    entry = e;
                }
            }
        }
        select(entry);
    }

    private void select(Entry entry) {
        highlighted = entry == null ? null : new Highlight[]{new Highlight(entry.getX(), entry.getY())};
        invalidate();
        if (listener != null) {
            if (entry == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(entry, highlighted[0]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null || event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        for (Entry e : data.getDataSets().get(0).getEntries()) {
            float distance = Math.abs(toX(e.getX()) - event.getX());
            if (distance < best) {
                best = distance;
                nearest = e;
            }
        }
        select(nearest);
        return true;
    }

    private float minX, maxX, minY, maxY;

    private float toX(float x) {
        float pad = getWidth() * 0.05f;
        return maxX == minX ? getWidth() / 2f : pad + (x - minX) / (maxX - minX) * (getWidth() - 2 * pad);
    }

    private float toY(float y) {
        float pad = getHeight() * 0.15f;
        return maxY == minY ? getHeight() / 2f : getHeight() - pad - (y - minY) / (maxY - minY) * (getHeight() - 2 * pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        LineDataSet set = data.getDataSets().get(0);
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        minX = maxX = entries.get(0).getX();
        minY = 0;
        maxY = entries.get(0).getY();
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = toX(entries.get(i).getX());
            float y = toY(entries.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.drawFilled) {
            Path fill = new Path(line);
            fill.lineTo(toX(entries.get(entries.size() - 1).getX()), getHeight());
            fill.lineTo(toX(entries.get(0).getX()), getHeight());
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.fillColor);
            paint.setAlpha(set.fillAlpha);
            canvas.drawPath(fill, paint);
        }
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(set.color);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(28f);
        for (Entry e : entries) {
            boolean isHighlighted = highlighted != null && highlighted[0].getX() == e.getX();
            paint.setColor(isHighlighted ? set.highLightColor : set.circleColor);
            canvas.drawCircle(toX(e.getX()), toY(e.getY()), set.circleRadius * getResources().getDisplayMetrics().density, paint);
            String label = set.valueFormatter == null ? "" : set.valueFormatter.getPointLabel(e);
            if (!label.isEmpty()) {
                paint.setColor(set.valueTextColor);
                canvas.drawText(label, toX(e.getX()), toY(e.getY()) - 20f, paint);
            }
        }
    }
}
