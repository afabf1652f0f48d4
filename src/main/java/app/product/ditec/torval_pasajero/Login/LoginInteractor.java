/*
 * Login work contract: both calls take JSON parameters and a Validation, and report their outcome
 * through an OnLoginFinishedListener.
 */
package app.product.ditec.torval_pasajero.Login;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface LoginInteractor {
        void login(JSONObject params, OnLoginFinishedListener listener, Validation validation);
        void loginPhone(JSONObject object, OnLoginFinishedListener listener, Validation validation);
}
