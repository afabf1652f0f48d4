/*
 * Lets the user pick a destination on a map centred on the latitude and longitude extras at zoom
 * 15. accept takes the camera's centre and saves it as point B. It then reverse-geocodes the point
 * and finishes on the main looper with the point and street as the result. Whether geocoding
 * succeeds or fails, the activity still returns the point.
 */
package app.product.ditec.torval_pasajero.Map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;

/**
 * The destination picker of PreRequestActivity: the user moves the map under the pin and accepts.
 * It returns the point's latitude, longitude and street, and keeps the point as destination B.
 */
public class PickLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    com.google.android.gms.maps.MapView map;
    GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_location);
        map = (com.google.android.gms.maps.MapView) findViewById(R.id.map);
        map.onCreate(savedInstanceState);
        map.getMapAsync(this);
        findViewById(R.id.btnPickAccept).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { accept(); }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        Bundle extras = getIntent().getExtras();
        // A coordinate missing from the extras reads as 0.0.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(extras.getDouble("latitude"), extras.getDouble("longitude")), 15));
    }

    void accept() {
        // The camera's target, the centre of the visible map, is the picked point.
        final LatLng point = googleMap.getCameraPosition().target;
        // Saved as float before the lookup, so the point is kept even when geocoding fails.
        Request.saveLatitudeB((float) point.latitude);
        Request.saveLongitudeB((float) point.longitude);
        try {
            new OkHttpRequest(getString(R.string.URL_GEOCODE) + point.latitude + "," + point.longitude).getNotParams(new Callback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    // A failed lookup still returns the point, with an empty address.
                    finishWith(point, "");
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        String[] street = MapInteractorImpl.street(response.body().string());
                        // Street and number are joined by a space and trimmed, so {"Av. X", ""}
                        // gives "Av. X".
                        finishWith(point, (street[0] + " " + street[1]).trim());
                    } catch (JSONException e) {
                        Log.e("PL_JSONException", e.toString());
                        finishWith(point, "");
                    }
                }
            });
        } catch (IOException e) {
            // If the request cannot be started, the activity stays open and returns nothing.
            Log.e("PL_IOException", e.toString());
        }
    }

    private void finishWith(final LatLng point, final String address) {
        // The callbacks come off the main thread, so the result is set and the activity finished
        // on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                setResult(RESULT_OK, new Intent().putExtra("latitude", point.latitude)
                        .putExtra("longitude", point.longitude).putExtra("address", address));
                finish();
            }
        });
    }
}
