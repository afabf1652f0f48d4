package app.product.ditec.torval_pasajero.Peticion;

import org.json.JSONObject;

/**
 * Each method except signin and desactiveSocketInstance emits one socket event carrying the given
 * object and reports no result back.
 */
public interface PeticionInteractor {
    void signin();
    void aumentar(JSONObject jsonObject);
    void cancelar(JSONObject jsonObject);
    void acceptoferta(JSONObject jsonObject);
    void rechazaroferta(JSONObject jsonObject);
    void desactiveSocketInstance();
}
