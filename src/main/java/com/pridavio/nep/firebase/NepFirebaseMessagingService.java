/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token goes to the injected
 * DeviceManager, which stores it and tries to register it. An incoming message becomes one system
 * notification that opens ParentActivity, with the notification type and id put into the intent as
 * extras. Before posting, the full data map is stored in the NepNotificationManager singleton,
 * where other code can read it. No notification is posted when "EventsNotificationsEnabled" in the
 * "Settings" preferences is false.
 */
package com.pridavio.nep.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.R;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.ui.activities.ParentActivity;

import java.util.Map;

import javax.inject.Inject;

public class NepFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Intent extra keys and type values for the activity that handles the tap: FROM_NOTIFICATIONS
     * carries the payload's notification_type and FROM_NOTIF_EVENT_ID its notification_id.
     */
    public static final String FROM_NOTIFICATIONS = "from_notifications";
    public static final String NOTIFICATION = "Notification";
    public static final String NOTIFICATION_EVENT = "Event";
    public static final String NOTIFICATION_DOCUMENT = "Document";
    public static final String FROM_NOTIF_EVENT_ID = "from_notif_event_id";
    public static final String MESSAGE_DATA = "MESSAGE_DATA";
    /**
     * Serves as the channel's id, name and description, so the channel made on Android O and later
     * matches the id given to the builder.
     */
    private static final String CHANNEL_ID = "NEP_CHANNEL_ID";
    /**
     * Injected in onCreate; onNewToken checks it for null before use.
     */
    @Inject
    DeviceManager deviceManager;
    @Override
    public void onCreate() {
        // The cast requires the running Application to be NEPApplication; any other Application
        // class would throw ClassCastException here.
        super.onCreate();
        ((NEPApplication) getApplication()).getApplicationComponent().inject(this);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // If the field is still null, the new token is dropped and is not kept to retry later.
        if (deviceManager == null) return;
        // The token is stored first; the registration call that follows takes no argument.
        deviceManager.setDeviceToken(token);
        deviceManager.tryToRegisterDeviceToken();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Logs the whole data map at verbose level, message text included.
        Log.v("FIREBASE_RECEVIED", "received: " + remoteMessage.getData());
        Map<String, String> data = remoteMessage.getData();
        // A payload with no "message" key gives null, and null becomes the notification's content
        // text.
        String message = data.get("message");

        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // The setting defaults to true, so notifications appear unless the value was stored as
        // false.
        if (prefs.getBoolean("EventsNotificationsEnabled", true))
            sendNotification(this, message, data);
    }

    private void sendNotification(Context context, String messageBody, Map<String, String> data) {

        // Either value is null when its key is absent, and it is still put into the intent as an
        // extra.
        String notificationType = data.get("notification_type");
        String eventId = data.get("notification_id");

        Intent intent = new Intent(context, ParentActivity.class);
        intent.putExtra(FROM_NOTIFICATIONS, notificationType);
        intent.putExtra(FROM_NOTIF_EVENT_ID, eventId);
        // If ParentActivity is already in the task, the activities above it are closed instead of
        // a new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Adds the data specific to the calendar event/document
        NepNotificationManager.getInstance().setCurrentData(data);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message and
        // replaces its extras with the latest type and id.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE
        );

        // Notification channels exist only from API 26. Creating the channel again with the same
        // id on each message does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_ID,
                    NotificationManager.IMPORTANCE_HIGH
            );

            mChannel.setDescription(CHANNEL_ID);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Alternates wait and vibrate durations in milliseconds, starting with a 100 ms wait.
            // The nine entries add up to 2800 ms.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(false);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Before Android O the channel id is ignored, and the sound, priority and defaults set
        // here decide how the notification behaves.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL) // need this to vibrate phone on notif
                .setContentIntent(pendingIntent);
        notificationBuilder.setContentText(messageBody);

        if (notificationManager != null) {
            // Because the id is always 0, each new message replaces the notification already shown
            // instead of adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }
}
