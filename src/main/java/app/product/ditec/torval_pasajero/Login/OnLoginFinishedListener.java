/*
 * Callbacks through which login work reports its outcome, one per case; only onSuccessPhone
 * carries data, a code string.
 */
package app.product.ditec.torval_pasajero.Login;

public interface OnLoginFinishedListener {
        void onSuccess();
        void onPasswordError();
        void onUsernameError();
        void onPhoneError();
        void onSuccessPhone(String codigo);
        void onLoginError();
        void onUserPassError();
        void onConnectionError();
        void onRegisterPhone();
}
