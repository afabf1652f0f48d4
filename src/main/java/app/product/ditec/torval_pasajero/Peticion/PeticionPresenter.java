package app.product.ditec.torval_pasajero.Peticion;

import app.product.ditec.torval_pasajero.Model.Oferta;

import org.json.JSONObject;

/**
 * Driven by PeticionActivity. aceptaroferta is immediately followed by the activity finishing with
 * result code 3.
 */
public interface PeticionPresenter {
    void aumentar(JSONObject jsonObject);
    void cancelar();
    void aceptaroferta(String idrequest, String price, String emaildriver, Oferta oferta);
    void rechazaroferta(String emailtaxista);
    void desactiveSocket();
}
