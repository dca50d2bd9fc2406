/*
 * Receives push messages and turns them into system notifications, but only after the stored
 * validation flag equals "yes"; messages that arrive before that are dropped. NotificationType
 * builds each notification, and every new push token is kept in shared preferences under
 * PREFERENCES_PUSH_TOKEN.
 */
package com.briredex.citizen.fcm;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.briredex.citizen.helpers.SharedPreferenceHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

            String validationComplete = SharedPreferenceHelper.getFromPreferences(this, "PREFERENCES_VALIDATION_COMPLETE");
            if (validationComplete != null && validationComplete.equals("yes")) {

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification notification = NotificationType.getNotification(this, remoteMessage);

                if (manager != null && notification != null) {
                    // The notification's own hash code is used as its notification id.
                    manager.notify(notification.hashCode(), notification);
                }
            }
    }



    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_PUSH_TOKEN", token);
    }
}
