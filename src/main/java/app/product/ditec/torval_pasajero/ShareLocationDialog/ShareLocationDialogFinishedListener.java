/*
 * Callbacks through which the interactor reports each outcome of sending or ending.
 */
package app.product.ditec.torval_pasajero.ShareLocationDialog;

public interface ShareLocationDialogFinishedListener {
    void onSuccessSend();
    void onFailedSend();
    void onFailedNotFound();
    void onSuccessFinalizarSend();
    void onErrorConnection();

}
