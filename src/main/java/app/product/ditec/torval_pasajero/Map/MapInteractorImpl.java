/*
 * Connects the map screen to the server over two channels. Registered socket events move the taxi,
 * share locations or end the trip. Request methods either emit on the socket and wait for an
 * acknowledgement, or post JSON over HTTP. The constructor attaches every socket handler before
 * asking the socket to connect, and records each one so desactiveSocketInstance can detach exactly
 * those before disconnecting. Socket acks, socket events and HTTP callbacks arrive off the main
 * thread, so each result is posted to the main looper before it touches the listener or presenter.
 */
package app.product.ditec.torval_pasajero.Map;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.GCM;
import app.product.ditec.torval_pasajero.Mensaje.MessageInteractorImpl;
import app.product.ditec.torval_pasajero.Mensaje.MessagePresenter;
import app.product.ditec.torval_pasajero.Model.Oferta;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls behind the map screen: HTTP through OkHttpRequest and the trip's events through the socket
 * of App. Every result reaches the listener on the main looper. The listener is the map presenter,
 * so socket state and trip events go to its MapPresenter side.
 */
public class MapInteractorImpl implements MapInteractor {

    private OnMapFinishedListener listener;
    private MapPresenter presenter;
    private Socket socket;
    /**
     * Every socket event, ack and HTTP callback is funnelled through this handler, because they
     * arrive on other threads and the presenter updates views.
     */
    private Handler main = new Handler(Looper.getMainLooper());
    /**
     * Maps each event name to the handler attached for it, so the same handler instance can later
     * be passed to socket.off; a second on() for one name would replace the entry here.
     */
    private HashMap<String, Emitter.Listener> listeners = new HashMap<>();

    public MapInteractorImpl(OnMapFinishedListener listener) {
        this.listener = listener;
        // The listener must also be a MapPresenter; otherwise this cast fails during construction,
        // before any handler is attached.
        this.presenter = (MapPresenter) listener;
        socket = App.getSocket();
        // Connect and reconnect share one handler, so the passenger is signed in again after every
        // reconnection.
        on(Socket.EVENT_CONNECT, connect);
        on(Socket.EVENT_RECONNECT, connect);
        on(Socket.EVENT_DISCONNECT, onMain(new Runnable() {
            public void run() { presenter.showStateDisconnected(); }
        }));
        on(Socket.EVENT_RECONNECTING, onMain(new Runnable() {
            public void run() { presenter.showStateReconnecting(); }
        }));
        on("posicion", posicion);
        on("llegada", llegada);
        on("inicio", onMain(new Runnable() {
            public void run() { MapInteractorImpl.this.listener.onFinishRequest(); }
        }));
        on("finalizar", onMain(new Runnable() {
            public void run() {
                // The rating dialog first, while the driver is still known.
                MapInteractorImpl.this.listener.goodtravel();
                MapInteractorImpl.this.listener.onCancelRequest();
            }
        }));
        on("cancelar", onMain(new Runnable() {
            public void run() { MapInteractorImpl.this.listener.onCancelRequest(); }
        }));
        on("ubicacioncompartida", ubicacioncompartida);
        on("actualizarubicacion", actualizarubicacion);
        on("retirarubicacion", retirarubicacion);
        // The app's socket may already be up from an earlier screen, in which case the connect
        // event has already passed and would not reach the handlers just attached, so the
        // connected state and signin are run by hand.
        if (socket.connected()) {
            connect.call();
        }
        socket.connect();
    }

    /** Adds the listener to the app's socket and keeps it, so that desactiveSocketInstance can remove it. */
    private void on(String event, Emitter.Listener listener) {
        listeners.put(event, listener);
        socket.on(event, listener);
    }

