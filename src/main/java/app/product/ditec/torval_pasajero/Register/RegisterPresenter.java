/*
 * Operations the registration screen calls: validate and submit user fields, check a promo code,
 * send it.
 */
package app.product.ditec.torval_pasajero.Register;

public interface RegisterPresenter {
    void validateParamsUser(String email, String password, String first_name, String last_name, String city, String pais, String codpais, String phone);
    void validatecodepromo(String codigo);
    void SendCodePromo(String email, String codigo);
}
