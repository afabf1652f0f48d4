/*
 * Contract for fetching a user's data by email, with results reported through a listener.
 */
package app.product.ditec.torval_pasajero.Account;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface AccountInteractor {
    JSONObject getDataUser(String email, Validation validator, OnAccountFinishedListener listener);
}
