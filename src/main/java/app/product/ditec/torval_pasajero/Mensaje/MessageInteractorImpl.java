/*
 * Sends a JSON message over the app-wide socket.io socket and turns the server's acknowledgement
 * into presenter callbacks. The constructor takes the shared socket from App and connects it if it
 * is not connected. sendArrive checks Validation.isOnline, emits the message, and maps the ack
 * string to success or failure on the main thread.
 */
package app.product.ditec.torval_pasajero.Mensaje;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Validation;

import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONObject;

public class MessageInteractorImpl implements MessageInteractor {

    /**
     * The object passed in must also implement OnMessageFinishedListener, because every result is
     * delivered through a cast to that interface.
     */
    MessagePresenter presenter;
    Socket mSocket;

    public MessageInteractorImpl(MessagePresenter presenter) {
        this.presenter = presenter;
        mSocket = App.getSocket();

        if (!mSocket.connected()) {
            mSocket.connect();
        }

    }


    @Override
    public void sendArrive(JSONObject jsonObject, final Validation validation) {
        Log.i("mierrormensaje"," "+jsonObject);
        Log.i("mierrormensaje"," inicio interactor");
        // When offline, onErrorConnection is called at once on the caller's thread and nothing is
        // emitted.
        if (validation.isOnline()) {
            mSocket.emit("msg_usertotaxi", jsonObject, new Ack() {
                @Override
                public void call(Object... args) {
                    // Only the first ack argument is read, and any string other than "OK" or
                    // "error" triggers no callback.
                    final String valor = (String) args[0];
                    Log.i("mierrormensaje","response:"+valor);
                    if (valor.equals("OK")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnMessageFinishedListener) presenter).onSuccessSend();
                            }
                        });
                    } else if (valor.equals("error")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnMessageFinishedListener) presenter).onFailedSend();
                            }
                        });

                    }
                }
            });

        } else {
            ((OnMessageFinishedListener) presenter).onErrorConnection();
        }

    }
}
