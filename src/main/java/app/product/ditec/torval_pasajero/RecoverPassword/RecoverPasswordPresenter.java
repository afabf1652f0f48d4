/*
 * Entry point that the recovery screen calls with the entered email for validation.
 */
package app.product.ditec.torval_pasajero.RecoverPassword;

public interface RecoverPasswordPresenter {
    void validateEmail(String email);
}
