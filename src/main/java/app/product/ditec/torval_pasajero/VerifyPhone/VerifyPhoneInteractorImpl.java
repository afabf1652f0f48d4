/*
 * Sends the phone data to URL_SENDPHONE after an offline check and turns the reply's status into
 * one of four listener calls. A success passes back the phone from the sent data, and a failed
 * request has its own callback, onFailedSend, apart from onInternetError for a device with no
 * network.
 */
package app.product.ditec.torval_pasajero.VerifyPhone;

import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the phone so that the server texts it a code; the answer reaches the listener on the main
 * looper.
 */
public class VerifyPhoneInteractorImpl implements VerifyPhoneInteractor {

    @Override
    public void sendPhone(final JSONObject data, Validation validation, final OnVerifyPhoneFinishedListener nFinishedListener) {
        if (!validation.isOnline()) {
            nFinishedListener.onInternetError();
            return;
        }
        OkHttpRequest.toServer(R.string.URL_SENDPHONE, data, new OkHttpRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // getString throws JSONException when status is missing; onAnswer declares it, so
                // such a reply never reaches the checks below.
                String status = answer.getString("status");
                // Any status other than OK, EMPTY, INVALID and TAKEN goes to onError; INVALID and
                // TAKEN share onPhoneError, so the listener cannot tell them apart.
                if (status.equals("OK")) nFinishedListener.onSuccessSend(data.optString("phone"));
                else if (status.equals("EMPTY")) nFinishedListener.onEmptyPhoneError();
                else if (status.equals("INVALID") || status.equals("TAKEN")) nFinishedListener.onPhoneError();
                else nFinishedListener.onError();
            }

            @Override
            public void onFailure() {
                nFinishedListener.onFailedSend();
            }

            @Override
            public void onUnreadable() {
                nFinishedListener.onError();
            }
        });
    }
}
