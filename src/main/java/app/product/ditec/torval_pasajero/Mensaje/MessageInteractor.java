/*
 * One method that sends a JSON message, given a Validation for the connectivity check.
 */
package app.product.ditec.torval_pasajero.Mensaje;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface MessageInteractor {

    void sendArrive(JSONObject jsonObject, Validation validation);
}
