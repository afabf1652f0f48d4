/*
 * Outcomes that registration and promo-code requests report back to the presenter: per-field
 * validation failures, a valid or invalid code, a saved code, success with email and country code,
 * and error dialogs.
 */
package app.product.ditec.torval_pasajero.Register;

public interface OnRegisterFinishedListener {
    void onError();
    void onErrorCode();
    void onCorrecCode();
    void onNameError();
    void onLastNameError();
    void onEmailError();
    void onPasswordError();
    void onPhoneError();
    void onSuccess(String email, String codpais);
    void oncodeexit();
    void onSpaceError();
    void onShowDialogPhoneError();
    void onShowDialogEmailError();
    void onShowDialogInternetError();
}
