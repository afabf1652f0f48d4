/*
 * Entry point for a screen to ask that a message text be sent.
 */
package app.product.ditec.torval_pasajero.Mensaje;

public interface MessagePresenter {

    void validateSendArrive(String message);

}
