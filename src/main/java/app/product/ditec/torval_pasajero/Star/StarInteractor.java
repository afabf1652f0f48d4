/*
 * Takes a JSON payload and a Validation and reports the send's outcome to the listener.
 */
package app.product.ditec.torval_pasajero.Star;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface StarInteractor {

    void sendnotestar(JSONObject data, Validation validation, OnStarFinishedListener nFinishedListener);

}
