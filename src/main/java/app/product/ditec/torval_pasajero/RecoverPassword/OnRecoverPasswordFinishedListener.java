/*
 * Callbacks through which the password-recovery step reports its validation, send and connection
 * outcomes.
 */
package app.product.ditec.torval_pasajero.RecoverPassword;

public interface OnRecoverPasswordFinishedListener {
    void onEmptyEmailError();
    void onEmailError();
    void onSuccessSend();
    void onFailedSend();
    void onErrorSend();
    void onInternetError();
    void onError();
}
