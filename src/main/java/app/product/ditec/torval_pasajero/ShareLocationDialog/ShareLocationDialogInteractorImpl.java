/*
 * Sends location messages over the shared Socket.IO socket from App and turns the server's string
 * acknowledgements into listener callbacks. The constructor registers event handlers and connects.
 * Each connect or reconnect event calls signin, which emits the user's email under "signin" if the
 * socket is connected. enviarubicacion and finalizarenviarubicacion first check
 * Validation.isOnline. They then emit their JSON and map the first ack argument to a listener
 * method posted to the main looper, so the view is updated on the Android main thread. When
 * offline, they report onErrorConnection directly on the caller's thread instead.
 */
package app.product.ditec.torval_pasajero.ShareLocationDialog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONObject;

public class ShareLocationDialogInteractorImpl implements ShareLocationDialogInteractor {
    /**
     * Receives every outcome; in this document it is the presenter that constructed this object.
     */
    private ShareLocationDialogFinishedListener listener;


    private Socket socket;
    public ShareLocationDialogInteractorImpl(ShareLocationDialogFinishedListener listener) {
        this.listener = listener;

          // The socket comes from the App class rather than being created here, so other code
          // using App.getSocket() talks over the same connection.
          socket = App.getSocket();
        socket.on(Socket.EVENT_RECONNECT, connect);
        socket.on(Socket.EVENT_CONNECT, connect);
        socket.on(Socket.EVENT_RECONNECTING, reconnecting);
        socket.on(Socket.EVENT_RECONNECT, connect);
        socket.on(Socket.EVENT_DISCONNECT, disconnect);
        socket.on(Socket.EVENT_ERROR, event_error);
        // Connecting only after the handlers are registered ensures the first EVENT_CONNECT
        // reaches connect and triggers signin.
        socket.connect();
    }

    /**
     * Bound to both connect and reconnect events, so the email is sent again each time the
     * connection is re-established.
     */
    private Emitter.Listener connect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            signin();
        }
    };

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
        public void call(Object... args) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };
    /**
     * Work is posted to the main looper. If the socket is not connected at that moment, nothing is
     * emitted, and a later connect event calls this method again.
     */
    @Override
    public void signin() {
        Log.i("misharelocation","signin");
        new Handler(Looper.getMainLooper()).post(new Runnable() {


            @Override
            public void run() {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });


                if (socket.connected() == true) {

                    // Identifies this client to the server by the stored email; the ack's
                    // arguments are not examined.
                    socket.emit("signin", User.loadEmail(), new Ack() {
                        @Override
                        public void call(Object... args) {


                        }

                    });

                }


            }
        });
    }

    @Override
    public void enviarubicacion(JSONObject object, Validation validation) {

        Log.i("mierrormensaje"," "+object);
        Log.i("mierrormensaje"," inicio interactor");
        // When offline, nothing is emitted and the caller is told through onErrorConnection.
        if (validation.isOnline()) {

                socket.emit("enviarubicacion",object , new Ack() {
                    @Override
                    public void call(Object... arg) {
                        // Replies are compared against "OK", "noexist" and "error"; any other
                        // string produces no listener call.
                        final String response = (String) arg[0];
                        Log.i("mierrormensaje", "response:"+response);
                        if (response.equals("OK")) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccessSend();
                                    }
                                });
                        } else if(response.equals("noexist")){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailedNotFound();
                                }
                            });
                        }


                            // This is a separate if rather than an else-if. Since "error" cannot
                            // match the earlier branches, each reply still yields at most one
                            // callback.
                            if (response.equals("error")) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailedSend();
                                    }
                                });



                        }
                    }
                });
            } else {
            // Called synchronously on the caller's thread, unlike the ack outcomes, which are
            // posted to the main looper.
            listener.onErrorConnection();
        }
    }

    /**
     * Same flow as enviarubicacion, but only "OK" and "error" are handled. "error" reuses
     * onFailedSend, so the view cannot tell a failed end from a failed send.
     */
    @Override
    public void finalizarenviarubicacion(JSONObject object, Validation validation) {

        if (validation.isOnline()) {

            socket.emit("finalizarenviarubicacion",object , new Ack() {
                @Override
                public void call(Object... arg) {
                    final String response = (String) arg[0];
                    Log.i("mierrormensaje", "response:"+response);
                    if (response.equals("OK")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccessFinalizarSend();
                            }
                        });


                    } else if (response.equals("error")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailedSend();
                            }
                        });
                    }
                }
            });
        } else {
            // Synchronous, like the offline branch of enviarubicacion.
            listener.onErrorConnection();
        }
    }
}
