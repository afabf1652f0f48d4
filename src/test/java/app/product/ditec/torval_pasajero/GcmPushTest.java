/*
 * Follows a push message from broadcast to notification: the receive intent is broadcast, the
 * app's receiver must start MyIntentService, and running that service on the same intent must post
 * notification 1 with the message's title and text.
 */
package app.product.ditec.torval_pasajero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

    @Test
    public void pushMessageBecomesNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Torval").putExtra("message", "Tu taxi llegó");
        app.sendBroadcast(push);
        // The broadcast is delivered on the main looper, so it is idled before the started service
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built and
        // onHandleIntent is called by hand.
        Robolectric.buildService(MyIntentService.class, started).create().get().onHandleIntent(started);

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Torval", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tu taxi llegó", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
