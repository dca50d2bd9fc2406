/*
 * Exercises the reading form with its checks, its offline and requested-reading paths and the
 * camera scan, and then the reading history. The first readingForm call in each test syncs an
 * account with meter GRZ-4711, whose last reading is 142 and which has three readings on the
 * server, and keeps that meter in a field for later calls. What was sent is checked by reading the
 * readings straight from the backend account. backend.outages is set to 1 so that server calls
 * fail and the offline and retry paths run.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.AddReadingActivity;
import com.briredex.citizen.activities.DashboardActivity;
import com.briredex.citizen.activities.ReadingsActivity;
import com.briredex.citizen.activities.SplashActivity;
import com.briredex.citizen.activities.WaterMeterReaderActivity;
import com.briredex.citizen.components.ReadingFloatingValueCompoundView;
import com.briredex.citizen.helpers.ImageStore;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.RequestedReading;
import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import at.nineyards.anyline.core.LicenseException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest extends AppTest {

    private static final String EMAIL = "finn@example.org";
    /**
     * Null until the first readingForm call in a test syncs the account.
     */
    private Meter meter;

    /**
     * requested opens the requested-reading mode; a non-null readingId opens that reading for
     * editing instead of a new one.
     */
    private AddReadingActivity readingForm(boolean requested, Long readingId) throws Exception {
        if (meter == null) {
            synced(EMAIL, "GRZ-4711");
            meter = Meter.getActiveMeters().get(0);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddReadingActivity.class)
                .putExtra("EXTRA_METER_ID", meter.getId()).putExtra("extra_requested_reading", requested);
        if (readingId != null) {
            intent.putExtra("EXTRA_READING_ID", readingId);
        }
        return Robolectric.buildActivity(AddReadingActivity.class, intent).setup().get();
    }

    private static void enter(AddReadingActivity form, double value) {
        ((ReadingFloatingValueCompoundView) form.findViewById(R.id.readingComponent)).setValue(value);
        // Idles the looper so the value set on the component reaches the form before save is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.saveReadingButton).performClick();
    }

    private JSONArray serverReadings() throws Exception {
        return backend.account(EMAIL).meters.get(0).getJSONArray("readings");
    }

    @Test
    public void newReadingIsCheckedSavedAndSent() throws Exception {
        AddReadingActivity form = readingForm(false, null);
        ReadingFloatingValueCompoundView value = form.findViewById(R.id.readingComponent);
        // A new reading starts from the last value, 142.
        assertEquals(142.0, value.getValue(), 0.0001);

        enter(form, 100);
        // 100 is below the previous 142, so a dialog refuses it and the form stays open.
        assertEquals(form.getString(R.string.error_reading_prevval_bigger), latestDialogContent());

        enter(form, 150.25);
        waitFor(form::isFinishing);
        // The server had three readings, so the new one is the fourth, at index 3, and its server
        // id is stored locally.
        assertEquals(4, serverReadings().length());
        MeterReading saved = meter.getLastReading();
        assertEquals(150.25, saved.getValue(), 0.0001);
        assertEquals(serverReadings().getJSONObject(3).getLong("id"), saved.getServerId().longValue());
    }

    @Test
    public void readingTimeInTheFutureIsRefused() throws Exception {
        AddReadingActivity form = readingForm(false, null);
        EditText date = form.findViewById(R.id.dateText);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow at 00:00 is still later than now, so the time is refused with a toast.
        form.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        form.onTimeSet(null, 0, 0);
        assertEquals(form.getString(R.string.incorrect_time), ShadowToast.getTextOfLatestToast());

        form.onDateSet(null, 2026, Calendar.NOVEMBER, 15);
        form.onTimeSet(null, 10, 30);
        // The field shows day.month.year, then hours:minutes.
        assertEquals("15.11.2026 10:30", date.getText().toString());
        // 142 m³ on 1 November, and the form's value is still 142: no water used since.
        assertEquals("0 " + form.getString(R.string.liter_per_day), ((TextView) form.findViewById(R.id.consumptionText)).getText().toString());
    }

    @Test
    public void editedReadingIsSentWithItsServerId() throws Exception {
        readingForm(false, null);
        // Index 1 of the sorted readings is October's, and it is edited through its local id.
        MeterReading october = meter.getSortedReadings(true).get(1);
        AddReadingActivity form = readingForm(false, october.getId());
        enter(form, 135);
        waitFor(form::isFinishing);
        // 135 is accepted and replaces the value of the same server reading, at index 1.
        assertEquals(135, serverReadings().getJSONObject(1).getDouble("value"), 0.0001);

        // Above the next reading is refused.
        AddReadingActivity again = readingForm(false, october.getId());
        enter(again, 145);
        // 145 is above the next reading, 142, and is refused.
        assertEquals(again.getString(R.string.error_reading_nextval_smaller), latestDialogContent());
    }

    @Test
    public void readingSavedWhileOfflineGoesOutWithTheNextSync() throws Exception {
        AddReadingActivity form = readingForm(false, null);
        backend.outages = 1;
        enter(form, 155);
        waitFor(form::isFinishing);
        // While the backend fails, the reading is kept locally without a server id, and the server
        // still has three.
        assertEquals(3, serverReadings().length());
        assertNull(meter.getLastReading().getServerId());

        // The next splash sync sends the stored reading, which then gets its server id.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForNext(splash);
        assertEquals(4, serverReadings().length());
        assertEquals(155, serverReadings().getJSONObject(3).getDouble("value"), 0.0001);
        Meter synced = Meter.getActiveMeters().get(0);
        assertEquals(155, synced.getLastReading().getValue(), 0.0001);
        assertNotNull(synced.getLastReading().getServerId());
    }

    @Test
    public void requestedReadingIsSubmittedOrRetriedAfterAFailure() throws Exception {
        AddReadingActivity form = readingForm(true, null);
        // A date that cannot be read sends nothing and leaves no spinner behind.
        EditText date = form.findViewById(R.id.dateText);
        // Today's text is kept so that it can be put back after the attempt with an empty date.
        String today = date.getText().toString();
        date.setText("");
        form.findViewById(R.id.saveReadingButton).performClick();
        // The latest dialog is no longer showing, so the failed parse leaves no open progress
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        date.setText(today);

        backend.outages = 1;
        // With the outage, the submission fails and the error dialog offers a retry on its
        // negative button.
        enter(form, 148);
        waitFor(() -> form.getString(R.string.requestedreading_submit_error).equals(latestDialogContent()));
        // Retry, now that the server answers.
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> form.getString(R.string.requestedreading_add_success).equals(latestDialogContent()));

        // The backend's task for the meter records 148 as its last submission, and the local
        // request knows it was submitted.
        JSONObject task = backend.account(EMAIL).meters.get(0).getJSONObject("task");
        assertEquals(148, task.getJSONObject("last_submission").getDouble("value"), 0.0001);
        RequestedReading requested = meter.getRequestedReading();
        assertTrue(requested.hasSubmission());
        assertEquals(148, requested.getSubmissionValue(), 0.0001);
    }

    @Test
    public void storedRequestedReadingIsTransmittedAgainFromTheDashboard() throws Exception {
        AddReadingActivity form = readingForm(true, null);
        backend.outages = 1;
        enter(form, 149);
        waitFor(() -> form.getString(R.string.requestedreading_submit_error).equals(latestDialogContent()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View card = item(dashboard.findViewById(R.id.requestedReadingsList), 0);
        LinearLayout buttons = card.findViewById(R.id.contentView);
        // The card's action is the last child of its content view; for a stored submission it is
        // the transmit button.
        Button transmit = (Button) buttons.getChildAt(buttons.getChildCount() - 1);
        assertEquals(dashboard.getString(R.string.requestedreading_transmit), transmit.getText().toString());
        transmit.performClick();
        waitFor(() -> dashboard.getString(R.string.android_transmitted).equals(latestDialogContent()));
        assertEquals(149, backend.account(EMAIL).meters.get(0).getJSONObject("task").getJSONObject("last_submission").getDouble("value"), 0.0001);
    }

    @Test
    public void endedRequestIsDismissedFromTheDashboard() throws Exception {
        readingForm(false, null);
        // Removing the task on the server and syncing again ends the request, and the card then
        // offers dismiss as its last button.
        backend.account(EMAIL).meters.get(0).remove("task");
        Intent dashboardIntent = waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent).setup().get();
        View card = item(dashboard.findViewById(R.id.requestedReadingsList), 0);
        LinearLayout buttons = card.findViewById(R.id.contentView);
        Button dismiss = (Button) buttons.getChildAt(buttons.getChildCount() - 1);
        assertEquals(dashboard.getString(R.string.requestedreading_dismiss), dismiss.getText().toString());
        dismiss.performClick();
        // Dismissing removes the card at once, with no wait.
        assertEquals(0, ((RecyclerView) dashboard.findViewById(R.id.requestedReadingsList)).getAdapter().getItemCount());
    }

    @Test
    public void cameraReadingStopsAtTheLicenceAndItsResultFillsTheForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddReadingActivity form = readingForm(false, null);
        // The licence stand-in refuses every key; the refusal is logged and the card still shows.
        assertTrue(FirebaseCrashlytics.getInstance().exceptions.stream().anyMatch(e -> e instanceof LicenseException));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ocr_card).getVisibility());

        form.findViewById(R.id.ocrButton).performClick();
        // The OCR button first shows an explanatory dialog, and its positive button starts the
        // reader screen.
        assertEquals(form.getString(R.string.ocr_message), latestDialogContent());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals(WaterMeterReaderActivity.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildActivity(WaterMeterReaderActivity.class, scan).setup();

        View cutOut = form.findViewById(R.id.ocrImageview);
        // The cut-out image has no height until a result with an image arrives.
        assertEquals(0, cutOut.getHeight());
        ReadingFloatingValueCompoundView value = form.findViewById(R.id.readingComponent);
        // A scan that read no text leaves the value as it was.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent(scan));
        assertEquals(142, value.getValue(), 0.0001);
        // What the scanner hands back once a licensed SDK has read the meter.
        Bitmap full = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The images go through ImageStore and not through the intent; after the result the form
        // has taken the full image, which leaves the store empty, and shows the cut-out.
        ImageStore.getInstance().setImages(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), full);
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent(scan).putExtra("extra_ocr_result", "153.125"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ImageStore.getInstance().getFullImage());
        assertTrue(cutOut.isShown() && cutOut.getHeight() > 0);
        assertEquals(153.125, value.getValue(), 0.0001);
        form.findViewById(R.id.saveReadingButton).performClick();
        waitFor(form::isFinishing);
        // The scanned reading is the fourth on the server and is sent with source_id 5.
        assertEquals(5, serverReadings().getJSONObject(3).getInt("source_id"));
    }

    @Test
    public void historyListsChartsAndDeletesReadings() throws Exception {
        readingForm(false, null);
        MeterReading requested = meter.getSortedReadings(true).get(1);
        // Tying the second reading to a request id makes its card hide the delete button while a
        // RequestedReading exists.
        requested.setRequestedReadingId(7L);
        requested.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingsActivity.class).putExtra("EXTRA_METER_ID", meter.getId());
        ReadingsActivity readings = Robolectric.buildActivity(ReadingsActivity.class, intent).setup().get();
        RecyclerView list = readings.findViewById(R.id.readingList);
        assertEquals(3, list.getAdapter().getItemCount());
        LineChart chart = readings.findViewById(R.id.chartView);
        assertEquals(View.VISIBLE, chart.getVisibility());

        // Tapping the newest reading highlights its point in the chart.
        item(list, 0).findViewById(R.id.cardView).performClick();
        // The chart's x value is the reading time in milliseconds, compared within a delta of
        // 1000.
        assertEquals(meter.getLastReading().getReadingDate().getTime(), chart.getHighlighted()[0].getX(), 1000);

        // The utility's reading can't be deleted while its request is open, nor changed once it
        // has gone; a card recycled from it for another reading has both buttons again.
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.deleteReadingButton).getVisibility());
        assertEquals(View.VISIBLE, recycled(list, 1, 2).findViewById(R.id.deleteReadingButton).getVisibility());
        RequestedReading.deleteAll(RequestedReading.class);
        // Once every RequestedReading is deleted, the request's reading hides its whole action
        // row, while another reading bound into the same card shows it again.
        assertEquals(View.GONE, recycled(list, 1, 1).findViewById(R.id.actionButtonLL).getVisibility());
        assertEquals(View.VISIBLE, recycled(list, 1, 2).findViewById(R.id.actionButtonLL).getVisibility());

        item(list, 0).findViewById(R.id.deleteReadingButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting the newest reading removes it from the list, from the server and from the local
        // readings.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, serverReadings().length());
        List<MeterReading> left = meter.getSortedReadings(true);
        assertEquals(2, left.size());
    }
}
