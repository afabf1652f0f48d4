/*
 * Socket layer contract: sign in, then send a location JSON or end sending, each taking a
 * Validation for an online check.
 */
package app.product.ditec.torval_pasajero.ShareLocationDialog;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface ShareLocationDialogInteractor {
    void signin();
    void enviarubicacion(JSONObject object, Validation validation);
    void finalizarenviarubicacion(JSONObject object, Validation validation);
}
