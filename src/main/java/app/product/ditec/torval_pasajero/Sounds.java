/*
 * Plays a sound and posts a notification that opens MapActivity when tapped. sendNotification
 * builds the notification, on Android O and later creates the channel it must belong to, starts
 * the sound through a MediaPlayer that releases itself when playback ends, and then posts with a
 * fixed ID.
 */
package app.product.ditec.torval_pasajero;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.product.ditec.torval_pasajero.Map.MapActivity;

public class Sounds {
    private NotificationManager mNotificationManager;

    public static final String NOTIFICATION_CHANNEL_NAME = "DEMARKTEC";
    public static final String NOTIFICATION_CHANNEL_ID = "1000";

    MediaPlayer bocina;
    /**
     * Same ID as MyIntentService's notification, so a notification from either class replaces the
     * other's.
     */
    public static final int NOTIFICATION_ID = 1;

    public void sendNotification(String message, Uri sonido, Context ctx){
        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(ctx, MapActivity.class);
        bocina = MediaPlayer.create(ctx, sonido);

        // Request code 0 and flags 0 mean repeated calls reuse one matching PendingIntent, whose
        // intent carries no extras and just opens the map.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Notificacion Radio Taxi Torval Tacna")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        // Requerido a partir de Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW makes the notification itself silent, so the MediaPlayer gives the
            // only sound; creating the channel again on later calls keeps the importance it was
            // first created with.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ctx.getColor(R.color.blue));
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        // Released once it has played, as nothing else keeps it.
        bocina.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        bocina.start();
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
   }
}
