/*
 * Covers the reading reminders the app schedules and shows, and its push messages. The scheduling
 * test stores a cycle preference, calls setupLocalNotifications and reads the alarms held by the
 * AlarmManager shadow. The reminder test calls the receiver's onReceive directly and follows the
 * notification's intent through dispatch and splash to the dashboard popup. The push test calls
 * the messaging service's callbacks directly, before and after an account exists, and checks that
 * a new token reaches the backend on a later splash sync.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.DashboardActivity;
import com.briredex.citizen.activities.DispatchActivity;
import com.briredex.citizen.activities.SplashActivity;
import com.briredex.citizen.fcm.MyFirebaseMessagingService;
import com.briredex.citizen.helpers.ReadingReminder;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {

    /**
     * Stores the cycle code under the reminder preference, reschedules and returns the alarms now
     * held; the monthly check shows that a new cycle takes the place of the previous one.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(String cycle) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceHelper.storeToPreferences(app, "PREFERENCES_REMINDER_CYCLE_KEY", cycle);
        ReadingReminder.setupLocalNotifications(app);
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void eachCycleSchedulesItsReminders() {
        // Five Fridays at 17:00, a week apart, the first one still ahead.
        List<ShadowAlarmManager.ScheduledAlarm> weekly = alarmsFor("w");
        assertEquals(5, weekly.size());
        // The first trigger sets the start, and each later one must be seven days after the one
        // before, for example a Friday at 17:00 followed by the next Friday at 17:00.
        Calendar expected = at(weekly.get(0).getTriggerAtMs());
        assertTrue(expected.getTimeInMillis() > System.currentTimeMillis());
        for (ShadowAlarmManager.ScheduledAlarm alarm : weekly) {
            assertEquals(expected.getTime(), at(alarm.getTriggerAtMs()).getTime());
            assertEquals(Calendar.FRIDAY, expected.get(Calendar.DAY_OF_WEEK));
            assertEquals(17, expected.get(Calendar.HOUR_OF_DAY));
            expected.add(Calendar.DAY_OF_YEAR, 7);
        }

        // The 1st of each of the next five months at 17:00, in place of the weekly ones.
        List<ShadowAlarmManager.ScheduledAlarm> monthly = alarmsFor("m");
        assertEquals(5, monthly.size());
        // Starts from the 1st of this month at 17:00:00 and moves one month ahead before each
        // comparison, so the first alarm is on the 1st of next month.
        expected = Calendar.getInstance();
        expected.set(Calendar.DAY_OF_MONTH, 1);
        expected.set(Calendar.HOUR_OF_DAY, 17);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        for (ShadowAlarmManager.ScheduledAlarm alarm : monthly) {
            expected.add(Calendar.MONTH, 1);
            // Compared in whole seconds, because the expected calendar keeps the current
            // milliseconds.
            assertEquals(expected.getTime().getTime() / 1000, alarm.getTriggerAtMs() / 1000);
        }

        // The off cycle schedules nothing.
        assertEquals(0, alarmsFor("off").size());
    }

    @Test
    public void reminderNotifiesEachMeterAndOpensItsPopup() throws Exception {
        // synced returns the intent that is later used to open the dashboard, reused below with
        // the reminder's extras.
        Intent dashboardIntent = synced("mia@example.org", "GRZ-4711");
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is called directly; the account has one meter, so one notification is
        // expected, for Kitchen.
        new ReadingReminder().onReceive(app, new Intent(app, ReadingReminder.class));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification reminder = shown.get(0);
        assertEquals("reminder", reminder.getChannelId());
        assertEquals(String.format(app.getString(R.string.content_reading_reminder), "Kitchen"), shadowOf(reminder).getContentText().toString());

        // Tapping it starts the app, which hands the meter on to the dashboard.
        Intent[] tapped = shadowOf(reminder.contentIntent).getSavedIntents();
        // The content intent can carry several intents, and the last saved one is the screen that
        // opens.
        Intent launch = tapped[tapped.length - 1];
        assertEquals(DispatchActivity.class.getName(), launch.getComponent().getClassName());
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class, launch).setup().get();
        Intent splash = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Splash receives the meter number as an extra, which tells the dashboard which meter to
        // show.
        assertEquals("40471100", splash.getStringExtra("extra_reading_reminder"));

        // The dashboard is opened with its synced intent plus the splash's extras, and it must
        // then show the popup for that meter.
        Intent dashboard = new Intent(dashboardIntent).putExtras(splash.getExtras());
        Robolectric.buildActivity(DashboardActivity.class, dashboard).setup();
        MaterialDialog popup = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kitchen", ((TextView) popup.getCustomView().findViewById(R.id.meterNameTV)).getText().toString());
    }

    /**
     * Builds a notification message in the bundle form that RemoteMessage reads, with a fixed
     * title and body and the given channel id.
     */
    private static RemoteMessage push(String channel) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Pipe works");
        data.putString("gcm.n.body", "Water is off until noon.");
        data.putString("gcm.n.android_channel_id", channel);
        return new RemoteMessage(data);
    }

    @Test
    public void pushIsShownOnItsChannelOnceRegisteredAndItsTokenIsSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("alarm"));
        // With no account yet, a push shows nothing.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        signedUp("noah@example.org");
        service.onMessageReceived(push("alarm"));
        service.onMessageReceived(push("unknown"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The message on an unknown channel is still shown, on the requested_reading channel.
        assertEquals(2, shown.size());
        assertEquals("Pipe works", shadowOf(shown.get(0)).getContentTitle().toString());
        assertTrue(shown.stream().anyMatch(n -> n.getChannelId().equals("alarm")));
        assertTrue(shown.stream().anyMatch(n -> n.getChannelId().equals("requested_reading")));

        // The new token reaches the backend on the splash sync that follows; the terms flag is set
        // first so that the splash goes on to sync.
        service.onNewToken("push-token-1");
        SharedPreferenceHelper.storeToPreferences(app, "has_accepted_terms", "ACCEPTED");
        waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals("push-token-1", backend.account("noah@example.org").pushToken);
    }
}
