/*
 * Contract for the three registration requests (sign-up, promo-code check and promo-code send),
 * each taking JSON parameters, an outcome listener and a validator.
 */
package app.product.ditec.torval_pasajero.Register;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface RegisterInteractor {
    void register(JSONObject params, OnRegisterFinishedListener listener, Validation validator);
    void verifycodepromo(JSONObject params, OnRegisterFinishedListener listener, Validation validator);
    void sendcodepromo(JSONObject params, OnRegisterFinishedListener listener, Validation validator);
}
