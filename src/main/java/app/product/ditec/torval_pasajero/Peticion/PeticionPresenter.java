/*
 * Actions the offer screen hands on: raise the price, cancel, accept or reject an offer, plus a
 * teardown call made from onDestroy.
 */
package app.product.ditec.torval_pasajero.Peticion;

import app.product.ditec.torval_pasajero.Model.Oferta;

import org.json.JSONObject;

public interface PeticionPresenter {
    void aumentar(JSONObject jsonObject);
    void cancelar();
    void aceptaroferta(String email_driver, String email_user, String ide, Oferta oferta);
    void rechazaroferta(String socket_driver);
    void desactiveSocket();
}
