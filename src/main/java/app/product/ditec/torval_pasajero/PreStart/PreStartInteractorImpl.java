/*
 * Sends the token payload once and only logs what comes back, so a failure here leaves no trace
 * beyond the log.
 */
package app.product.ditec.torval_pasajero.PreStart;

import android.util.Log;

import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

/**
 * Posts {email, gcm} to URL_GCM; the answer is only logged.
 */
public class PreStartInteractorImpl implements PreStartInteractor {

    @Override
    public void sendGCM(JSONObject jsonObject, Validation validation) {
        // Offline, the call is dropped with nothing logged and nothing retried.
        if (!validation.isOnline()) {
            return;
        }
        // An unreadable answer also ends in onFailure, through the default onUnreadable.
        OkHttpRequest.toServer(R.string.URL_GCM, jsonObject, new OkHttpRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                Log.i("PreStart", answer.toString());
            }

            @Override
            public void onFailure() {
                Log.i("PreStart", "the token was not sent");
            }
        });
    }
}
