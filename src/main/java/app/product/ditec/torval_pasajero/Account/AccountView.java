/*
 * Callbacks the presenter uses to fill the account screen, control progress and error dialogs, and
 * reach the availability indicator and context.
 */
package app.product.ditec.torval_pasajero.Account;

import android.content.Context;
import android.widget.ImageView;

public interface AccountView {
    void setFirstName(String first_name);
    void setLastName(String last_name);
    void setEmail(String email);
    void setPhoneNumber(String phone_number);
    void setEnabled(String enabled);
    void hideProgress();
    void showProgress();
    void showDialogInternetError();
    ImageView getImageIsable();
    Context getContext();
}
