/*
 * Actions the dialog requests: start sending location, or end it.
 */
package app.product.ditec.torval_pasajero.ShareLocationDialog;

public interface ShareLocationDialogPresenter {
    void enviarubicacion(String private_password);
    void finalizarenviarubicacion();

}
