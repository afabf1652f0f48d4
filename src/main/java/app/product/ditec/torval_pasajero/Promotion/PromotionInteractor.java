/*
 * Runs promotion requests: loading data for an email, and submitting a code JSON whose outcome
 * goes to the given listener.
 */
package app.product.ditec.torval_pasajero.Promotion;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface PromotionInteractor {
    void getDataPromotion(String email, Validation validator);
    void sendCode(JSONObject jsonObject, Validation validator, OnPromotionFinishedListener listener);
}
