/*
 * Binds the offer screen to the app-wide socket.io socket. The constructor registers handlers and
 * connects, and each connect or reconnect signs in again with the stored email. Incoming offer and
 * withdrawal events are parsed and handed to the OnPeticionListener, and the outgoing methods each
 * emit one event and ignore the ack. desactiveSocketInstance must be called when the screen goes
 * away, because otherwise the handlers stay on the shared socket and keep a reference to the
 * listener.
 */
package app.product.ditec.torval_pasajero.Peticion;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Model.Oferta;
import app.product.ditec.torval_pasajero.Model.User;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class PeticionInteractorImpl implements PeticionInteractor {
    private Socket socket;
    private OnPeticionListener listener;
    /**
     * Like disconnect and event_error, it only posts an empty runnable to the main looper, so
     * these events have no effect here.
     */
    private Emitter.Listener reconnecting = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }

            });
        }
    };

    /**
     * Field initializers run before this body, so connect and the other handlers are already set
     * when they are registered here, even though they are declared below.
     */
    public PeticionInteractorImpl(final OnPeticionListener listener) {
        this.listener = listener;
        socket = App.getSocket();
        socket.on("reconnect", connect);
        socket.on("connect", connect);
        socket.on("reconnecting", reconnecting);
        socket.on("reconnect", connect);
        socket.on("disconnect", disconnect);
        socket.on("error", event_error);
        socket.on("propuestataxista", propuestataxista);
        socket.on("retirarofertataxista", retirarofertataxista);
        socket.connect();
    }


    /**
     * Signs in again on every connect and reconnect, so a new socket session carries the user's
     * email.
     */
    private Emitter.Listener connect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            signin();
        }
    };
    private Emitter.Listener disconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }

            });
        }
    };


    private Emitter.Listener event_error = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }

            });

        }
    };


    /**
     * Turns a driver's offer payload into an Oferta, with car_model filling both the type and the
     * car brand. Any missing key throws a JSONException, which is logged, and the offer is dropped
     * without reaching the listener.
     */
    private Emitter.Listener propuestataxista = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Oferta oferta;
            try {
                JSONObject jsonobject = (JSONObject) args[0];
                oferta = new Oferta();
                oferta.setDistance(jsonobject.getString("distancia"));
                oferta.setPrecio(jsonobject.getString("precio"));
                oferta.setTiempo(jsonobject.getString("tiempo"));
                oferta.setEmaildriver(jsonobject.getString("email_driver"));
                oferta.setType(jsonobject.getString("car_model"));
                oferta.setName(jsonobject.getString("name"));
                oferta.setSocketidtaxi(jsonobject.getString("socketidtaxi"));

                //Agregados ptaxista
                oferta.setPhone(jsonobject.getString("phone"));
                oferta.setAutoplate(jsonobject.getString("autoplate"));
                oferta.setDNI(jsonobject.getString("dni"));
                oferta.setCar_brand(jsonobject.getString("car_model"));
                oferta.setImageUrl(jsonobject.getString("image"));

                // Called directly on the socket's callback thread, not posted to the main looper,
                // so the listener must move UI work to the UI thread itself.
                listener.updatelist(oferta);

            } catch (JSONException e) {
                Log.e("JSONExceptionRequest", e.toString());
            }
        }
    };

    private Emitter.Listener retirarofertataxista = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Only email_driver is read; a payload without it is logged and ignored.
            JSONObject jsonobject = null;
            try {
                jsonobject = (JSONObject) args[0];
                listener.retirarofertataxista(jsonobject.getString("email_driver"));

            } catch (JSONException e) {
                Log.e("JSONExceptionRequest", e.toString());
            }
        }
    };


    @Override
    public void signin() {
        // The connected check happens when the posted runnable runs; if the socket is down then,
        // nothing is sent, and the next connect event tries again.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posts an empty runnable, which has no effect on sign-in.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {



                    }

                });


                if (socket.connected()) {

                    // The email comes from User's stored preferences, so it is empty when no user
                    // was saved.
                    String email = User.loadEmail();
                    socket.emit("signin", email, new Ack() {
                        @Override
                        public void call(Object... args) {
                        }
                    });

                }

            }

        });

    }

    /**
     * Takes this screen's listeners off App's socket, one off for each on above. The socket stays
     * connected, because the map goes on using it.
     */
    @Override
    public void desactiveSocketInstance() {
        socket.off("reconnect", connect);
        socket.off("connect", connect);
        socket.off("reconnecting", reconnecting);
        socket.off("reconnect", connect);
        socket.off("disconnect", disconnect);
        socket.off("error", event_error);
        socket.off("propuestataxista", propuestataxista);
        socket.off("retirarofertataxista", retirarofertataxista);
    }

    @Override
    public void aumentar(JSONObject jsonobject) {
        socket.emit("aumentar", jsonobject, new Ack() {
            @Override
            public void call(Object... args) {

            }
        });
    }

    @Override
    public void cancelar(JSONObject jsonobject) {
        socket.emit("precancel_oferta", jsonobject, new Ack() {
            @Override
            public void call(Object... args) {
            }
        });
    }

    @Override
    public void acceptoferta(JSONObject jsonobject) {
        socket.emit("acceptoferta", jsonobject, new Ack() {
            @Override
            public void call(Object... args) {
            }
        });
    }

    @Override
    public void rechazaroferta(JSONObject jsonobject) {
        socket.emit("rechazaroferta", jsonobject, new Ack() {
            @Override
            public void call(Object... args) {
            }
        });
    }

}
