/*
 * Contract for posting trip parameters to compute a price, which is reported back to the listener.
 */
package app.product.ditec.torval_pasajero.PreRequest;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface PreRequestInteractor {
    void calculatePrice(JSONObject params, Validation validation, OnPreRequestListener listener);

}
