/*
 * Contract for sending a GCM JSON payload using a Validation helper.
 */
package app.product.ditec.torval_pasajero.PreStart;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface PreStartInteractor {
    void sendGCM(JSONObject jsonObject, Validation validation);
}
