/*
 * Shows the readings of one meter, chosen by the "EXTRA_METER_ID" intent extra, as a list and,
 * when the data allows, as a line chart. Tapping a chart point selects and scrolls to the matching
 * list row, and a list callback highlights the chart point with the same reading date. onResume
 * rebuilds the adapter and chart each time, so returning from AddReadingActivity shows current
 * data. A reading without a server ID is deleted locally right away. Other readings are deleted
 * through a server call, and the local row is removed in httpCallSuccess.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.briredex.citizen.R;
import com.briredex.citizen.components.ReadingsAdapter;
import com.briredex.citizen.databinding.ActivityReadingsBinding;
import com.briredex.citizen.databinding.ContentReadingsBinding;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class ReadingsActivity extends ResetableActivity {

    private ContentReadingsBinding content;
    private ReadingsAdapter adapter;
    FirebaseAnalytics firebaseAnalytics;
    private List<Entry> entries = new ArrayList<>();
    Meter meter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityReadingsBinding binding = ActivityReadingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        content = binding.content;

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        itemToolbar = binding.itemToolbar;
        setupToolbar(R.string.title_readings);

        // A missing extra yields -1, and the result of findById is then used directly.
        long extraMeterId = getIntent().getLongExtra("EXTRA_METER_ID", -1);
        meter = Meter.findById(Meter.class, extraMeterId);

        // The add button is hidden when the meter has a successor, so no new readings can be
        // started from this screen.
        if(meter.hasSuccessor()) binding.fab.setVisibility(View.GONE);

        backArrowAnimationSetup();

        setupChartView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupReadings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupChartView() {
        content.chartView.setHighlightPerDragEnabled(false);
        content.chartView.setHighlightPerTapEnabled(true);

        content.chartView.getXAxis().setEnabled(false);
        content.chartView.getAxisLeft().setDrawAxisLine(false);
        content.chartView.getAxisRight().setEnabled(false);

        content.chartView.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.divider));
        content.chartView.getAxisLeft().setDrawTopYLabelEntry(false);

        content.chartView.setDrawBorders(false);
        content.chartView.getLegend().setEnabled(false);
        content.chartView.setScaleEnabled(false);
        content.chartView.getDescription().setEnabled(false);

        content.chartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            public void onValueSelected(Entry e, Highlight h) {
                // Entries are in ascending date order while the list is in the reverse order, so
                // the row index is size minus index minus one. For example, with 5 entries,
                // tapping index 0 (the oldest) selects row 4.
                int position = entries.size() - entries.indexOf(e) - 1;
                adapter.selectItem(position);
                content.readingList.scrollToPosition(position);
            }

            @Override
            public void onNothingSelected() {
                // Passing -1 clears the list selection.
                adapter.selectItem(-1);
            }
        });

        // On API levels below Lollipop, the chart draws without hardware acceleration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            content.chartView.setHardwareAccelerationEnabled(false);
        }



    }

    private void setupReadings() {
        // Runs on every resume, so the layout manager and the adapter are recreated each time.
        content.readingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        updateData();
    }

    private void updateData() {
        // The adapter callback highlights the entry in data set 0 whose x value equals the reading
        // date in milliseconds, which matches how entries are built below.
        adapter = new ReadingsAdapter(this, meter, reading -> content.chartView.highlightValue(reading.readingDate.getTime(), 0));
        content.readingList.setAdapter(adapter);

        // With zero or one readings, the chart and its Y label are hidden.
        int chartVisibility = adapter.readings.size() > 1 ? View.VISIBLE : View.GONE;
        content.chartView.setVisibility(chartVisibility);
        content.chartYLabel.setVisibility(chartVisibility);

        // Chart data is rebuilt only when consumption trends exist and line up one-to-one with the
        // readings. Otherwise entries and the chart's data are left as they were.
        if (adapter.consTrends != null && adapter.consTrends.first.size() == adapter.readings.size()) {
            entries = new ArrayList<>();
            // Reverse iteration because chartview requires dates in ascending order
            for (int i=adapter.readings.size()-1; i >= 0; i--) {
                MeterReading mr = adapter.readings.get(i);
                // Each trend value is multiplied by 1000, so 0.25 is plotted as 250.
                double cons = adapter.consTrends.first.get(i).doubleValue() * 1000.0;
                entries.add(new Entry(mr.readingDate.getTime(), (float)cons));
            }

            TypedValue backgroundColor = new TypedValue();
            getTheme().resolveAttribute(R.attr.viewBackgroundColor, backgroundColor, true);
            // The fill under the line uses the theme's viewBackgroundColor attribute.
            int fillColor = backgroundColor.data;

            LineDataSet dataSet = new LineDataSet(entries, "");

            dataSet.setHighLightColor(getResources().getColor(R.color.primary));
            dataSet.setValueTextColor(getResources().getColor(R.color.secondary_text));
            dataSet.setCircleColor(getResources().getColor(R.color.accent));
            dataSet.setColor(getResources().getColor(R.color.accent));
            dataSet.setDrawFilled(true);
            dataSet.setFillAlpha(200);
            dataSet.setDrawCircleHole(false);
            dataSet.setCircleRadius(5f);
            dataSet.setFillColor(fillColor);
            dataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getPointLabel(Entry entry) {
                    Highlight[] highlighted = content.chartView.getHighlighted();

                    // Only the highlighted entry shows its value
                    boolean hasHighlights = !(highlighted == null || highlighted.length == 0);

                    // A point gets a label only when it is the first highlighted point, compared
                    // by x value. It is shown with two decimals in the default locale, for example
                    // 250 becomes "250.00".
                    if (!hasHighlights || highlighted[0].getX() != entry.getX()) {
                        return "";
                    }

                    return String.format(Locale.getDefault(), "%.2f", entry.getY());
                }
            });

            LineData data = new LineData(dataSet);
            content.chartView.setData(data);
        }

    }

    public void fabClicked(View view) {
        Log.fb("Fab clicked");
        // The meter ID and the requested-reading flag travel as extras. The same extras bundle is
        // logged as the analytics event.
        Intent i = new Intent(this, AddReadingActivity.class);
        i.putExtra("EXTRA_METER_ID", meter.getId());
        i.putExtra("extra_requested_reading", meter.hasRequestedReading());

        this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, i.getExtras());

        FirebaseCrashlytics.getInstance().setCustomKey("set_meter_number", meter.meterNumber);
        FirebaseCrashlytics.getInstance().setCustomKey("set_customer_number", meter.customerNumber);
        // The Crashlytics key is set to -1 when the meter has no server ID.
        FirebaseCrashlytics.getInstance().setCustomKey("set_server_meter_id", meter.getServerMeterId() == null ? -1L : meter.getServerMeterId().longValue());

        startActivity(i);
    }

    public void deleteReading(MeterReading reading) {
        // If it has no server id it was never pushed to the server,
        // hence has no entry in the database.
        // Hence, deleting this reading is sufficient
        if (reading.getServerId() == null) {
            // The meter is reloaded and its consumptions are recalculated, so the list and chart
            // rebuilt by updateData reflect the deletion.
            reading.delete();
            meter = Meter.findById(Meter.class, getIntent().getLongExtra("EXTRA_METER_ID", -1));
            meter.calculateConsumptions();
            updateData();
            return;
        }

        // The local row is deleted only after the server confirms, in httpCallSuccess.
        HTTPClient.getInstance(this).deleteReading(reading, this);
    }

    @Override
    public void httpCallSuccess(okhttp3.Response response, URLEnum urlEnum) {
        try {
            ApiResponse apiResponse = new ApiResponse(response.body().string());
            httpCallSuccess(response, urlEnum, apiResponse);

            if (apiResponse.wasSuccessFull()) {
                // The payload's client_id is the local ID of the reading to delete. The meter
                // refresh and data rebuild then run on the UI thread because they touch views.
                long clientId = apiResponse.getPayload().getLong("client_id");
                MeterReading mr = MeterReading.findById(MeterReading.class, clientId);

                mr.delete();
                runOnUiThread(() -> {
                    meter = Meter.findById(Meter.class, getIntent().getLongExtra("EXTRA_METER_ID", -1));
                    meter.calculateConsumptions();
                    updateData();
                });
            }
        } catch (IOException | JSONException e) {
            // When the body or payload cannot be read, the overload receives null and no local row
            // is deleted.
            httpCallSuccess(response, urlEnum, null);
            Log.fb(e);
            e.printStackTrace();
        }
    }

    @Override
    public void httpCallFailed(Call call, int responseCode, String message, URLEnum urlEnum) {
    }
}
