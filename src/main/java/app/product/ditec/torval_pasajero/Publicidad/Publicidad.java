/*
 * Shows an advertisement image supplied by App, asks the prestart presenter to validate the GCM
 * send, and then moves straight on: to the permission screen on Android 6.0 (API 23, M) or later,
 * and to login below that. The timer that performs the handoff has zero duration, so the ad screen
 * does not wait before leaving.
 */
package app.product.ditec.torval_pasajero.Publicidad;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Login.LoginActivity;
import app.product.ditec.torval_pasajero.Permission.ActivityPermission;
import app.product.ditec.torval_pasajero.PreStart.PreStartPresenterImpl;
import app.product.ditec.torval_pasajero.PreStart.PrestartView;
import app.product.ditec.torval_pasajero.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class Publicidad extends Activity implements PublicidadView, PrestartView {

    private ImageView publiimg,publiimg2;
    private TextView textView;
    private static ImageLoader lectorImagenes ;
    private static RequestQueue colaPeticiones ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypublicidad);
        publiimg = (ImageView) findViewById(R.id.publicidadimg);
        publiimg.setImageDrawable(App.getPublicidad().getDrawable());
        new PreStartPresenterImpl(this).validateSendGCM();
        startAnimation();
    }

    @Override
    public void startAnimation() {
        // A millisInFuture of 0 makes CountDownTimer.start call onFinish right away with no
        // onTick, so the 1000 ms interval never applies.
        new CountDownTimer(0, 1000) {

            public void onTick(long millisUntilFinished) {


            }
            public void onFinish() {

                    // finish() in both branches drops this screen from the back stack, so Back
                    // from the next screen does not return to the ad.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent i = new Intent(Publicidad.this, ActivityPermission.class);
                        startActivity(i);
                        finish();

                    } else {
                        Intent i = new Intent(Publicidad.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }

            }
        }.start();

    }
}
