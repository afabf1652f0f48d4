/*
 * Both sign-in paths go through send, which checks connectivity and posts the JSON to the address
 * in a string resource. The resource id is passed on to answer, so one handler tells the phone
 * reply from the e-mail reply. Only the e-mail path checks fields locally.
 */
package app.product.ditec.torval_pasajero.Login;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in calls. Empty fields are answered at once; the server's answer reaches the listener on
 * the main looper.
 */
public class LoginInteractorImpl implements LoginInteractor {
    @Override
    public void login(JSONObject params, OnLoginFinishedListener listener, Validation validation) {
        // optString gives an empty string for a missing key, so an absent e-mail counts as empty.
        // The e-mail is checked first: with both fields empty only onUsernameError fires.
        if (params.optString("email").isEmpty()) {
            listener.onUsernameError();
        } else if (params.optString("password").isEmpty()) {
            listener.onPasswordError();
        } else {
            send(R.string.URL_LOGIN, params, listener, validation);
        }
    }

    @Override
    public void loginPhone(JSONObject object, OnLoginFinishedListener listener, Validation validation) {
        send(R.string.URL_LOGINPHONE, object, listener, validation);
    }

    private void send(final int url, JSONObject params, final OnLoginFinishedListener listener, Validation validation) {
        // Offline ends here with onConnectionError and no request; the presenter hides progress in
        // that callback.
        if (!validation.isOnline()) {
            listener.onConnectionError();
            return;
        }
        OkHttpRequest.toServer(url, params, new OkHttpRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                answer(url, answer, listener);
            }

            @Override
            public void onFailure() {
                listener.onConnectionError();
            }

            @Override
            public void onUnreadable() {
                listener.onLoginError();
            }
        });
    }

    private void answer(int url, JSONObject answer, OnLoginFinishedListener listener) throws JSONException {
        String status = answer.getString("status");
        // Phone replies: "OK" hands the returned e-mail to onSuccessPhone, "NOTFOUND" starts
        // registration, "INVALID" marks the phone, any other status is a general error.
        if (url == R.string.URL_LOGINPHONE) {
            if (status.equals("OK")) listener.onSuccessPhone(answer.getString("email"));
            else if (status.equals("NOTFOUND")) listener.onRegisterPhone();
            else if (status.equals("INVALID")) listener.onPhoneError();
            else listener.onLoginError();
        } else if (status.equals("OK")) {
            // Stored before onSuccess, because the presenter then reads the verified flag of this
            // stored user to choose map or verification.
            saveUser(answer.getJSONObject("user"));
            listener.onSuccess();
        } else if (status.equals("USERPASS")) {
            listener.onUserPassError();
        } else {
            listener.onLoginError();
        }
    }

    /**
     * Stores the server's user; the GCM token already stored is kept, since saveUser writes it too.
     */
    public static void saveUser(JSONObject data) throws JSONException {
        User user = new User();
        user.setName(data.getString("first_name"));
        user.setLastname(data.getString("last_name"));
        user.setEmail(data.getString("email"));
        user.setPhone(data.getString("phone"));
        user.setIsable(data.getBoolean("available"));
        user.setVerified(data.getBoolean("verified"));
        user.gcm_user = User.loadGCM();
        User.saveUser(user);
        User.savecodpais(data.getString("codpais"));
    }
}