    /**
     * Wraps a runnable as a socket handler that ignores the event's arguments; used for the events
     * whose payload the screen does not need.
     */
    private Emitter.Listener onMain(final Runnable runnable) {
        return new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                main.post(runnable);
            }
        };
    }

    /**
     * Shared by connect, reconnect and the already-connected case in the constructor; signin runs
     * after the connected state is shown.
     */
    private Emitter.Listener connect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            main.post(new Runnable() {
                public void run() {
                    presenter.showStateConnected();
                    signin();
                }
            });
        }
    };

    private Emitter.Listener posicion = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The payload is read on the socket thread and only the presenter call is posted.
            final JSONObject data = (JSONObject) args[0];
            main.post(new Runnable() {
                public void run() {
                    try {
                        // Latitude and longitude are required, and a missing one is only logged,
                        // so that position is skipped; bearing defaults to 0 when absent.
                        presenter.updateLocationTaxi(data.getDouble("latitude"), data.getDouble("longitude"), data.optDouble("bearing", 0));
                    } catch (JSONException e) {
                        Log.e("MI_posicion", e.toString());
                    }
                }
            });
        }
    };

    private Emitter.Listener llegada = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // optString gives "" when message is missing, so onArrive never receives null.
            final String message = ((JSONObject) args[0]).optString("message");
            main.post(new Runnable() {
                public void run() { listener.onArrive(message); }
            });
        }
    };

    private Emitter.Listener ubicacioncompartida = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // A missing email field arrives as "".
            final String email = ((JSONObject) args[0]).optString("email");
            main.post(new Runnable() {
                public void run() { listener.onConfirmarUbicacionCompartida(email); }
            });
        }
    };

    private Emitter.Listener actualizarubicacion = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            main.post(new Runnable() {
                // The object is handed on unparsed; the presenter reads its fields.
                public void run() { presenter.updateShareLocation((JSONObject) args[0]); }
            });
        }
    };

    private Emitter.Listener retirarubicacion = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            main.post(new Runnable() {
                public void run() { presenter.retirarenviarubicacion((JSONObject) args[0]); }
            });
        }
    };

    @Override
    public void signin() {
        // Does nothing while the socket is down; the connect handler calls this again once it is
        // up, so the email is sent on every connect.
        if (socket.connected()) {
            socket.emit("signin", User.loadEmail(), new Ack() {
                @Override
                public void call(Object... args) {
                    Log.i("MI_signin", "" + args[0]);
                }
            });
        }
    }

    /**
     * Emits event and hands the first string of the ack to onAck on the main looper.
     */
    private void emit(String event, JSONObject json, final AckHandler onAck) {
        // The ack's first argument is taken as the answer text and the second, if any, is turned
        // into text, so an ack of ("OK", 42) gives answer "OK" and value "42", and an ack of
        // ("OK") gives value "".
        socket.emit(event, json, new Ack() {
            @Override
            public void call(final Object... args) {
                main.post(new Runnable() {
                    public void run() {
                        onAck.handle((String) args[0], args.length > 1 ? String.valueOf(args[1]) : "");
                    }
                });
            }
        });
    }

    /**
     * Runs on the main looper: answer is compared with "OK", and value carries the request id for
     * new requests.
     */
    private interface AckHandler {
        void handle(String answer, String value);
    }

    /**
     * Option 0 sends a new request (getting the GCM token first when there is none), 1 cancels
     * the trip and 3 finishes it.
     */
    @Override
    public void sendRequest(final JSONObject json, Validation validation, final OnMapFinishedListener listener, final int option, final GCM gcm) {
        // Checks run in order: device offline, then socket down, then the option. Each failure
        // picks the call or cancel variant of the error by option, so options 1 and 3 share the
        // cancel errors.
        if (!validation.isOnline()) {
            if (option == 0) listener.onConnectionErrorCall();
            else listener.onConnectionErrorCancel();
            return;
        }
        if (!socket.connected()) {
            if (option == 0) listener.onErrorPreCall();
            else listener.onErrorPreCancel();
            return;
        }
        if (option == 0) {
            String regId = gcm.getRegistrationId();
            // Without a stored token, registration runs first and nothing is emitted here;
            // registerGCM hands the same json to onSuccessGCM instead.
            if (regId.isEmpty()) {
                registerGCM(json, gcm, listener);
                return;
            }
            try {
                // A failed put is only logged, and the request still goes out without the token.
                json.put("gcm", regId);
            } catch (JSONException e) {
                Log.e("MI_JSONException", e.toString());
            }
            emit("request", json, new AckHandler() {
                public void handle(String answer, String ide) {
                    if (answer.equals("OK")) {
                        // Marks the pending request as a normal one (sendRequestOferta marks
                        // "oferta") before the id is saved and success is shown.
                        Oferta.savetipopeticion("normal");
                        listener.saveId(ide);
                        listener.onSuccessCall();
                    } else {
                        listener.onFailCall();
                    }
                }
            });
        } else {
            // Only option 1 is a cancel; 3, and any other value besides 0, is sent as finish
            // request.
            emit(option == 1 ? "cancel request" : "finish request", json, new AckHandler() {
                public void handle(String answer, String value) {
                    // A rejected answer gives onErrorCancel for both cancel and finish.
                    if (!answer.equals("OK")) listener.onErrorCancel();
                    else if (option == 1) listener.onSuccessCancel();
                    else listener.onSuccessFinish();
                }
            });
        }
    }

    private void registerGCM(final JSONObject json, final GCM gcm, final OnMapFinishedListener listener) {
        // register blocks on the network, so it runs on a new thread, and both outcomes are posted
        // back to the main looper.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String token = GoogleCloudMessaging.getInstance(App.getInstance()).register(App.getInstance().getString(R.string.GCM_SENDER_ID));
                    // Stored before success is reported, so the next sendRequest finds the token
                    // and emits instead of registering again.
                    gcm.storeRegistrationId(token);
                    main.post(new Runnable() {
                        public void run() { listener.onSuccessGCM(json); }
                    });
                } catch (IOException e) {
                    main.post(new Runnable() {
                        public void run() {
                            // A failed registration reports both the token failure and a failed
                            // call, since the request was never emitted.
                            listener.onFailGCM();
                            listener.onErrorCall();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void sendRequestOferta(JSONObject json, Validation validation, final OnMapFinishedListener listener) {
        // Only the device connection is checked here, not the socket, unlike sendRequest.
        if (!validation.isOnline()) {
            listener.onConnectionErrorCall();
            return;
        }
        emit("request oferta", json, new AckHandler() {
            public void handle(String answer, String ide) {
                if (answer.equals("OK")) {
                    Oferta.savetipopeticion("oferta");
                    listener.saveId(ide);
                    listener.onSuccessCalloferta();
                } else {
                    listener.onFailCall();
                }
            }
        });
    }

    @Override
    public void checkRequestState(JSONObject json, Validation validation, final OnMapFinishedListener listener) {
        // State check: looks for the start of the trip (end is false).
        checkState(json, validation, listener, false);
    }

    @Override
    public void checkRequest(JSONObject json, Validation validation, final OnMapFinishedListener listener) {
        // Request check: looks for the end of the trip (end is true).
        checkState(json, validation, listener, true);
    }

    /**
     * An answer the map only acts on when it comes: a failed call is logged.
     */
    private abstract static class Answer extends OkHttpRequest.Answer {
        @Override
        public void onFailure() {
            Log.e("MI_onFailure", "the server could not be reached");
        }
    }

    /**
     * Catches up with trip events missed while away: the state check looks for the start of the
     * trip, the request check for its end; both see a cancel.
     */
    private void checkState(JSONObject json, Validation validation, final OnMapFinishedListener listener, final boolean end) {
        // Offline, no check is made and no callback follows.
        if (validation.isOnline()) {
            OkHttpRequest.toServer(R.string.URL_REQUESTSTATE, json, new Answer() {
                public void onAnswer(JSONObject answer) {
                    String state = answer.optString("state");
                    // The answer is ignored unless the presenter still reports a request in
                    // progress.
                    if (!presenter.checkOnRequest()) return;
                    // Cancelled ends the trip in both modes; finished counts only for the request
                    // check and traveling only for the state check, so a state check that answers
                    // "finished" changes nothing.
                    if (state.equals("cancelled")) {
                        listener.onCancelRequest();
                    } else if (end && state.equals("finished")) {
                        listener.goodtravel();
                        listener.onCancelRequest();
                    } else if (!end && state.equals("traveling")) {
                        listener.onFinishRequest();
                    }
                }
            });
        }
    }

    @Override
    public void getAddress(Location location, Validation validation) {
        // The searching text shows at once, and is replaced by the street or by the connection
        // message.
        presenter.setAddressDirection("Buscando direccion...");
        if (!validation.isOnline()) {
            presenter.setAddressDirection("Hay problemas con tu conexion");
            return;
        }
        // The coordinates are appended to the geocode address as "latitude,longitude", for example
        // -12.05,-77.04.
        String url = App.getInstance().getString(R.string.URL_GEOCODE) + location.getLatitude() + "," + location.getLongitude();
        try {
            // A network failure is ignored, leaving the searching text on screen.
            new OkHttpRequest(url).getNotParams(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // Parsing runs on the callback thread; only the two setters are posted to
                        // the main looper.
                        final String[] street = street(response.body().string());
                        main.post(new Runnable() {
                            public void run() {
                                presenter.setAddressDirection(street[0]);
                                presenter.setAddressNro(street[1]);
                            }
                        });
                    } catch (JSONException e) {
                        Log.e("MI_JSONException", e.toString());
                    }
                }
            });
        } catch (IOException e) {
            Log.e("MI_IOException", e.toString());
        }
    }

    /**
     * The street ("route") and number ("street_number") of the first result of a reverse
     * geocoding answer, each "" when missing.
     */
    static String[] street(String body) throws JSONException {
        // Both parts start as "", so a missing part or an empty results array yields "".
        String[] street = {"", ""};
        // A body without "results" throws JSONException, which both callers catch and log.
        JSONArray results = new JSONObject(body).getJSONArray("results");
        if (results.length() > 0) {
            JSONArray components = results.getJSONObject(0).getJSONArray("address_components");
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                // Only the first type of each component is compared, so a component that lists
                // "route" second is not matched.
                String type = component.getJSONArray("types").getString(0);
                // Later matches overwrite earlier ones; for example, components of street_number
                // "123" and route "Av. X" give {"Av. X", "123"}.
                if (type.equals("route")) street[0] = component.getString("short_name");
                if (type.equals("street_number")) street[1] = component.getString("short_name");
            }
        }
        return street;
    }

    @Override
    public void getDataPromotion(String email, Validation validation) {
        if (validation.isOnline()) {
            OkHttpRequest.toServer(R.string.URL_PROMOTIONDATA, emailJson(email), new Answer() {
                public void onAnswer(JSONObject answer) throws JSONException {
                    // Any status but "OK" is ignored with no callback; id is required, while the
                    // other three fields default to "".
                    if (answer.getString("status").equals("OK")) {
                        listener.onSuccessGetPromotionData(answer.getString("id"), answer.optString("totalc"),
                                answer.optString("situacion"), answer.optString("estado"));
                    }
                }
            });
        }
    }

    @Override
    public void getUserData(String email, Validation validation, final OnMapFinishedListener listener) {
        if (validation.isOnline()) {
            OkHttpRequest.toServer(R.string.URL_USERDATA, emailJson(email), new Answer() {
                public void onAnswer(JSONObject answer) throws JSONException {
                    if (answer.getString("status").equals("OK")) {
                        // Every field is required, and they are saved in order, so a missing one
                        // throws after the earlier fields are saved and onSuccessGetData is not
                        // called.
                        JSONObject user = answer.getJSONObject("user");
                        User.saveName(user.getString("first_name"));
                        User.saveLastname(user.getString("last_name"));
                        User.savePhone(user.getString("phone"));
                        User.saveIsable(user.getBoolean("available"));
                        User.saveVerified(user.getBoolean("verified"));
                        listener.onSuccessGetData();
                    }
                }
            });
        }
    }

    /**
     * A failed put is only logged, leaving an empty object.
     */
    private JSONObject emailJson(String email) {
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
        } catch (JSONException e) {
            Log.e("MI_JSONException", e.toString());
        }
        return json;
    }

    @Override
    public void desactiveSocketInstance() {
        // Removes only the handler instances this object attached, so handlers added elsewhere on
        // the app's socket stay. The socket is then disconnected.
        for (String event : listeners.keySet()) {
            socket.off(event, listeners.get(event));
        }
        socket.disconnect();
    }

    /**
     * A message to the driver goes out through the message interactor, with the map presenter as
     * its presenter.
     */
    @Override
    public void validateRecepcionMensaje(JSONObject json, Validation validation) {
        // A new message interactor per call; the cast fails unless the presenter also implements
        // MessagePresenter.
        new MessageInteractorImpl((MessagePresenter) presenter).sendArrive(json, validation);
    }

    @Override
    public void sendVersion(JSONObject data, Validation validation, final OnMapFinishedListener listener) {
        if (validation.isOnline()) {
            OkHttpRequest.toServer(R.string.URL_VERSION, data, new Answer() {
                public void onAnswer(JSONObject answer) throws JSONException {
                    // Any status other than "OK" counts as an incorrect version.
                    if (answer.getString("status").equals("OK")) listener.onCorrectVersion();
                    else listener.onIncorrectVersion();
                }
            });
        }
    }

    @Override
    public void sendShareLocation(JSONObject data, Validation validation) {
        // Dropped silently when offline or when the socket is down, and sent without an ack.
        if (validation.isOnline() && socket.connected()) {
            socket.emit("compartirubicacion", data);
        }
    }

    @Override
    public void recibirShareLocation(JSONObject data, Validation validation) {
        // Only the device connection is checked; the socket state is not.
        if (validation.isOnline()) {
            socket.emit("recibirubicacion", data);
        }
    }
}
