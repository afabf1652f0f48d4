/*
 * Presenter operations the account screen triggers: loading user data and checking whether it is
 * cached.
 */
package app.product.ditec.torval_pasajero.Account;

public interface AccountPresenter {
    void validateGetData();
    boolean checkData();
}
