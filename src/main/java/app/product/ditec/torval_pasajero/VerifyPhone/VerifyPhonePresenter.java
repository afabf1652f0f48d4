/*
 * Starts verification of the entered phone number.
 */
package app.product.ditec.torval_pasajero.VerifyPhone;

public interface VerifyPhonePresenter {

    void validatePhone(String phone);

}
