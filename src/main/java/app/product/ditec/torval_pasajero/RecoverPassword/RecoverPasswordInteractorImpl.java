/*
 * Offline, the listener hears onInternetError at once; otherwise the params are posted and the
 * answer's status becomes one callback.
 */
package app.product.ditec.torval_pasajero.RecoverPassword;

import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to mail the password; the answer reaches the listener on the main looper.
 */
public class RecoverPasswordInteractorImpl implements RecoverPasswordInteractor {

    @Override
    public void sendEmail(JSONObject params, Validation validator, final OnRecoverPasswordFinishedListener listener) {
        if (!validator.isOnline()) {
            listener.onInternetError();
            return;
        }
        OkHttpRequest.toServer(R.string.URL_RECOVERPASSWORD, params, new OkHttpRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // "OK", "NOTFOUND" and "ERROR" each have their own callback and anything else
                // gives onError; a missing status makes getString throw, which toServer turns into
                // onUnreadable and so onFailure, also onError.
                String status = answer.getString("status");
                if (status.equals("OK")) listener.onSuccessSend();
                else if (status.equals("NOTFOUND")) listener.onFailedSend();
                else if (status.equals("ERROR")) listener.onErrorSend();
                else listener.onError();
            }

            @Override
            public void onFailure() {
                // Also reached for unreadable answers, through the default onUnreadable.
                listener.onError();
            }
        });
    }
}
