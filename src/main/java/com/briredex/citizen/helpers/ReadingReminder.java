/*
 * Shows one reading-reminder notification per active meter and keeps a rolling set of exact
 * wake-up alarms that deliver broadcasts back to this receiver. setupLocalNotifications reads the
 * stored cycle and schedules up to MAX_LOOK_AHEAD alarms at 17:00 with request codes
 * NOTIFICATION_ID to NOTIFICATION_ID + 4. Each receipt posts the notifications and then schedules
 * again from the current time, so the window of alarms moves forward. clearNotifications rebuilds
 * the same PendingIntents to cancel them, which only matches while the intent, request codes and
 * flags agree with setupLocalNotification.
 */
package com.briredex.citizen.helpers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.briredex.citizen.R;
import com.briredex.citizen.fcm.NotificationType;
import com.briredex.citizen.models.Meter;

import java.util.Calendar;

import org.joda.time.DateTime;

public class ReadingReminder extends BroadcastReceiver
{
    /**
     * Base of the alarm request codes (base to base + 4) and of the notification ids; alarms
     * already set keep their old codes if this value changes, and clearNotifications would then no
     * longer reach them.
     */
    public static int NOTIFICATION_ID = 1000;
    public static final int MAX_LOOK_AHEAD = 5; // schedules reminder for 5 cycles


    @Override
    public void onReceive(Context context, Intent intent)
    {
        for (Meter meter : Meter.getActiveMeters())
        {
            showNotification(context, meter);
        }

        // An alarm set with a matching PendingIntent replaces the earlier one, so rescheduling
        // here moves all slots forward; without it the reminders stop after the last scheduled
        // cycle.
        setupLocalNotifications(context);
    }

    public static void clearNotifications(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReadingReminder.class);
        // Cancels all five slots whatever the stored cycle was; cancelling a slot that has no
        // alarm does nothing.
        for (int i = 0; i < MAX_LOOK_AHEAD; i++) {
            PendingIntent notificationIntent =
                    PendingIntent.getBroadcast(
                            context, NOTIFICATION_ID + i, intent, PendingIntent.FLAG_IMMUTABLE);
            manager.cancel(notificationIntent);
        }
    }

    public static void setupLocalNotifications(Context context) {
        String cycleName = SharedPreferenceHelper.getFromPreferences(context, "PREFERENCES_REMINDER_CYCLE_KEY");
        // A missing or unknown preference maps to off, which clears all alarms.
        Cycle cycle = Cycle.from(cycleName);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Every reminder fires at 17:00:00 device time on the chosen day.
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        switch (cycle)
        {
            case monthly:
                // Monthly: the day moves to the 1st and a month is added before each schedule, so
                // from the 10th of a month the five alarms fall on the 1st of each of the next
                // five months, offsets 0 to 4.
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                for (int i = 1; i <= MAX_LOOK_AHEAD; i++)
                {
                    calendar.add(Calendar.MONTH, 1);
                    setupLocalNotification(context, calendar, i - 1);
                }
                break;

            case weekly: {
                // use Friday of current week
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                // The Friday chosen above lies in the Calendar's current week, which depends on
                // the locale's first weekday; its day of year is kept for the jump below.
                int currentDay = calendar.get(Calendar.DAY_OF_YEAR);

                /* Don't show notification on the Friday of the reminder set date.
                 if we're processing this notification past the scheduled alarm trigger time
                 it will mean that we already notified the user intentionally or not
                 otherwise all users register on a Friday would get a immediate reminder*/
                if (new DateTime(calendar.getTime()).isBeforeNow()) {
                    // For example, run on a Friday at 18:00 the first alarm moves to the next
                    // Friday; a day of year past the year's length rolls into the next year
                    // because Calendar is lenient by default.
                    calendar.set(Calendar.DAY_OF_YEAR, currentDay + 7);
                }

                for (int i = 0; i < MAX_LOOK_AHEAD; i++) {
                    // The first pass adds nothing, so the first alarm is the chosen Friday and the
                    // next four follow a week apart each.
                    calendar.add(Calendar.DAY_OF_YEAR, i == 0 ? 0 : 7);
                    setupLocalNotification(context, calendar, i);
                }
            }
            break;

            case off:
                // Off only cancels; monthly and weekly replace earlier alarms by reusing the same
                // request codes.
                clearNotifications(context);
                break;
        }
    }

    private static void setupLocalNotification(Context context, Calendar trigger, int offset)
    {
        int requestCode = NOTIFICATION_ID + offset;
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReadingReminder.class);
        // The same flag as in clearNotifications, so that its cancel matches this alarm.
        PendingIntent notificationIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);

        // RTC_WAKEUP uses wall-clock time and wakes the device, and setExact fires at the given
        // millisecond instead of a batched window.
        manager.setExact(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), notificationIntent);

        Log.error(">>>" ,"Trigger at " + trigger.getTime().toString()   );
    }


    public static void showNotification(Context context, Meter meter)
    {
        Bundle data = new Bundle();
        data.putString("extra_reading_reminder", meter.meterNumber);
        // The organization id is stored only when set, yet the tag below still concatenates it,
        // giving a "_null" suffix when absent.
        if (meter.organizationId != null) data.putString("extra_reading_reminder_org", meter.organizationId + "");

        String tag = meter.meterNumber + "_" + meter.organizationId;
        // Notification channels exist from Android O on; older versions get an empty channel id.
        String channelId = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? NotificationType.Reminder.getChannel().getId() : "";

        // Falls back to the meter number when the meter has no name.
        final String name = meter.meterName == null ? meter.meterNumber : meter.meterName;

        Notification notification = NotificationType.getDefaultNotification(context,
                channelId,
                context.getResources().getString(R.string.title_reading_reminder),
                String.format(context.getResources().getString(R.string.content_reading_reminder), name),
                data, NOTIFICATION_ID + (int)(Math.random()*100));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if(notificationManager.areNotificationsEnabled()) {
            // The cast keeps the low 32 bits of the clock and the sum wraps, so ids differ between
            // calls and a new reminder for the same meter posts beside an earlier one with the
            // same tag instead of over it; nothing is posted while the user has notifications
            // disabled.
            notificationManager.notify(tag, NOTIFICATION_ID + (int) System.currentTimeMillis(), notification);
        }
    }

    public enum Cycle
    {
        /**
         * Each constant's value is the string matched against the stored cycle preference.
         */
        weekly("w"), monthly("m"), off("off");

        public String value;
        Cycle(String val) {
            this.value = val;
        }

        public static Cycle from(String value)
        {
            for(Cycle cycle : Cycle.values())
            {
                // A null preference never equals a value, so it falls through to off.
                if (cycle.value.equals(value))
                    return cycle;
            }

            return Cycle.off;
        }
    }
}
