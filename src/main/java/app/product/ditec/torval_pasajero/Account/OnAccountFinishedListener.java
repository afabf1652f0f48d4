/*
 * Outcomes an AccountInteractor reports: connection failure, successful user data, or other error.
 */
package app.product.ditec.torval_pasajero.Account;

import app.product.ditec.torval_pasajero.Model.User;

public interface OnAccountFinishedListener {
    void onInternetError();
    void onSuccessGetUserData(User user);
    void onError();
}
