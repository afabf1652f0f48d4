/*
 * Checks the network through the given Validation before anything is sent, then maps the reply's
 * status to one of three listener calls. A failed request ends in onError, the same callback as an
 * unexpected status.
 */
package app.product.ditec.torval_pasajero.Star;

import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

/**
 * Posts the rating to URL_RATING and reports the server's status on the main looper.
 */
public class StarInteractorImpl implements StarInteractor {

    @Override
    public void sendnotestar(JSONObject data, Validation validation, final OnStarFinishedListener listener) {
        if (!validation.isOnline()) {
            listener.onInternetError();
            return;
        }
        OkHttpRequest.toServer(R.string.URL_RATING, data, new OkHttpRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // optString gives an empty string for a missing status, which falls through to
                // onError instead of throwing.
                String status = answer.optString("status");
                if (status.equals("OK")) {
                    listener.onSuccessSend();
                } else if (status.equals("FAILED")) {
                    listener.onFailedSend();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure() {
                listener.onError();
            }
        });
    }
}
