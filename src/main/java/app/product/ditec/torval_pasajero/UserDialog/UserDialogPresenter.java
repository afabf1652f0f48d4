/*
 * Fills the driver screen and marks it open or closed in preferences.
 */
package app.product.ditec.torval_pasajero.UserDialog;

public interface UserDialogPresenter {
    void setUserData();
    void endUserDialog();
}
