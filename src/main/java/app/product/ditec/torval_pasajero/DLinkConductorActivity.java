/*
 * Shows a driver's details reached through a Firebase Dynamic Link. onCreate inflates the layout,
 * puts a logo in the action bar, binds the views, then asks Firebase for the link that opened the
 * activity and passes its full URL to getdataconductor. That method fetches the URL over HTTP,
 * reads seven string fields from the JSON reply and posts them to the views on the main thread,
 * loading the photo with Picasso. llamartaxi dials the text of the phone field, which holds the
 * driver's number only after the reply has been shown.
 */
package app.product.ditec.torval_pasajero;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DLinkConductorActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.inject in onCreate, so they are null until that call.
     */
    TextView txtcodunidad;
    TextView txtnombre;
    TextView txtcelular;
    TextView txtmarca;
    TextView txtplaca;
    TextView txtdesinfeccion;
    ImageView imgTaxiDriver;
    Button btnCallTaxiDriver;
    ProgressBar miprogress;

    /**
     * Created with the activity as its context while the activity is still being constructed; it
     * touches the context only when isOnline runs, which is after onCreate.
     */
    Validation validator = new Validation(this);
    /**
     * Replaced by a new request bound to the link URL on every getdataconductor call.
     */
    OkHttpRequest okHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_link_conductor);

        ActionBar mActionBar = getSupportActionBar();
        // Passing DISPLAY_SHOW_CUSTOM alone clears the other display flags, so the bar shows only
        // the custom logo layout set next.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_logo_bar);

        // Must follow setContentView, because the views are looked up in the layout it inflates.
        ButterKnife.inject(this);

        // Listeners registered with the activity are removed when it stops, so a link resolved
        // after that updates nothing.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        // Null when the launching intent carries no dynamic link; then no request
                        // is made and the views keep their layout contents.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            Log.i("wilveamos", deepLink.toString());
                            // The whole link URL becomes the request address, so the link must
                            // point directly at the endpoint that returns the driver JSON.
                            getdataconductor(deepLink.toString());
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("tagmierror", "getDynamicLink:onFailure", e);
                    }
                });
    }

    public void getdataconductor(String linkdata){
        if(validator.isOnline()) {
            okHttpRequest = new OkHttpRequest(linkdata);

            try {
                okHttpRequest.getNotParams(new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Log.i("AccountFailure", "Failure when get user data");
                        Log.i("AccountFailure", e.toString());
                        Log.i("AccountFailure", request.toString());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String json_response = response.body().string();
                        Log.i("wilveamos2", json_response);
                        try{
                            String email;
                            String first_name;
                            String last_name;
                            String phone;
                            String car_model;
                            String autoplate;
                            String photo_profile;

                            // getString throws JSONException when any of the seven keys is
                            // missing, and a non-JSON body throws while parsing; either way
                            // control jumps to the catch below and no view is updated.
                            JSONObject respuesta = new JSONObject(json_response);
                            email = respuesta.getString("email");
                            first_name = respuesta.getString("first_name");
                            last_name = respuesta.getString("last_name");
                            phone = respuesta.getString("phone");
                            car_model = respuesta.getString("car_model");
                            autoplate = respuesta.getString("autoplate");
                            photo_profile = respuesta.getString("photo_profile");

                            final String encodedURL = Uri.encode(photo_profile, "@#&=*+-_.,:!?()/~'%");
                            Log.i("verur", encodedURL);
                            Log.i("vej", photo_profile);

                            final String finalEmail = email;
                            final String finalFirst_name = first_name;
                            final String finalLast_name = last_name;
                            final String finalPhone = phone;
                            final String finalCar_model = car_model;
                            final String finalAutoplate = autoplate;

                            // The views are touched only inside this Runnable, which runs on the
                            // main thread as Android UI updates require.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The email value goes into txtcodunidad, and the name field
                                    // shows first and last name joined by one space.
                                    txtcodunidad.setText(finalEmail);
                                    txtnombre.setText(finalFirst_name+" "+finalLast_name);
                                    txtcelular.setText(finalPhone);
                                    txtmarca.setText(finalCar_model);
                                    txtplaca.setText(finalAutoplate);

                                    // Both NO_CACHE policies make Picasso fetch the photo from the
                                    // network each time, so a changed photo at the same URL shows;
                                    // a failed load shows the launcher icon instead.
                                    Picasso.with(DLinkConductorActivity.this)
                                            .load(encodedURL)
                                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .error(R.mipmap.ic_launcher)
                                            .into(imgTaxiDriver, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    Toast.makeText(DLinkConductorActivity.this, "Carga exitosa",
                                                            Toast.LENGTH_SHORT).show();
                                                    // The spinner is hidden and the image shown in both
                                                    // callbacks, so the progress bar disappears whether
                                                    // or not the photo arrived.
                                                    miprogress.setVisibility(View.GONE);
                                                    imgTaxiDriver.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onError() {
                                                    Toast.makeText(DLinkConductorActivity.this, "Ocurrio un error en la descarga",
                                                            Toast.LENGTH_SHORT).show();
                                                    // The error image takes the photo's place.
                                                    miprogress.setVisibility(View.GONE);
                                                    imgTaxiDriver.setVisibility(View.VISIBLE);
                                                }
                                            });

                                }
                            });
                        }catch(final JSONException e){
                            // A malformed reply is only logged; the spinner keeps showing and the
                            // fields stay as laid out.
                            Log.e("JSONArrayException", e.toString());
                        }
                    }
                });
            }catch(IOException e){
                Log.e("IOException", e.toString());
            }

        }else{
            Toast.makeText(DLinkConductorActivity.this, "No tienes conexion a internet", Toast.LENGTH_LONG).show();
        }

    }

    public void llamartaxi(View view){
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user; before the data loads the number is whatever text the layout gives txtcelular.
        Intent llamada1 = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+txtcelular.getText().toString()));
        startActivity(llamada1);
    }
}
