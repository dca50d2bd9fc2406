/*
 * Launch entry point that prepares the app and then forwards to SplashActivity or
 * RegistrationActivity. The OS upgrade check runs before the credential check, so credentials it
 * deletes send the user to registration. Joda time, notification channels, the push token and mock
 * data are set up on every launch. Reading-reminder extras are passed on to SplashActivity, and
 * the activity finishes so it does not stay on the back stack.
 */
package com.briredex.citizen.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.briredex.citizen.fcm.NotificationType;
import com.briredex.citizen.helpers.Config;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.ReadingReminder;
import com.briredex.citizen.helpers.SharedPreferenceHelper;

import java.io.File;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Initial loading of the app
 * Opens RegistrationActivity or SplashActivity, depending on previous registration
 */

public class DispatchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkForOSUpgrade();

        // joda time init
        JodaTimeAndroid.init(this);

        setupPushNotifications();

        // activate mock data if necessary
        Config.mockData(getApplicationContext());

        Intent intent;

        // check credentials, redirect to correct page
        if (new File(this.getFilesDir() + "/credential.dat").exists()) {
            ReadingReminder.setupLocalNotifications(this);
            intent = new Intent(this, SplashActivity.class);
            intent.putExtra("extra_reading_reminder", getIntent().getStringExtra("extra_reading_reminder"));
            intent.putExtra("extra_reading_reminder_org", getIntent().getStringExtra("extra_reading_reminder_org"));
        } else {
            intent = new Intent(this, RegistrationActivity.class);
        }



        startActivity(intent);
        finish();
    }

    private void setupPushNotifications() {
        // setup firebase push notifications
        setUpNotificationChannels();
        // The token is fetched asynchronously and stored only if the task succeeds; a failure is
        // ignored silently.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            String token = task.getResult().getToken();
            Log.debug("Push token:::", token);
            SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_PUSH_TOKEN", token);
        });
    }

    private void setUpNotificationChannels() {

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotificationManager == null) {
            return;
        }

        // Clears all notifications currently shown by the app on every launch.
        mNotificationManager.cancelAll();

        // Notification channels exist only from API 26 (O); the old channel id is deleted and the
        // five typed channels are created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            mNotificationManager.deleteNotificationChannel("waterlooChannelID");

            mNotificationManager.createNotificationChannel(NotificationType.MeterExchange.getChannel());
            mNotificationManager.createNotificationChannel(NotificationType.RequestedReading.getChannel());
            mNotificationManager.createNotificationChannel(NotificationType.Alarm.getChannel());
            mNotificationManager.createNotificationChannel(NotificationType.News.getChannel());
            mNotificationManager.createNotificationChannel(NotificationType.Reminder.getChannel());
        }
    }

    private void checkForOSUpgrade() {

        String oldApiLevel = SharedPreferenceHelper.
                getFromPreferences(this, "PREFERENCES_API_VERSION_KEY");
        int newOsApi = Build.VERSION.SDK_INT;

        //make api comparison
        if (oldApiLevel != null) {

            // Credentials and key are dropped only when the OS crosses API 18 or API 23 from
            // below; for example, stored "22" with current 23 deletes them, while 23 to 24 keeps
            // them.
            if (Integer.parseInt(oldApiLevel) != newOsApi) {

                boolean fromJellyBeanMR2 = (Integer.parseInt(oldApiLevel) < Build.VERSION_CODES.JELLY_BEAN_MR2) && (newOsApi >= Build.VERSION_CODES.JELLY_BEAN_MR2);
                boolean fromMarshMellow = (Integer.parseInt(oldApiLevel) < Build.VERSION_CODES.M) && (newOsApi >= Build.VERSION_CODES.M);

                if (fromJellyBeanMR2 || fromMarshMellow) {
                    // drop stored credentials and key
                    new File(this.getFilesDir() + "/credential.dat").delete();
                    File key = new File(this.getFilesDir() + "/citizen.key");
                    if (key.exists()) {
                        key.delete();
                    }
                }
            }
        }

        // The current level is always stored, so on the first launch nothing is deleted and later
        // launches compare against it.
        SharedPreferenceHelper.storeToPreferences(this,
                "PREFERENCES_API_VERSION_KEY",
                "" + newOsApi);
    }
}
