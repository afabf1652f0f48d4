/*
 * Login screen contract driven by the presenter: progress display, field error markers, navigation
 * to register, phone verification, password recovery, code and map screens, error dialogs, and
 * getContext for calls needing a Context.
 */
package app.product.ditec.torval_pasajero.Login;

import android.content.Context;

public interface LoginView {
        void showProgress();
        void hideProgress();
        void setEmailError();
        void setPasswordError();
        void setPhoneError();
        void navigateToRegister ();
        void navigateToVerifyPhone ();
        void navigateToRecoverPassword();
        void navigateToCode();
        void navigateToMap();
        void finishLogin ();
        void arranque ();
        void showDialogErrorConnection();
        void showDialogErrorLogin();
        void showDialogErrorUserPass();
        Context getContext();
}
