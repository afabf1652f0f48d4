/*
 * Receives offers parsed from the socket, and withdrawals identified by driver email.
 */
package app.product.ditec.torval_pasajero.Peticion;

import app.product.ditec.torval_pasajero.Model.Oferta;

public interface OnPeticionListener {
    void updatelist(Oferta oferta);
    void retirarofertataxista(String email);
}
