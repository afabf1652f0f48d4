/*
 * Handles each push started by GcmBroadcastReceiver: onHandleIntent reads the title and message
 * extras, posts them as a notification, rebroadcasts all extras, and finally releases the wake
 * lock the receiver acquired.
 */
package app.product.ditec.torval_pasajero;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class MyIntentService extends IntentService {


  public MyIntentService() {
    super("MyIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    String title = extras.getString("title");
    String message = extras.getString("message");

    sendNotification(title, message);
    // Hands the push on to the map, whose receiver listens for "RESPONSE".
    sendBroadcast(new Intent("RESPONSE").addCategory(Intent.CATEGORY_DEFAULT).putExtras(extras));
    // Must run after the work is done; it releases the wake lock taken by startWakefulService,
    // which would otherwise keep the device awake.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }

  public void sendNotification(String title, String message) {
    NotificationManager mNotificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setContentText(message);

    // With a fixed ID each new push replaces the previous notification instead of adding another.
    int NOTIFICATION_ID = 1;
    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
  }
}
