/*
 * Full-screen waiting dialog shown while a ride request looks for a driver. onCreate starts the
 * radar animation, binds views and builds the presenter, which starts polling and signin. After 20
 * s the message changes and the central-call button appears. The presenter ends the screen through
 * setResult: RESULT_OK after a cancel, RESULT_FIRST_USER when a driver is found. Back presses and
 * outside touches are swallowed, so only the buttons or a server answer close it.
 */
package app.product.ditec.torval_pasajero.RadarDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;

import java.net.URLEncoder;

public class RadarDialogActivity extends Activity implements RadarDialogView {

    private ImageView ivAnimacion;
    private AnimationDrawable savingAnimation;
    private RadarDialogPresenter presenter;
    TextView txtmessage;
    Button btnCancelRequest;
    private Button btnllamarcentral;
    private AlertDialog.Builder alertDialog;
    private LinearLayout llradardialog;
    /**
     * Created on the main thread, so the delayed message below runs there and may touch views;
     * onDestroy removes it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_radar);
        ivAnimacion = (ImageView) findViewById(R.id.iv_animacion);
        ivAnimacion.setBackgroundResource(R.drawable.animacion_radar);
        savingAnimation = (AnimationDrawable) ivAnimacion.getBackground();
        savingAnimation.start();
        alertDialog = new AlertDialog.Builder(this);
        // One builder is reused for every alert on this screen, and none of those alerts closes on
        // Back or an outside tap.
        alertDialog.setCancelable(false);
        // Injection must come before txtmessage is styled and before the presenter exists, since
        // presenter callbacks call enabledCancel and disabledCancel on btnCancelRequest.
        ButterKnife.inject(this);
        // Constructing the presenter sends the first acceptance check at once, starts the signin
        // loop and writes onRadar=true.
        presenter = new RadarDialogPresenterImpl(this);
        btnllamarcentral = (Button) findViewById(R.id.btnllamarcentral);
        llradardialog= (LinearLayout) findViewById(R.id.llradardialog);

        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");
        txtmessage.setTypeface(myTypeface);

        handler.postDelayed(new Runnable() {
            public void run() {
                txtmessage.setText("Parece que no hay unidades cercanas, le recomendamos enviar un WhatsApp a la central");
                btnllamarcentral.setVisibility(View.VISIBLE);
                llradardialog.getLayoutParams().height = (int) getResources().getDimension(R.dimen.llradarchange);
            }
        }, 20000);
    }

    /**
     * Disabling first keeps repeated taps from sending duplicate cancels; the presenter re-enables
     * the button only on a server error or connection error, and a successful cancel closes the
     * screen.
     */
    public void cancelRequest(){
        disabledCancel();
        presenter.validateCancelRequest();
    }

    @Override
    public void showDialogConnection() {
        alertDialog.setTitle(getString(R.string.dialog_INTERNET_error))//set title
                .setMessage(getString(R.string.dialog_INTERNET_message_error))//set message
                .setPositiveButton(getString(R.string.settings_services), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                })
                .setNegativeButton(getString(R.string.cancel_services),null).show();
    }

    @Override
    public void enabledCancel() {
        btnCancelRequest.setEnabled(true);
        btnCancelRequest.setBackgroundResource(R.drawable.red);
    }

    @Override
    public void disabledCancel() {
        btnCancelRequest.setEnabled(false);
        btnCancelRequest.setBackgroundResource(R.drawable.locked_btn_call);
    }

    @Override
    public void finishRadarDialog() {
        // Reached after the server confirms the cancel; the empty intent carries only the code.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void finishRadarDialogData() {
        // RESULT_FIRST_USER tells the caller a driver was found and saved.
        setResult(RESULT_FIRST_USER,new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {}
    @Override
    public void showDialogTaxiAround() {
        Toast.makeText(this,getString(R.string.show_Dialog_Taxi_Around),Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogError() {
        Toast.makeText(this,getString(R.string.show_Dialog_Error),Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("LC_OnDestroy","This activity is stopped");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("LC_OnDestroy","This activity is restarted");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Order: the radar flag is stored false, the accept listener and signin retries are taken
        // off the shared socket, then the 20 s message is dropped so it cannot touch views of a
        // destroyed activity.
        presenter.onRadar(false);
        Log.i("LC_OnDestroy","This activity is destroyed");
        presenter.desactiveSocket();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Events outside the decor view's hit rect are reported as handled and go nowhere, so
        // tapping outside neither dismisses the dialog nor reaches other views.
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if(!dialogBounds.contains((int)ev.getX(),(int)ev.getY()))return true;
        else return super.dispatchTouchEvent(ev);
    }

    /**
     * ACTION_DIAL opens the dialer with the central's number from resources filled in but does not
     * place the call; the request is then cancelled through the presenter.
     */
    public void llamarcentral(View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:"+ App.getInstance().getString(R.string.nrocentral)));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);
        presenter.validateCancelRequest();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Sends the saved pickup address to the central over WhatsApp. URLEncoder turns spaces into
     * '+' and non-ASCII characters into UTF-8 escapes, so 'días' becomes 'd%C3%ADas'. When
     * resolveActivity finds no WhatsApp app, an alert is shown instead of launching.
     */
    public void whatsappcentral(View view) {
        PackageManager pm=this.getPackageManager();
        Intent waIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String text = "Buenos días. Necesito una movil a la dirección: "+ Request.loadAddress();
            String toNumber = "51937000000";
            String url = "https://api.whatsapp.com/send?phone=+" + toNumber + "&text=" + URLEncoder.encode(text, "UTF-8");
            waIntent.setPackage("com.whatsapp");
            waIntent.setData(Uri.parse(url));
            if(waIntent.resolveActivity(pm) != null){
                startActivity(waIntent);
            }else{
                alertDialog.setTitle(getString(R.string.dialog_map_title_end_service))//set title
                        .setMessage(getString(R.string.dialog_map_message_without_whatsapp))//set message
                        .setPositiveButton(getString(R.string.accept), null)
                        .setNegativeButton(null, null).show();
            }
            // Runs whether or not WhatsApp opened; an exception from encoding or launch skips it
            // and is only printed.
            cancelRequest();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
