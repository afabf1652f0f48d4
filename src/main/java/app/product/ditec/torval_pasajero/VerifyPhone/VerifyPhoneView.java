/*
 * Screen operations the phone presenter drives: progress dialog, a message per outcome,
 * confirmation dialog, navigation to code entry with the phone, closing, and its context.
 */
package app.product.ditec.torval_pasajero.VerifyPhone;

import android.content.Context;

public interface VerifyPhoneView {

    void hideProgress();

    void showProgress();

    void showDialogInternetError();

    void showDialogSuccessSend();

    void showDialogFailedSend();

    void navigateToCode(String phone);

    void showDialogConfirmPhone();

    void showDialogPhoneError();

    void showDialogEmptyPhone();

    void showDialogError();

    void finished();

    Context getContext();

}
