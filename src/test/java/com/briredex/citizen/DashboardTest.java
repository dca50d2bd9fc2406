/*
 * Drives the dashboard after a startup sync: the linked-meter list and its popup,
 * requested-reading cards, news and alert cards, the floating action button, the setup button
 * shown when there are no meters, and the side menu. Each test builds the dashboard from the
 * intent AppTest.synced returns, clicks views and checks which activity Robolectric recorded as
 * started next.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.AddReadingActivity;
import com.briredex.citizen.activities.DashboardActivity;
import com.briredex.citizen.activities.MeterConfigureActivity;
import com.briredex.citizen.activities.MetersActivity;
import com.briredex.citizen.activities.NewsDetailActivity;
import com.briredex.citizen.activities.SettingsActivity;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.RequestedReading;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTest {

    @Test
    public void showsMetersTasksAndNewsAndOpensThem() throws Exception {
        // The scanned token gives the account one meter, named Kitchen, plus a requested reading
        // and news from the sync.
        Intent synced = synced("cleo@example.org", "GRZ-4711");
        RequestedReading withoutMeter = new RequestedReading();
        withoutMeter.setServerMeterID(999);
        // A requested reading saved locally for server meter 999, which no local meter has; it
        // becomes the second task card.
        withoutMeter.save();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, synced).setup().get();
        // The synced meter, whose id every add-reading intent below must carry.
        Meter meter = Meter.getActiveMeters().get(0);

        RecyclerView linked = dashboard.findViewById(R.id.linkedMeterList);
        View row = item(linked, 0);
        assertEquals("Kitchen", ((TextView) row.findViewById(R.id.meterNameText)).getText().toString());
        // Only the unit is checked, since the number depends on the synced readings.
        assertTrue(((TextView) row.findViewById(R.id.meterValuePerDayText)).getText().toString().endsWith(dashboard.getString(R.string.liter_per_day)));

        // The meter's popup, and its add-reading button.
        row.performClick();
        // Tapping a meter row opens a MaterialDialog with a custom view.
        MaterialDialog popup = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kitchen", ((TextView) popup.getCustomView().findViewById(R.id.meterNameTV)).getText().toString());
        // The neutral button of the popup is its add-reading action.
        popup.getActionButton(DialogAction.NEUTRAL).performClick();
        Intent reading = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AddReadingActivity.class.getName(), reading.getComponent().getClassName());
        // The meter id travels as a serializable extra, so it compares equal to the Long from
        // getId.
        assertEquals(meter.getId(), reading.getSerializableExtra("EXTRA_METER_ID"));

        // The utility's requested reading, entered from its card.
        View task = item(dashboard.findViewById(R.id.requestedReadingsList), 0);
        LinearLayout buttons = task.findViewById(R.id.contentView);
        // As on the comparison cards, the action button is the last child of the content view.
        Button enter = (Button) buttons.getChildAt(buttons.getChildCount() - 1);
        assertEquals(dashboard.getString(R.string.requestedreading_submit), enter.getText().toString());
        enter.performClick();
        Intent requested = shadowOf(dashboard).getNextStartedActivity();
        // This flag marks the entry as an answer to a requested reading rather than a free one.
        assertTrue(requested.getBooleanExtra("extra_requested_reading", false));
        // A task without its meter is hidden; its card, recycled for one with a meter, shows.
        RecyclerView tasks = dashboard.findViewById(R.id.requestedReadingsList);
        assertEquals(View.GONE, item(tasks, 1).getVisibility());
        // Binding the hidden card's holder to the first task makes it visible again. So each bind
        // sets the visibility both ways; a view that stayed GONE would hide a valid task after
        // scrolling.
        assertEquals(View.VISIBLE, recycled(tasks, 1, 0).getVisibility());

        // News and alert cards from the sync: the world news, the world alert and the utility's.
        LinearLayout news = dashboard.findViewById(R.id.newsContainer);
        LinearLayout alerts = dashboard.findViewById(R.id.alert_container);
        assertEquals(2, news.getChildCount());
        assertEquals(2, alerts.getChildCount());
        // Tapping an alert card opens its detail screen.
        alerts.getChildAt(0).performClick();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // With one meter the FAB adds a reading to it.
        dashboard.fabClicked(null);
        // With a single meter, no choice is offered; the FAB goes straight to that meter's
        // add-reading screen.
        assertEquals(meter.getId(), shadowOf(dashboard).getNextStartedActivity().getSerializableExtra("EXTRA_METER_ID"));
    }

    @Test
    public void withoutMetersOffersTheMeterSetup() throws Exception {
        // No token is scanned, so the account has no meters; the controller is kept to pause and
        // resume the same dashboard later.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, synced("cleo@example.org")).setup();
        DashboardActivity dashboard = controller.get();
        View setup = dashboard.findViewById(R.id.no_meters_button);
        assertEquals(View.VISIBLE, setup.getVisibility());
        setup.performClick();
        assertEquals(MeterConfigureActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Without meters, the FAB also leads to the meter setup rather than to adding a reading.
        dashboard.fabClicked(null);
        assertEquals(MeterConfigureActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // Back from the setup with a linked meter, the meters are listed instead.
        new Meter("77001", null, 101L).save();
        // The dashboard is not rebuilt. Pausing and resuming it must reload the meters from the
        // database, and the same setup view is then hidden.
        controller.pause().resume();
        assertEquals(View.GONE, setup.getVisibility());
        // The description label switches from the setup text to the meters heading.
        assertEquals(dashboard.getString(R.string.meters_heading), ((TextView) dashboard.findViewById(R.id.metersDescriptionLabel)).getText().toString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.matchedMetersLL).getVisibility());
    }

    @Test
    public void sideMenuOpensEachModuleAndTheLinks() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, synced("cleo@example.org")).setup().get();
        NavigationView navigation = dashboard.findViewById(R.id.menu);
        Menu menu = navigation.getMenu();
        // Six entries; meters are at index 1 and settings at index 5.
        assertEquals(6, menu.size());
        assertEquals(dashboard.getString(R.string.sidemenu_meters), menu.getItem(1).getTitle().toString());
        // The entry must show an icon as well as its title.
        assertTrue(menu.getItem(1).getIcon() != null);

        // The handler is called directly, without opening the drawer.
        dashboard.onNavigationItemSelected(menu.getItem(1));
        assertEquals(MetersActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.onNavigationItemSelected(menu.getItem(5));
        assertEquals(SettingsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        View header = navigation.getHeaderView(0);
        // The website link in the header opens home_url with ACTION_VIEW.
        header.findViewById(R.id.websiteTV).performClick();
        Intent web = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(dashboard.getString(R.string.home_url)), web.getData());
        header.findViewById(R.id.facebookImage).performClick();
        // The Facebook URI is facebook_link followed directly by facebook_url.
        assertEquals(Uri.parse(dashboard.getString(R.string.facebook_link) + dashboard.getString(R.string.facebook_url)),
                shadowOf(dashboard).getNextStartedActivity().getData());
    }
}
