/*
 * Contract for sending a password-recovery request from JSON parameters, given a validator and a
 * listener for the outcome.
 */
package app.product.ditec.torval_pasajero.RecoverPassword;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface RecoverPasswordInteractor {
    void sendEmail(JSONObject params, Validation validator, OnRecoverPasswordFinishedListener listener);
}
