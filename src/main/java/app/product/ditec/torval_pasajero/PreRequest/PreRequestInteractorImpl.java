/*
 * Runs the network calls behind the pre-request flow through OkHttpRequest callbacks.
 * calculatePrice posts trip parameters to the app's cost endpoint, reads the first object of the
 * returned array and posts the computed price to the main looper for the listener. getAddress
 * reverse-geocodes a location with the Google Geocoding web service. It shows a placeholder at
 * once, then posts the short name of a "route" component to a MapPresenter. Both methods check
 * connectivity first. Request failures leave empty callbacks and JSON errors are only logged, so
 * the listener may never be called.
 */
package app.product.ditec.torval_pasajero.PreRequest;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Map.MapPresenter;
import app.product.ditec.torval_pasajero.Map.OnMapFinishedListener;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import com.github.nkzawa.socketio.client.Socket;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreRequestInteractorImpl implements PreRequestInteractor  {
  private OnMapFinishedListener listener;
    private OkHttpRequest okHttpRequest;

    private Handler handler = new Handler();
    private Runnable runnable;

    private boolean flag_send = false;
    private boolean flag_cancel = false;
    private JSONObject params = null;
    private Socket socket;
    boolean flag_signin = false;


    public void getAddress(Location location, Validation validation) {

        // The coordinates go into latlng as "lat,lng", using Java's default double-to-string
        // formatting.
        String URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + location.getLatitude() + "," + location.getLongitude();
        okHttpRequest = new OkHttpRequest(URL);
        Log.i("URL_MAPS", URL);
        ((MapPresenter) listener).setAddressDirection("Buscando direccion...");
        // When offline, no request is made and the connection message replaces the placeholder.
        if (validation.isOnline()) {
            try {
                this.okHttpRequest.getNotParams(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // OkHttp runs this callback on a background thread, so UI updates below go
                        // through a main-looper Handler.
                        String resp = response.body().string();
                        Log.i("Response Body", resp);
                        try {
                            JSONObject object = new JSONObject(resp);
                            if (object.has("results")) {
                                try {
                                    JSONArray jsonArray = object.getJSONArray("results");
                                    if (jsonArray.length() > 0) {
                                        // Only the first result is examined, and within it only
                                        // the first entry of each component's types is compared
                                        // with "route".
                                        JSONArray address_components = jsonArray.getJSONObject(0).getJSONArray("address_components");
                                        for (int i = 0; i < address_components.length(); i++) {
                                            JSONObject address_info = address_components.getJSONObject(i);
                                            JSONArray tipo = address_info.getJSONArray("types");
                                            if (tipo.getString(0).equals("route")) {
                                                try {
                                                    address = new String(address_info.getString("short_name").getBytes(), "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                }
                                            }
                                        }


                                        // address is a field, so a reply with no route component
                                        // keeps the previous street, and that street is posted
                                        // again. If it is still empty, nothing is posted and the
                                        // placeholder stays.
                                        if (!address.isEmpty()) {
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    ((MapPresenter) listener).setAddressDirection(address);
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("JSONArrayException", e.toString());
                        }
                    }
                });
            } catch (java.io.IOException e) {

            }
        } else {
            ((MapPresenter) listener).setAddressDirection("Hay problemas con tu conexion");
        }
    }
    /**
     * Shared by getAddress's callbacks and kept between calls.
     */
    String address = "";

    @Override
    public void calculatePrice(final JSONObject params, final Validation validation, final OnPreRequestListener listener) {
        // The endpoint is the base URL and the cost path from string resources, joined.
        String URL = App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(R.string.URL_COSTXDISTANCE);
        okHttpRequest = new OkHttpRequest(URL);
        Log.i("URL_MAPS", URL);
        if (validation.isOnline()) {
            try {
                // params is sent as the JSON body. It must also hold "distanceR", because the
                // response handler reads it again.
                okHttpRequest.post(params.toString(),new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String resp = response.body().string();
                        Log.i("Response Body", resp);
                        try {
                            // The reply must be a JSON array whose first element holds "cost";
                            // otherwise the error is logged and no price is reported.
                            final JSONObject result = new JSONArray(resp).getJSONObject(0);
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The price is computed on the main looper. Example: cost 1.5 and
                            // distanceR 3.8 give 1.5 * 3 + 4.0 = 8.5, reported as "8.5". A missing
                            // key there is swallowed without a log.
                            handler.post(new Runnable() {
                                public void run() {
                                        try {
                                                // Cost per whole kilometre plus a fixed 4
                                                listener.setPrice(String.valueOf(result.getDouble("cost") * (int)Math.floor(params.getDouble("distanceR")) + 4.0));
                                        } catch (JSONException e) {
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            Log.e("JSONArrayException", e.toString());
                        }
                    }
                });
            } catch (java.io.IOException e) {

            }
        } else {
            // When offline, a toast is shown, no request is made and the listener is not called.
            Toast.makeText(App.getInstance(), "Hay problemas con tu conexion", Toast.LENGTH_LONG).show();
        }
    }

}
