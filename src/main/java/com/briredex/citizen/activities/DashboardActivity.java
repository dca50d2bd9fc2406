/*
 * Shows the signed-in dashboard: meter lists, requested-reading cards, news and alert cards, and
 * pop-ups for adding a reading. onResume either hands off to SplashActivity when the last client
 * sync is 6 or more hours old, or rebuilds every section from locally stored models. Network
 * results come back through httpCallSuccess and httpCallFailed, keyed by URLEnum. Those handlers
 * store the data, rebuild the lists on the UI thread and close the loading dialog held in the
 * shared `dialog` field.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.components.AlertCardCompoundView;
import com.briredex.citizen.components.DashboardMeterAdapter;
import com.briredex.citizen.components.DashboardRequestedReadingAdapter;
import com.briredex.citizen.components.KeyValueComponent;
import com.briredex.citizen.components.NewsCardCompoundView;
import com.briredex.citizen.databinding.ActivityDashboardBinding;
import com.briredex.citizen.databinding.AppBarDashboardBinding;
import com.briredex.citizen.databinding.ContentDashboardBinding;
import com.briredex.citizen.databinding.LayoutMeterPopupBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.JSONResponseHelper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.helpers.Strings;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.News;
import com.briredex.citizen.models.RequestedReading;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;

public class DashboardActivity extends DrawerActivity implements
        DashboardMeterAdapter.Listener,
        DashboardRequestedReadingAdapter.Listener {

    /**
     * Loading dialog shown while a requested reading is sent; the HTTP callbacks close it through
     * dismissDialog.
     */
    MaterialDialog dialog;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Cards not yet dismissed, reloaded by each setUpRequestedReadings call and passed to the
     * adapter.
     */
    List<RequestedReading> requestedReadings;

    private AppBarDashboardBinding appbar;
    private ContentDashboardBinding content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // first, get instance of FirebaseAnalytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Log.fb("Dashboard");

        // get self-generated binding
        ActivityDashboardBinding binding = ActivityDashboardBinding.inflate(getLayoutInflater());

        // The drawer, app bar, content and menu bindings are all assigned before super.onCreate,
        // so they are already set when DrawerActivity's onCreate runs.
        drawer = binding.getRoot();
        setContentView(drawer);

        appbar = binding.appbar;
        content = appbar.content;
        menuBinding = binding.menu;

        super.onCreate(savedInstanceState);

        itemToolbar = appbar.itemToolbar;
        setupToolbar(R.string.navigation_dashboard);

        drawerSetup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored time is in the same "yyyy-MM-dd HH:mm:ss" pattern that syncSuccessCallback
        // writes, so parseDateTime can read it back.
        String lastSync = SharedPreferenceHelper.getFromPreferences(this,
                "PREFERENCES_LAST_SYNC_CLIENT");
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime now = new DateTime();

        // No stored time, or one whole hours old or more, triggers a resync; hoursBetween
        // truncates, so 5h59m counts as 5 and the stored data is shown instead.
        if (lastSync == null ||
                Hours.hoursBetween(dtf.parseDateTime(lastSync), now).getHours() >= 6) {
            resyncData();
        } else {
            // The reminder is handled last, after the meter list is built, so its popup opens on
            // top of the refreshed dashboard.
            setUpMeterList();
            showStoredNews();
            showReminder();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUpRequestedReadings() {
        content.requestedReadingsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //get new data
        requestedReadings = RequestedReading.find(RequestedReading.class, "dismissed = 0");
        DashboardRequestedReadingAdapter adapter = new DashboardRequestedReadingAdapter(this, requestedReadings);
        content.requestedReadingsList.setAdapter(adapter);
    }

    private void showStoredNews() {
        // Both containers are cleared first, because this runs on every resume and after each sync
        // and would otherwise add duplicate cards.
        content.alertContainer.removeAllViews();
        content.newsContainer.removeAllViews();
        List<News> newsList = News.listAll(News.class);
        for (final News news : newsList) {
            // Alert items go to the alert container with only their title; the rest become news
            // cards with a thumbnail.
            if (news.isAlert()) {
                buildAlertCard(news);
            } else {
                buildNewsCard(news);
            }
        }
        // Scrolls back to the top after the cards are rebuilt.
        appbar.dashboardScrollView.smoothScrollTo(0, 0);
    }

    private void buildNewsCard(final News news) {
        NewsCardCompoundView view = new NewsCardCompoundView(this);
        view.setCardText(news);
        view.setOnClickListener(v -> {
            Log.fb("News detail");
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("EXTRA_NEWS", news);
            startActivity(intent);
        });

        // The thumbnail is only requested when a URL exists; Picasso shows the placeholder until
        // the image loads.
        if (news.getThumbnailURL() != null) {
            Picasso.get()
                    .load(news.getThumbnailURL())
                    .placeholder(R.drawable.news_placeholder)
                    .into(view.binding.imageView);
        }

        content.newsContainer.addView(view);
    }

    private void buildAlertCard(final News news) {
        AlertCardCompoundView view = new AlertCardCompoundView(this);
        view.binding.alertCardDescription.setText(news.getTitle());
        view.setOnClickListener(v -> {
            Log.fb("Alert detail");
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("EXTRA_NEWS", news);
            startActivity(intent);
        });

        content.alertContainer.addView(view);
    }

    private void setUpMeterList() {
        content.meterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        content.linkedMeterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Active meters are split by isMatched: matched ones go to linkedMeterList and the rest to
        // meterList.
        List<Meter> activeMeters = Meter.getActiveMeters();
        List<Meter> matchedList = new ArrayList();
        List<Meter> unmatchedList = new ArrayList();

        for(Meter m : activeMeters) {
            if (m.isMatched()) {
                matchedList.add(m);
            } else {
                unmatchedList.add(m);
            }
        }

        // With no active meters the empty text and the button to configure one are shown; the
        // heading and the hidden button come back once there are meters again.
        if(activeMeters.isEmpty()) {
            content.metersDescriptionLabel.setText(R.string.meters_empty);
            showNoMeters();
        } else {
            content.metersDescriptionLabel.setText(R.string.meters_heading);
            content.noMetersButton.setVisibility(View.GONE);
        }

        // Hides the matched section when no meter is matched, and shows it again when one is.
        content.matchedMetersLL.setVisibility(matchedList.isEmpty() ? View.GONE : View.VISIBLE);

        //get new data
        DashboardMeterAdapter adapter = new DashboardMeterAdapter(this, unmatchedList);
        content.meterList.setAdapter(adapter);

        DashboardMeterAdapter adapterMatched = new DashboardMeterAdapter(this, matchedList);
        content.linkedMeterList.setAdapter(adapterMatched);

        // Requested-reading cards are rebuilt with every meter list refresh.
        setUpRequestedReadings();
    }

    private void dismissDialog() {
        // The field is cleared only after a showing dialog is dismissed; a dialog that is not
        // showing stays referenced.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void fabClicked(View view) {
        Log.fb("Fab");
        // add reading to active meter, if more than one, choose meter
        List<Meter> activeMeters = Meter.getActiveMeters();
        // Names are added in the same order as activeMeters, so a chosen index maps straight back
        // to its meter.
        List<String> choices = new ArrayList<>();

        for (Meter m : activeMeters) {
            choices.add(m.getMeterName());
        }

        if(activeMeters.isEmpty()) {
            startActivity(new Intent(this, MeterConfigureActivity.class));
        } else if(activeMeters.size() == 1) {
            addReading(activeMeters.get(0));
        } else {
            //choose a meter
            showListChoiceDialog(activeMeters, choices);
        }
    }

    public void noMetersClicked(View view) {
        startActivity(new Intent(this, MeterConfigureActivity.class));
    }

    private void showListChoiceDialog(final List<Meter> meters, final List<String> options) {
        // prompt to choose one of several active meters

        DialogFactory.safeShow(this, new MaterialDialog
                .Builder(this)
                .title(R.string.reading_add_choosemeter)
                .items(options)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    // `which` is the chosen index in options, which match meters position for
                    // position; the first entry is preselected.
                    addReading(meters.get(which));
                    return true;
                })
                .positiveText(R.string.button_choose)
                .negativeText(R.string.button_cancel)
        );
    }

    private void showNoMeters() {
        content.noMetersButton.setVisibility(View.VISIBLE);
    }

    private void addReading(Meter meterToAddReading) {
        // Compose Crashlytics log
        FirebaseCrashlytics.getInstance().setCustomKey("set_meter_number", meterToAddReading.meterNumber);
        FirebaseCrashlytics.getInstance().setCustomKey("set_customer_number", meterToAddReading.customerNumber);
        FirebaseCrashlytics.getInstance().setCustomKey("set_server_meter_id", (meterToAddReading.getServerMeterId() == null) ? -1 : meterToAddReading.getServerMeterId());
        // End Log

        addReading(meterToAddReading.getId(), meterToAddReading.hasRequestedReading());
    }

    private void addReading(Long meterId, Boolean isRequested) {
        Intent intent = new Intent(this, AddReadingActivity.class);
        // The meter id and requested flag travel as extras to AddReadingActivity.
        intent.putExtra("EXTRA_METER_ID", meterId);
        intent.putExtra("extra_requested_reading", isRequested);

        // The same extras double as the parameters of the analytics SELECT_CONTENT event.
        Bundle bundle = intent.getExtras();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        startActivity(intent);
    }

    private void showReminder() {
        // get extras in intent
        String meterNumber = getIntent().getStringExtra("extra_reading_reminder");
        String orgaId = getIntent().getStringExtra("extra_reading_reminder_org");

        if(meterNumber != null) {
            List<Meter> meters;

            // orga id
            if(orgaId != null) {
                // With an organization id the meter must match both number and organization;
                // without it the number alone is used, and the first hit gets the popup.
                meters = Meter.find(Meter.class, "meter_number = ? and organization_id = ?", meterNumber, orgaId);
            } else {
                meters = Meter.find(Meter.class, "meter_number = ?", meterNumber);
            }

            // return meter if found
            if(!meters.isEmpty()) {
                meterClicked(meters.get(0));
            }

            // remove extras from intent, so that it won't be called again on resume
            getIntent().removeExtra("extra_reading_reminder");
            getIntent().removeExtra("extra_reading_reminder_org");
        }
    }

    private void resyncData() {
        // SplashActivity takes over the sync, and this activity finishes so it is not left on the
        // back stack.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void httpCallSuccess(Response response, URLEnum urlEnum) {
        try {
            // The body is read once into a string and closed; the parsed ApiResponse is then given
            // to the superclass and to the handlers below.
            String res = response.body().string();
            response.body().close();
            ApiResponse apiResponse = new ApiResponse(res);
            super.httpCallSuccess(response, urlEnum, apiResponse);
            // DASHBOARD_DATA stores a full sync; SUMBIT_REQUESTED_READING handles the result of a
            // retried submission.
            if (urlEnum == URLEnum.DASHBOARD_DATA) {
                syncSuccessCallback(apiResponse);
            } else if (urlEnum == URLEnum.SUMBIT_REQUESTED_READING){
                if (apiResponse.wasSuccessFull()) {
                    Bundle bundle = new Bundle();
                    // Add submit_requested_reading event to FirebaseAnalytics. Add more keys to bundle to track further information.
                    FirebaseAnalytics.getInstance(this).logEvent("submit_requested_reading", bundle);
                    // The payload's meter_id identifies which requested reading was accepted.
                    long meterId = apiResponse.getPayload().getLong("meter_id");
                    requestedReadingTransmitSuccess(meterId);
                } else {
                    // A response that arrives but reports failure shows the generic error text,
                    // because no message is passed.
                    showRequestedReadingFailDialog(null);
                }
            }
        } catch (Exception ex) {
            // If reading, parsing or storing throws, the superclass gets a null response and the
            // exception is logged.
            super.httpCallSuccess(response, urlEnum, null);
            Log.fb(ex);
        } finally {
            // Whatever the outcome, the loading dialog is closed and the lists are rebuilt on the
            // UI thread.
            runOnUiThread(() -> {
                dismissDialog();
                setUpMeterList();
            });
        }
    }

    private void syncSuccessCallback(ApiResponse apiResponse) throws JSONException {
        // on sync finished
        // save data
        JSONResponseHelper.syncLocationsAndOrganizations(apiResponse.getPayload().getJSONObject("organizations").toString());
        JSONResponseHelper.hardSyncMeters(apiResponse, true);

        // The server's timestamp is kept separately from the client sync time written below.
        SharedPreferenceHelper.storeToPreferences(this,
                "PREFERENCES_LAST_SYNC_METERS",
                apiResponse.getServerTimestamp());

        JSONResponseHelper.parseStoredNews(apiResponse.getPayload());

        // Reading tasks from the payload become the RequestedReading rows that
        // setUpRequestedReadings later queries.
        JSONResponseHelper.storeRequestedReadings(apiResponse.getPayload().getJSONArray("reading_tasks"));

        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime time = DateTime.now();

        // Stored only after organizations, meters, news and reading tasks were saved without
        // throwing, so a failed sync keeps the old time and the next resume resyncs again.
        SharedPreferenceHelper.storeToPreferences(this,
                "PREFERENCES_LAST_SYNC_CLIENT",
                dtf.print(time));

        // Only news is redrawn here; the meter list is rebuilt by httpCallSuccess's finally block.
        runOnUiThread(() -> {
            // process and save data
            showStoredNews();
            dismissDialog();
        });
    }

    private void requestedReadingTransmitSuccess(long meterId) {

        // The reading is looked up by the server meter id, and the first match is the one marked
        // as submitted.
        List<RequestedReading> requestedReadings = RequestedReading.find(RequestedReading.class, "server_meter_id = ?", "" + meterId);
        RequestedReading requestedReading = requestedReadings.get(0);

        // The photo path is saved before the field is cleared, so the file can still be deleted
        // afterwards.
        String readingFilePathDelete = requestedReading.getFilePath();

        // The sent value moves to the submission field and the working fields are reset, so the
        // card shows the reading as submitted with no pending value.
        requestedReading.setSubmissionValue(requestedReading.getValue()); //save value in submission value field
        requestedReading.setHasSubmission(true);

        //clean requested reading
        requestedReading.setValue(0.0);
        requestedReading.setReadAt(null);
        requestedReading.setFilePath(null);
        requestedReading.save();

        // The photo file is deleted only after the row is saved, and only when a path was set.
        if (readingFilePathDelete != null && !readingFilePathDelete.isEmpty()) {
            new File(readingFilePathDelete).delete();
        }
        Meter m = requestedReading.getMeter();
        // Consumption figures for the meter are recalculated to include the submitted value.
        m.calculateConsumptions();

        runOnUiThread(DashboardActivity.this::setUpRequestedReadings);

        dismissDialog();
        DialogFactory.safeShow(DashboardActivity.this, DialogFactory.buildDialog(this,
                R.string.title_success,
                R.string.android_transmitted,
                R.string.button_ok));
    }

    @Override
    public void httpCallFailed(Call call, int responseCode, String errorResponse, URLEnum urlEnum) {

        // A failed submission shows its error text; any other failed call just closes the dialog
        // and refreshes the meters.
        if (urlEnum == URLEnum.SUMBIT_REQUESTED_READING) {
            showRequestedReadingFailDialog(errorResponse);
        } else {
            runOnUiThread(() -> {
                setUpMeterList();
                dismissDialog();
            });
        }
    }

    @Override
    public void httpCallbackReset() {
        // The loading dialog is closed before the superclass resets its HTTP state.
        dismissDialog();
        super.httpCallbackReset();
    }

    private void showRequestedReadingFailDialog(String errorResponse) {
        dismissDialog();

        DialogFactory.safeShow(DashboardActivity.this, DialogFactory.buildDialog(this,
                R.string.title_error,
                (errorResponse == null) ? this.getString(R.string.error_unknown) : errorResponse,
                R.string.button_ok));
    }

    @Override
    public void requestedReadingClicked(RequestedReading requestedReading) {

        Log.fb("Requested reading card");

        // Clicking an inactive card saves it as dismissed and redraws the list, which drops it
        // through the "dismissed = 0" query; an active card opens the reading screen flagged as
        // requested.
        if (requestedReading.isInactive()) {
            //is inactive
            requestedReading.setDismissed(true);
            requestedReading.save();
            setUpRequestedReadings();
        } else {
            addReading(requestedReading.getMeter().getId(), true);
        }
    }

    @Override
    public void retryRequestedReading(RequestedReading requestedReading) {

        Log.fb("Retry requested reading card");

        // The dialog is stored in the field so the HTTP callbacks can close it when the submission
        // finishes.
        dialog = DialogFactory.buildLoadingDialog(this,
                R.string.android_wait,
                R.string.android_transmitting);
        DialogFactory.safeShow(this, dialog);

        // The result comes back through httpCallSuccess or httpCallFailed tagged
        // SUMBIT_REQUESTED_READING.
        HTTPClient.getInstance(this).submitRequestedReading(requestedReading, this);
    }

    @Override
    public void meterClicked(Meter meter) {

        Log.fb("Meter detail");

        SimpleDateFormat sdfPopup = new SimpleDateFormat(getString(R.string.android_datetime_dateHourMinutes));
        LayoutMeterPopupBinding binding = LayoutMeterPopupBinding.inflate(getLayoutInflater());

        KeyValueComponent lastReadingDate, lastReadingValue;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .titleColorRes(R.color.primary)
                .customView(binding.getRoot(), true)
                .neutralText(R.string.reading_add)
                .onNeutral((dialog, which) -> addReading(meter))
                .positiveText(R.string.button_cancel);

        MeterReading lastRead = meter.getLastReading();

        binding.meterNameTV.setText(meter.getMeterName());
        binding.meterNumberTV.setText(String.format("%s\n%s", getString(R.string.meter_number), meter.getMeterNumber()));

        if (lastRead != null) {
            // The last value uses the meter's decimal places plus the " m3" unit; without a
            // reading, both value and date show "-".
            lastReadingValue =
                    new KeyValueComponent(this,
                            getString(R.string.lastreading_value),
                            Strings.format(lastRead.value, meter.decimalPlaces) + " m3");
            lastReadingValue.binding.keyTextField.setTextColor(getResources().getColor(android.R.color.black));
            lastReadingValue.binding.valueTextField.setTextColor(getResources().getColor(android.R.color.black));
            // Rows are added to the container in order: value first, then date.
            binding.valuesContainer.addView(lastReadingValue);
            lastReadingDate = new KeyValueComponent(this,
                    getString(R.string.lastreading_date),
                    sdfPopup.format(lastRead.readingDate));
        } else {
            lastReadingValue = new KeyValueComponent(this,
                    getString(R.string.lastreading_value), "-");
            lastReadingValue.binding.keyTextField.setTextColor(getResources().getColor(android.R.color.black));
            lastReadingValue.binding.valueTextField.setTextColor(getResources().getColor(android.R.color.black));
            binding.valuesContainer.addView(lastReadingValue);
            lastReadingDate = new KeyValueComponent(this,
                    getString(R.string.lastreading_date), "-");
        }

        lastReadingDate.binding.keyTextField.setTextColor(getResources().getColor(android.R.color.black));
        lastReadingDate.binding.valueTextField.setTextColor(getResources().getColor(android.R.color.black));
        binding.valuesContainer.addView(lastReadingDate);

        DialogFactory.safeShow(DashboardActivity.this, builder);
    }
}
