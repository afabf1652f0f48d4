/*
 * Screen operations the registration presenter drives: progress, per-field error marks, promo-code
 * results, error dialogs, opening the terms page and the code screen, finishing, and supplying the
 * Context the presenter uses for preferences and validation.
 */
package app.product.ditec.torval_pasajero.Register;

import android.content.Context;
import android.view.View;

public interface RegisterView {
    void showProgress();
    void hideProgress();

    void website(View view);

    void setNameError();
    void setLastNameError();
    void setEmailError();
    void setSpaceError();
    void setPasswordError();
    void setPhoneNumberError();

    void finishRegister();
    void showDialogRegister();

    void codepromovalido();
    void codepromoerror();
    void codeexit();

    void showDialogPhoneError();
    void showDialogEmailError();
    void showDialogInternetError();
    void showDialogError();

    void navigateToVerifyPhone(String email);
    Context getContext();
}
