/*
 * Outcome callbacks for a send: accepted, answered with an error, or offline.
 */
package app.product.ditec.torval_pasajero.Mensaje;

public interface OnMessageFinishedListener {
    void onSuccessSend();

    void onFailedSend();

    void onErrorConnection();
}
