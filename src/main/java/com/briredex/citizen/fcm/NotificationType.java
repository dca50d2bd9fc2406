/*
 * Maps push channel ids to kinds of notification and turns a Firebase message into an Android
 * notification. getNotification reads the title, body and channel id from the message payload and
 * picks a kind through getTypeForID. It then builds a shared notification on that kind's channel
 * id with getDefaultNotification and changes sound and priority for each kind. getChannel
 * describes the Android channel for each kind, starting from common defaults and keyed by the same
 * id string, so a notification and its channel match by id.
 */
package com.briredex.citizen.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.RemoteMessage;
import com.briredex.citizen.R;
import com.briredex.citizen.activities.DispatchActivity;

public enum NotificationType {


    MeterExchange("meter_exchange"),
    RequestedReading("requested_reading"),
    Alarm("alarm"),
    News("news"),
    Reminder("reminder"),
    ;

    /**
     * Channel id string, used as the notification's channel id and as the NotificationChannel id.
     */
    private final String id;

    NotificationType(String id) {
        this.id = id;
    }

    /**
     * Searches all constants in order; a null id or an unknown one such as "promo" matches none
     * and yields RequestedReading.
     */
    public static NotificationType getTypeForID(String id) {

        for (NotificationType value : values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }

        return RequestedReading; // Default type
    }

    public static Notification getNotification(Context context, RemoteMessage message) {

        // These defaults apply when the message carries no notification payload: RequestedReading
        // with an empty title and body. A payload that lacks a title or body can still leave these
        // null.
        NotificationType type = RequestedReading;
        String title = "";
        String body = "";

        RemoteMessage.Notification fbaseNotification = message.getNotification();

        if (fbaseNotification != null) {

            title = fbaseNotification.getTitle();
            body = fbaseNotification.getBody();

            String channelID = fbaseNotification.getChannelId();
            if (channelID != null) {
                // The channel id later passed on is the matched type's id, so an unrecognised
                // channel id such as "promo" posts on the requested_reading channel.
                type = getTypeForID(channelID);
            }
        }

        Notification notification = NotificationType.getDefaultNotification(context, type.id, title, body,null, 0);

        // Replaces the builder's HIGH priority for each kind; these per-notification fields matter
        // on Android versions without channels. Example: channel "news" gives News, which drops
        // the default sound and lowers the priority to default.
        switch (type) {
            case News:

                notification.sound = null;
                notification.priority = NotificationCompat.PRIORITY_DEFAULT;
                break;

            case Alarm:
            case RequestedReading:
                notification.priority = NotificationCompat.PRIORITY_MAX;
                break;

            case MeterExchange:
            case Reminder:
                notification.priority = NotificationCompat.PRIORITY_HIGH;
                break;

            default:
                break;
        }

        return notification;
    }


    public static Notification getDefaultNotification(Context context, String channelID, String title, String body, Bundle args, int requestCode) {

        /*create shared builder*/
        Intent intent = new Intent(context, DispatchActivity.class);

        // The activity is launched from a notification, outside any activity, so a new-task flag
        // is set; any args become extras of the launched intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (args != null) {
            intent.putExtras(args);
        }
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        stack.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT reuses a pending intent with the same request code and replaces its
        // extras; getNotification always passes 0, so all of its notifications share one.
        PendingIntent pending = stack.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        return new NotificationCompat.Builder(context, channelID)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.drop)
                    .setColor(context.getResources().getColor(R.color.primary))
                .setVibrate(new long[]{1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1})
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setAllowSystemGeneratedContextualActions(false)
                .setSound(soundUri)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }


    /**
     * Starts from the default channel and sets the name, light colour and importance for each
     * kind; MeterExchange gets only a name and keeps the blue light and default importance.
     */
    public NotificationChannel getChannel() {

        NotificationChannel channel = getDefaultChannel();

        switch (this) {
            case News:
                channel.setName("News");
                channel.setLightColor(Color.WHITE);
                channel.setImportance(NotificationManager.IMPORTANCE_LOW);
                break;

            case Alarm:
                channel.setName("Alarm");
                channel.setLightColor(Color.RED);
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                break;

            case RequestedReading:
                channel.setName("Requested reading");
                channel.setLightColor(Color.RED);
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                break;

            case MeterExchange:
                channel.setName("Meter exchange");
                break;

            case Reminder:
                channel.setName("Reminder");
                channel.setLightColor(Color.WHITE);
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                break;

            default:
                break;
        }

        return channel;
    }


    /**
     * Common baseline: the channel id is this kind's id, the name and description are empty, and
     * lights and vibration are on.
     */
    private NotificationChannel getDefaultChannel() {
        NotificationChannel channel = new NotificationChannel(this.id, "", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("");
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        return channel;
    }

}
