/*
 * Robolectric tests that hand MyFirebaseMessagingService messages built from Bundles, then check
 * the log lines it writes and the notifications it posts. receive() adds a sender and one data
 * entry, clears the log, creates the service and delivers the message, returning only the lines
 * under the service's tag. tapIntent() probes whether a matching PendingIntent for MainActivity
 * exists without creating one. posted() checks the plain alert at id 1 and the total count.
 */
package com.ralrovik.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands the service a message built as the messaging library builds it. */
    private static List<String> receive(Bundle bundle) {
        // "job" does not use a gcm. prefix, so it becomes the message's data payload, logged as
        // {job=clerk}.
        bundle.putString("from", "sender-1");
        bundle.putString("job", "clerk");
        // Clearing first keeps lines from earlier deliveries out of the returned list.
        ShadowLog.clear();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgSrevice")) {
            log.add(item.msg);
        }
        return log;
    }

    private PendingIntent tapIntent() {
        // FLAG_NO_CREATE makes this return null unless a PendingIntent matching request code 0 and
        // this intent already exists. Matching ignores extras and the intent's flags, so only one
        // created by the service can be found.
        return PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_NO_CREATE);
    }

    /** Checks the plain alert that every message posts, beside count - 1 others. */
    private Notification posted(int count) {
        // Id 1 holds the plain alert; when a body is sent, the second notification is read at id
        // 0.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(count, shadowOf(manager).size());
        assertNotNull("small icon", notification.getSmallIcon());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        // Five entries of 1000 ms each.
        assertArrayEquals(new long[]{1000, 1000, 1000, 1000, 1000}, notification.vibrate);
        return notification;
    }

    @Test
    public void notificationMessageIsShownAndReopensMainActivity() {
        // Checks that the manifest routes the messaging event action to this service.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                context.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Bundle bundle = new Bundle();
        // These gcm.n. keys form the message's notification part, which adds the third log line
        // and the second notification carrying the body.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "New jobs posted");
        List<String> log = receive(bundle);
        assertEquals("From: sender-1", log.get(0));
        assertEquals("Message data payload: {job=clerk}", log.get(1));
        assertEquals("Message Notification Body: New jobs posted", log.get(2));

        ShadowPendingIntent tap = shadowOf(tapIntent());
        assertTrue(tap.isActivity());
        // The reopened activity intent carries only FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, tap.getSavedIntent().getFlags());
        posted(2);
        assertEquals("New jobs posted", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataMessageStillPostsPlainNotification() {
        // With only a sender and data, two log lines appear, no tap PendingIntent exists, and the
        // single plain alert has no content intent.
        List<String> log = receive(new Bundle());
        assertEquals(2, log.size());
        assertNull(tapIntent());
        assertNull(posted(1).contentIntent);
    }
}
