/*
 * Callbacks for a send's outcome: no internet, success, failure or error.
 */
package app.product.ditec.torval_pasajero.Star;

public interface OnStarFinishedListener {

    void onInternetError();

    void onSuccessSend();

    void onFailedSend();

    void onError();

}
