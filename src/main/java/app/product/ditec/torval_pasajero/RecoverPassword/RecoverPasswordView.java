/*
 * Screen operations that the password-recovery presenter drives: showing progress, one dialog per
 * outcome, moving to code entry with the email, closing, and supplying the Context the presenter
 * needs.
 */
package app.product.ditec.torval_pasajero.RecoverPassword;

import android.content.Context;

public interface RecoverPasswordView {
    void showProgress();
    void hideProgress();

    void showDialogEmptyemail();
    void showDialogEmailError();
    void showDialogSuccessSend();
    void showDialogConfirmEmail();
    void showDialogFailedSend();
    void showDialogErrorSend();
    void showDialogInternetError();
    void showDialogError();

    void navigateToCode(String email);
    void finished();

    Context getContext();
}
