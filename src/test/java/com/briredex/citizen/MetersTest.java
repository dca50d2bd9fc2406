/*
 * Drives the meter screens under Robolectric against the backend held by AppTest: listing and
 * deleting meters, adding a meter from a scanned QR code, manual setup with a utility, replacing a
 * meter and linking it from the edit screen, and where the setup returns. Most tests first call
 * synced with an account and meter codes. Each activity is then built from the intent the previous
 * one started, and results are handed back with receiveResult or onActivityResult. Asynchronous
 * work is awaited with waitFor on a condition, and the main looper is idled after clicks that post
 * their work.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.CaptureActivityPortrait;
import com.briredex.citizen.activities.ComparisonActivity;
import com.briredex.citizen.activities.MeterEditActivity;
import com.briredex.citizen.activities.LocationSelectActivity;
import com.briredex.citizen.activities.MeterConfigureActivity;
import com.briredex.citizen.activities.MetersActivity;
import com.briredex.citizen.components.EmptyListPlaceholderView;
import com.briredex.citizen.models.LocationInterface;
import com.briredex.citizen.models.Meter;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetersTest extends AppTest {

    /**
     * Prefix of the codes that the setup accepts; the tests add a meter code such as GRZ-4711 to
     * it. A URL without this prefix is refused as invalid, as the failure test shows.
     */
    private static final String QR = "https://qr.app-backend.example/meter/";

    @Test
    public void listsTheMetersAndDeletesOneAfterConfirming() throws Exception {
        // The account starts with two meters, listed as Kitchen first and Garden second.
        synced("dora@example.org", "GRZ-4711", "LEO-0815");
        MetersActivity meters = Robolectric.buildActivity(MetersActivity.class).setup().get();
        RecyclerView list = meters.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        View kitchen = item(list, 0);
        assertEquals("Kitchen", ((TextView) kitchen.findViewById(R.id.meterNameTextView)).getText().toString());
        // The number is shown after the meter_number label and a colon.
        assertEquals(meters.getString(R.string.meter_number) + ": 40471100", ((TextView) kitchen.findViewById(R.id.meterNumberTextView)).getText().toString());
        assertEquals("142 m3", ((TextView) kitchen.findViewById(R.id.meterLastReadingTextView)).getText().toString());
        assertTrue(((TextView) kitchen.findViewById(R.id.meterOrganisationTV)).getText().toString().contains("Stadtwerke Graz"));

        item(list, 1).findViewById(R.id.deleteMeterButton).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirmation text is the localised question, a space and the meter's name, which
        // shows that the second card belongs to Garden.
        assertEquals(meters.getString(R.string.meter_delete_sure) + " Garden", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        // The local row, the server's list and the adapter are updated asynchronously, so the
        // local count is awaited first and the adapter last.
        waitFor(() -> Meter.count(Meter.class) == 1);
        assertEquals(1, backend.account("dora@example.org").meters.size());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * The camera permission is granted before the activity exists, so tapping the automatic button
     * can start the scanner; the returned screen has the scan under way.
     */
    private MeterConfigureActivity scanStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MeterConfigureActivity configure = Robolectric.buildActivity(MeterConfigureActivity.class).setup().get();
        configure.findViewById(R.id.automaticMeterButton).performClick();
        return configure;
    }

    /** The scanner's answer, as Android hands it back. */
    private static void scanned(MeterConfigureActivity configure, String text) {
        // Calls onActivityResult directly with IntentIntegrator's request code, so the scanner
        // activity never has to return anything.
        configure.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
    }

    @Test
    public void qrCodeAddsTheUtilitysMeter() throws Exception {
        synced("dora@example.org");
        MeterConfigureActivity configure = scanStarted();
        // The started intent must target the portrait capture screen; building it and tearing it
        // down checks that it goes through its lifecycle without a result.
        Intent scanner = shadowOf(configure).getNextStartedActivity();
        assertEquals(CaptureActivityPortrait.class.getName(), scanner.getComponent().getClassName());
        Robolectric.buildActivity(CaptureActivityPortrait.class, scanner).setup().pause().stop().destroy();

        scanned(configure, QR + "GRZ-4711");
        // Success ends with the dialog that offers to set up more meters; the meter from GRZ-4711
        // carries number 40471100, utility 101, three readings and an open request.
        waitFor(() -> configure.getString(R.string.android_meter_setup_more).equals(latestDialogContent()));
        Meter meter = Meter.getActiveMeters().get(0);
        assertEquals("40471100", meter.getMeterNumber());
        assertEquals(Long.valueOf(101), meter.getOrganizationId());
        assertEquals(3, meter.readings().size());
        assertNotNull(meter.getRequestedReading());
    }

    @Test
    public void qrCodesThatCannotBeAddedGetTheirMessages() throws Exception {
        // Prepares four failures in order: a foreign URL, an unknown code, a meter this user
        // already has, and a meter another account has already claimed.
        synced("dora@example.org", "LEO-0815");
        backend.signUp("emil@example.org");
        backend.scan("emil@example.org", "GRZ-4711");
        MeterConfigureActivity configure = scanStarted();

        scanned(configure, "https://elsewhere.example/GRZ-4711");
        // The foreign URL is refused straight away, so no wait is needed before the check.
        assertEquals(configure.getString(R.string.qr_dectected_invalid), latestDialogContent());
        scanned(configure, QR + "NO-SUCH-METER");
        waitFor(() -> configure.getString(R.string.citizen_match_failed).equals(latestDialogContent()));
        scanned(configure, QR + "LEO-0815");
        waitFor(() -> configure.getString(R.string.error_meter_duplicate).equals(latestDialogContent()));
        scanned(configure, QR + "GRZ-4711");
        waitFor(() -> configure.getString(R.string.citizen_meter_qr_owned).equals(latestDialogContent()));
        // None of the four scans adds a meter, and only LEO-0815 from the sync remains.
        assertEquals(1, Meter.count(Meter.class));
    }

    /** Picks the entry in the location screen the intent opens, and hands its answer back. */
    private static void pick(Activity caller, String name) {
        // The caller must have just started the location screen; its most recent started intent is
        // taken from the caller's shadow and so is consumed.
        Intent request = shadowOf(caller).getNextStartedActivity();
        LocationSelectActivity select = Robolectric.buildActivity(LocationSelectActivity.class, request).setup().get();
        ListView list = select.findViewById(R.id.locationListView);
        // Clicks each entry whose display name matches; with distinct names that is one click, and
        // a name that matches nothing clicks none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LocationInterface) list.getAdapter().getItem(i)).getDisplayName().equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        // Gives the caller the result code and intent that the location screen set, as
        // onActivityResult would deliver them.
        shadowOf(caller).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void manualSetupSendsTheMeterWithItsUtility() throws Exception {
        synced("dora@example.org");
        MeterConfigureActivity configure = Robolectric.buildActivity(MeterConfigureActivity.class).setup().get();
        configure.findViewById(R.id.manualMeterButton).performClick();
        // Idles the main looper so that work posted by the click runs before the fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) configure.findViewById(R.id.meterNumberET)).setText("77001");
        ((EditText) configure.findViewById(R.id.meterNameET)).setText("Cellar");
        configure.findViewById(R.id.saveMeterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Focusing the country field opens the location screen, and pick then reads the intent it
        // started.
        configure.findViewById(R.id.selectCountryEditText).requestFocus();
        pick(configure, "Austria");
        // Graz has one utility, which is chosen at once, with its own names for the fields.
        pick(configure, "Graz");
        TextInputLayout customer = configure.findViewById(R.id.customerNumberETWrapper);
        TextInputLayout pin = configure.findViewById(R.id.servicePinETWrapper);
        assertEquals("Contract number", customer.getHint().toString());
        assertEquals(View.VISIBLE, configure.findViewById(R.id.servicePinContainer).getVisibility());

        // Saving is tried three times: first the empty customer number is flagged, then the
        // service PIN, whose error text is formatted with the utility's own PIN label, and only
        // the third save goes through.
        configure.findViewById(R.id.saveMeterButton).performClick();
        assertEquals(configure.getString(R.string.error_customernumber_empty), customer.getError().toString());
        customer.getEditText().setText("C-1");
        configure.findViewById(R.id.saveMeterButton).performClick();
        assertEquals(String.format(configure.getString(R.string.error_servicepin_empty), "Online PIN"), pin.getError().toString());
        pin.getEditText().setText("4242");
        configure.findViewById(R.id.saveMeterButton).performClick();

        waitFor(configure::isFinishing);
        Meter meter = Meter.getActiveMeters().get(0);
        assertEquals("Cellar", meter.getMeterName());
        assertEquals(Long.valueOf(101), meter.getOrganizationId());
        assertEquals("C-1", meter.getCustomerNumber());
        assertEquals("4242", meter.getServicePin());
        // The local server id must equal the id that the backend gave the account's first meter,
        // which shows that the save reached the server.
        assertEquals(meter.getServerMeterId().longValue(), backend.account("dora@example.org").meters.get(0).getLong("id"));
    }

    /**
     * Opens the setup, switches to the manual form and fills only the meter number; the caller
     * decides what happens next.
     */
    private MeterConfigureActivity manualStep(String number) {
        MeterConfigureActivity configure = Robolectric.buildActivity(MeterConfigureActivity.class).setup().get();
        configure.findViewById(R.id.manualMeterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) configure.findViewById(R.id.meterNumberET)).setText(number);
        return configure;
    }

    @Test
    public void replacedMeterAndLinkingFromTheEditScreen() throws Exception {
        synced("dora@example.org");
        MeterConfigureActivity first = manualStep("60001");
        first.findViewById(R.id.saveMeterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Skipping the location step saves the meter without a utility.
        first.findViewById(R.id.skipLocationButton).performClick();
        waitFor(first::isFinishing);

        // Meter numbers are unique.
        MeterConfigureActivity again = manualStep("60001");
        again.findViewById(R.id.saveMeterButton).performClick();
        // The duplicate is reported as soon as save is tapped, before any location step and with
        // no idling.
        assertEquals(again.getString(R.string.error_meter_duplicate), latestDialogContent());

        // A new meter that replaces the first one.
        MeterConfigureActivity second = manualStep("60002");
        // Focusing the predecessor field opens a single-choice dialog; index 0 is meter 60001, the
        // only active meter.
        second.findViewById(R.id.selectPredecessorMeterET).requestFocus();
        MaterialDialog predecessors = (MaterialDialog) ShadowDialog.getLatestDialog();
        predecessors.setSelectedIndex(0);
        predecessors.getActionButton(DialogAction.POSITIVE).performClick();
        second.findViewById(R.id.saveMeterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        second.findViewById(R.id.skipLocationButton).performClick();
        waitFor(second::isFinishing);

        List<Meter> active = Meter.getActiveMeters();
        assertEquals(1, active.size());
        // The replaced meter stays in the table but is no longer active, and its successor is the
        // new meter.
        Meter replaced = Meter.find(Meter.class, "meter_number = ?", "60001").get(0);
        assertEquals(active.get(0).getId(), replaced.getSuccessor().getId());

        // The replaced meter's card, recycled for the new meter, offers all the new one can do.
        RecyclerView cards = Robolectric.buildActivity(MetersActivity.class).setup().get().findViewById(R.id.recyclerView);
        // Position 1 holds the replaced meter's card with its successor row; recycled rebinds that
        // card for position 0, which must reset the row and bring back the buttons the replaced
        // card hid.
        assertEquals(View.VISIBLE, item(cards, 1).findViewById(R.id.successorLL).getVisibility());
        View card = recycled(cards, 1, 0);
        assertEquals(View.GONE, card.findViewById(R.id.successorLL).getVisibility());
        for (int id : new int[]{R.id.addReadingButton, R.id.consumptionLL, R.id.deleteMeterButton, R.id.noOrganizationLL}) {
            assertEquals(View.VISIBLE, card.findViewById(id).getVisibility());
        }

        // Linking the new meter to a utility, straight from the edit screen.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MeterEditActivity.class)
                .putExtra("EXTRA_METER_ID", active.get(0).getId()).putExtra("skip_meter_data", true);
        MeterEditActivity editor = Robolectric.buildActivity(MeterEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.selectCountryEditText).requestFocus();
        pick(editor, "Austria");
        // Leoben needs a third pick for the utility, unlike Graz, whose single utility is chosen
        // at once.
        pick(editor, "Leoben");
        pick(editor, "Wasserverband Murtal");
        ((EditText) editor.findViewById(R.id.customerNumberET)).setText("M-7");
        editor.findViewById(R.id.saveMeterButton).performClick();
        waitFor(editor::isFinishing);
        Meter linked = Meter.getActiveMeters().get(0);
        assertEquals("60002", linked.getMeterNumber());
        // Utility 102 is the one picked, and the customer number is saved with it.
        assertEquals(Long.valueOf(102), linked.getOrganizationId());
        assertEquals("M-7", linked.getCustomerNumber());

        // Opened without a meter the screen offers a new one, and keeps its one step when it is
        // recreated.
        ActivityController<MeterEditActivity> blank = Robolectric.buildActivity(MeterEditActivity.class).setup();
        // recreate runs the screen through a configuration change, and exactly one fragment must
        // remain afterwards.
        blank.recreate();
        assertEquals(1, blank.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void continueReturnsToTheScreenThatOpenedTheSetup() throws Exception {
        synced("dora@example.org");
        ComparisonActivity comparison = Robolectric.buildActivity(ComparisonActivity.class).setup().get();
        EmptyListPlaceholderView empty = comparison.findViewById(R.id.emptyListView);
        // Tapping the empty placeholder's text starts the meter setup, and the setup is built from
        // that intent, so it knows which screen opened it.
        empty.binding.textView.performClick();
        Intent setup = shadowOf(comparison).getNextStartedActivity();
        assertEquals(MeterConfigureActivity.class.getName(), setup.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MeterConfigureActivity configure = Robolectric.buildActivity(MeterConfigureActivity.class, setup).setup().get();
        // The scan result is delivered directly, as in the QR test above.
        scanned(configure, QR + "GRZ-4711");
        waitFor(() -> configure.getString(R.string.android_meter_setup_more).equals(latestDialogContent()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog finishes the setup without starting another screen, which leaves
        // the comparison screen in front.
        assertTrue(configure.isFinishing());
        assertEquals(null, shadowOf(configure).getNextStartedActivity());
    }
}
