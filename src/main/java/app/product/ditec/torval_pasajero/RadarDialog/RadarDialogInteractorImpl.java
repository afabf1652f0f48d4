/*
 * Carries the radar's server traffic. Cancel, signin and pushed driver acceptances use App's
 * shared socket.io socket; the acceptance check is an HTTP POST through OkHttpRequest. The
 * constructor registers the accept listener and connects, and desactiveSocketInstance removes that
 * listener and the pending signin retry, so the two are paired per instance. Socket callbacks run
 * off the main thread, so cancel results and pushed acceptances are posted to the main looper;
 * HTTP results go to the listener on whatever thread OkHttpRequest calls back on. Both acceptance
 * paths read the same JSON keys into a TaxiDriver.
 */
package app.product.ditec.torval_pasajero.RadarDialog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Model.TaxiDriver;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarDialogInteractorImpl implements RadarDialogInteractor {
    private OkHttpRequest okHttpRequest;
    /**
     * Last parsed HTTP body; only read inside onResponse.
     */
    private JSONObject params = null;
    /**
     * Receives pushed acceptances; the per-call listeners of sendCancelRequest and validateRequest
     * are separate.
     */
    private OnRadarFinishedListener listener2;
    private Socket socket;
    Handler  handler;
    Runnable runnable;
    /**
     * Written by the signin ack on the socket's thread and read by the retry runnable on the
     * handler's thread, hence volatile.
     */
    volatile boolean flag_signin;
    public RadarDialogInteractorImpl(OnRadarFinishedListener listener2) {
        this.listener2 = listener2;
        // Bound to the constructing thread's looper; the signin retries run there.
        handler = new Handler();
        this.socket = App.getSocket();
        // Registering before connect means an accept pushed right after the connection is not
        // missed.
        socket.on("accept", accept);
        socket.connect();
    }

    @Override
    public void sendCancelRequest(Validation validator,JSONObject request,
                                  final OnRadarFinishedListener listener) {
        // Offline, or online with the socket disconnected, reports onConnectionError.
        if(validator.isOnline()){
            if(socket.connected()) {
                socket.emit("precancel request", request, new Ack() {
                    @Override
                    public void call(Object... args) {
                        // The ack's first argument must be a String; replies other than "OK" or
                        // "error" call no listener, so the view's cancel button stays disabled.
                        final String cadena = (String)args[0];
                        if(cadena.equals("OK")){
                            // Posted to the main looper because the listener updates views.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccessCancel();
                                }
                            });
                        }
                        else if(cadena.equals("error")){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError();
                                }
                            });
                        }
                    }
                });
            }
            else listener.onConnectionError();
        }else{
            listener.onConnectionError();
        }
    }

    @Override
    public void desactiveSocketInstance() {
        // The socket is App's, and the map goes on using it after this screen, so only what this
        // interactor added to it is taken back: the accept listener and the signin retry.
        socket.off("accept", accept);
        handler.removeCallbacks(runnable);
    }

    @Override
    public void validateRequest(JSONObject request, final OnRadarFinishedListener listener,
                                Validation validation) {
        // Offline, nothing is sent and no listener is called.
        if(validation.isOnline()){
            okHttpRequest =  new OkHttpRequest(App.getInstance().getString(R.string.My_URL) +
                    App.getInstance().getString(R.string.URL_CHECKACCEPT));
            try {
                okHttpRequest.post(request.toString(), new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Log.i("OnFailure", "Failure in request");
                        listener.onFailedValidateRequest();
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        Log.i("VR_Code", "" + response.code());
                        if(response.code() == 200) {
                            byte[] data = response.body().string().getBytes("ISO-8859-1");
                            String response2 = new String(data, "UTF-8");
                            Log.i("VR_Values", response2);
                            try {
                                // getString throws JSONException for a missing key; that case is
                                // only logged and no listener is called.
                                params = new JSONObject(response2);
                                TaxiDriver taxiDriver = new TaxiDriver();
                                taxiDriver.setName(params.getString("name"));
                                taxiDriver.setPhone(params.getString("phone"));
                                taxiDriver.setAutoplate(params.getString("autoplate"));
                                taxiDriver.setDni(params.getString("dni"));
                                taxiDriver.setCar_brand(params.getString("car_brand"));
                                taxiDriver.setCar_model(params.getString("car_model"));
                                taxiDriver.setCompany(params.getString("company"));
                                taxiDriver.setEmail(params.getString("email"));
                                taxiDriver.setImageUrl(params.getString("image"));
                                taxiDriver.gcm_driver = params.getString("gcm_driver");
                                listener.onSuccessValidateRequest(taxiDriver);
                            } catch (JSONException e) {
                                Log.i("VR_JSONException", e.toString());
                            }
                        }else{
                            // Any status other than 200 counts as a failed check.
                            listener.onFailedValidateRequest();
                        }
                    }
                });
            } catch (IOException e) {
                Log.e("IOException", e.toString());
                listener.onFailedValidateRequest();
            }
        }
    }

    @Override
    public void sendSignin() {
        // Retry loop: each pass emits signin when connected, then reads flag_signin right away,
        // before that emit's ack normally arrives. Trace: the pass at 0 ms emits, the ack "OK" at
        // 300 ms sets the flag, and the pass at 1000 ms emits again, sees true, resets it and
        // stops. While the socket is disconnected or the flag is still false, the loop reschedules
        // itself every 1000 ms.
        runnable = new Runnable() {
            @Override
            public void run()
            {

                if(socket.connected()) {
                    Log.i("Email_driver", User.loadEmail() );
                    socket.emit("signin", User.loadEmail(), new Ack() {
                        @Override
                        public void call(Object... args) {
                            // The ack must carry two Strings, status then message; a different
                            // shape throws inside the callback.
                            final String cadena = (String)args[0];
                            final String mensaje = (String)args[1];
                            if(cadena.equals("OK")){
                                flag_signin = true;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                            }
                            else{
                                flag_signin = false;
                            }
                        }
                    });
                }
                if(!flag_signin)
                {
                    Log.i("Signin", "Reenviando signin..");
                    handler.postDelayed(this, 1000);
                }
                else
                {
                    Log.i("Signin", "Enviado correctamente");
                    // Reset so a later sendSignin starts from false.
                    flag_signin = false;
                    handler.removeCallbacks(this);
                }

            }
        };

        // The first pass runs synchronously on the caller's thread; later passes come from
        // handler.
        runnable.run();
    }

    /**
     * Server push with the accepting driver's data. It is parsed on the socket's thread and handed
     * to listener2 on the main thread; a missing key is logged and nothing is delivered.
     */
    private Emitter.Listener accept = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                JSONObject datos = (JSONObject) args[0];
                Log.i("mensaje", datos.toString());
                final TaxiDriver taxiDriver = new TaxiDriver();
                taxiDriver.setName(datos.getString("name"));
                taxiDriver.setPhone(datos.getString("phone"));
                taxiDriver.setAutoplate(datos.getString("autoplate"));
                taxiDriver.setDni(datos.getString("dni"));
                taxiDriver.setCar_brand(datos.getString("car_brand"));
                taxiDriver.setCar_model(datos.getString("car_model"));
                taxiDriver.setCompany(datos.getString("company"));
                taxiDriver.setEmail(datos.getString("email"));
                taxiDriver.setImageUrl(datos.getString("image"));
                taxiDriver.gcm_driver = datos.getString("gcm_driver");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener2.onSuccessValidateRequest(taxiDriver);
                    }
                });
            } catch (JSONException e) {
                Log.e("JSONExpcetionMessage", e.toString());
            }
        }
    };
}
