/*
 * Guards registration with five required-field checks and then, like the two promo code calls,
 * hands the JSON to the shared send method. send reports a missing network at once through the
 * given Validation; otherwise it posts to the resource URL with OkHttpRequest.toServer and passes
 * the URL id and the reply's status to answer, which picks the listener callback for that call. A
 * failed request and an offline device both end in onShowDialogInternetError.
 */
package app.product.ditec.torval_pasajero.Register;

import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration and promo code calls. Empty fields are answered at once; the server's status
 * reaches the listener on the main looper.
 */
public class RegisterInteractorImpl implements RegisterInteractor {
    @Override
    public void register(JSONObject params, OnRegisterFinishedListener listener, Validation validator) {
        // Only the first empty field is reported, in this order: with first_name and phone both
        // empty, just onNameError fires and nothing is sent. optString returns an empty string for
        // a missing key, so an absent field counts as empty.
        if (params.optString("first_name").isEmpty()) listener.onNameError();
        else if (params.optString("last_name").isEmpty()) listener.onLastNameError();
        else if (params.optString("email").isEmpty()) listener.onEmailError();
        else if (params.optString("password").isEmpty()) listener.onPasswordError();
        else if (params.optString("phone").isEmpty()) listener.onPhoneError();
        else send(R.string.URL_REGISTER, params, listener, validator);
    }

    @Override
    public void verifycodepromo(JSONObject params, OnRegisterFinishedListener listener, Validation validator) {
        send(R.string.URL_VERIFYCODEPROMO, params, listener, validator);
    }

    @Override
    public void sendcodepromo(JSONObject params, OnRegisterFinishedListener listener, Validation validator) {
        send(R.string.URL_SENDCODEPROMO, params, listener, validator);
    }

    /**
     * url is a string resource id; it selects the endpoint and is passed on to answer so the reply
     * can be matched to the call that made it.
     */
    private void send(final int url, final JSONObject params, final OnRegisterFinishedListener listener, Validation validator) {
        if (!validator.isOnline()) {
            listener.onShowDialogInternetError();
            return;
        }
        OkHttpRequest.toServer(url, params, new OkHttpRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // getString throws JSONException when the reply has no status key; onAnswer
                // declares it, so it goes back to OkHttpRequest and never reaches answer.
                answer(url, answer.getString("status"), params, listener);
            }

            @Override
            public void onFailure() {
                listener.onShowDialogInternetError();
            }

            @Override
            public void onUnreadable() {
                listener.onError();
            }
        });
    }

    private void answer(int url, String status, JSONObject params, OnRegisterFinishedListener listener) {
        // Resource ids are plain ints, so == is the right comparison; every URL other than the two
        // promo ids is treated as a registration reply.
        if (url == R.string.URL_VERIFYCODEPROMO) {
            if (status.equals("OK")) listener.onCorrecCode();
            else listener.onErrorCode();
        } else if (url == R.string.URL_SENDCODEPROMO) {
            if (status.equals("OK")) listener.oncodeexit();
            else listener.onError();
        } else if (status.equals("OK")) {
            // The email and codpais handed back come from the sent params, not from the server's
            // reply; codpais is not among the checked fields, so it may be empty here.
            listener.onSuccess(params.optString("email"), params.optString("codpais"));
        } else if (status.equals("EMAIL_TAKEN")) {
            listener.onShowDialogEmailError();
        } else if (status.equals("PHONE_TAKEN")) {
            listener.onShowDialogPhoneError();
        } else if (status.equals("SPACE")) {
            listener.onSpaceError();
        } else {
            listener.onError();
        }
    }
}
