/*
 * Receives push messages, logs their sender and payloads, and posts notifications.
 * onMessageReceived posts a notification with sound and vibration under id 1 for every message.
 * When the message has a notification payload, it also calls sendNotification. That method posts a
 * tappable notification under id 0 that shows the message body and opens MainActivity.
 */
package com.ralrovik.apps;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgSrevice";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // if a notification is received
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // check if the message contains data payload
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // check if the message contains notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification()
                    .getBody());
            // show the notification
            sendNotification(remoteMessage.getNotification().getBody());
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibrate pattern alternates off and on times in milliseconds, starting with a delay.
        // Traced: wait 1000, buzz 1000, wait 1000, buzz 1000, wait 1000, which gives two
        // one-second buzzes across five seconds.
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted for every message under id 1, so it leaves the notification that
        // sendNotification shows under id 0 in place.
        notificationManager.notify(1, notifyBuilder.build());
    }

    /**
     * Builds the notification the user can tap to open the app.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed so that it
        // ends up on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Job Portal Notification")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the fixed id 0, so a newer message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, notifyBuilder.build());
    }
}
