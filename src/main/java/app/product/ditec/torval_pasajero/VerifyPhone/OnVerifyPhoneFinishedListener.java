/*
 * Outcomes of sending a phone number, with separate errors for an invalid and an empty phone.
 */
package app.product.ditec.torval_pasajero.VerifyPhone;

public interface OnVerifyPhoneFinishedListener {

    void onInternetError();

    void onSuccessSend(String phone);

    void onFailedSend();

    void onPhoneError();

    void onEmptyPhoneError();

    void onError();

}
