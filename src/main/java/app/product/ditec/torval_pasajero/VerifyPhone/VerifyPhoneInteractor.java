/*
 * Sends the phone payload and reports the outcome through the given listener's callbacks.
 */
package app.product.ditec.torval_pasajero.VerifyPhone;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface VerifyPhoneInteractor {

    void sendPhone(JSONObject data, Validation validation, OnVerifyPhoneFinishedListener nFinishedListener);

}
