/*
 * Each call checks connectivity, posts its JSON through OkHttpRequest.toServer and turns the
 * answer's "status" into one listener callback. A missing field makes getString throw inside
 * onAnswer; toServer catches that as an unreadable answer, and Failure turns it, like a failed
 * call, into onError.
 */
package app.product.ditec.torval_pasajero.Promotion;

import android.util.Log;

import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Promotion data and promo codes over HTTP. Every outcome reaches the listener on the main looper;
 * offline, onInternetError is called right away.
 */
public class PromotionInteractorImpl implements PromotionInteractor {

    /**
     * Only getDataPromotion reports here; sendCode uses the listener passed to it.
     */
    private OnPromotionFinishedListener listener;

    public PromotionInteractorImpl(OnPromotionFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void getDataPromotion(String email, Validation validator) {
        if (!validator.isOnline()) {
            listener.onInternetError();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out.
            Log.e("GDP_JSONException", e.toString());
        }
        OkHttpRequest.toServer(R.string.URL_PROMOTIONDATA, params, new Failure(listener) {
            @Override
            public void onAnswer(JSONObject object) throws JSONException {
                // On "OK" all four fields must be present, or the JSONException ends in onError
                // instead of onSuccessGetUserData.
                if (object.getString("status").equals("OK")) {
                    listener.onSuccessGetUserData(object.getString("id"), object.getString("totalc"),
                            object.getString("situacion"), object.getString("estado"));
                } else {
                    listener.onError();
                }
            }
        });
    }

    @Override
    public void sendCode(JSONObject jsonObject, Validation validator, final OnPromotionFinishedListener listener) {
        if (!validator.isOnline()) {
            listener.onInternetError();
            return;
        }
        OkHttpRequest.toServer(R.string.URL_PROMOCODE, jsonObject, new Failure(listener) {
            @Override
            public void onAnswer(JSONObject object) throws JSONException {
                // Each known status has its own callback; an unknown one, say "PENDING", falls
                // through to onError.
                String status = object.getString("status");
                if (status.equals("OK")) {
                    // optString gives "" for a missing "fecha" instead of throwing, so an "OK"
                    // without it still counts as success.
                    listener.onSuccessSend(object.optString("fecha"));
                } else if (status.equals("FAILED")) {
                    listener.onFailedSend();
                } else if (status.equals("INVALID")) {
                    listener.onCodeError();
                } else if (status.equals("REPEATED")) {
                    listener.onFailedRepeatCode();
                } else if (status.equals("EXPIRED")) {
                    listener.onFailedCodeExpire();
                } else if (status.equals("EMPTY")) {
                    listener.onEmptyCodeError();
                } else {
                    listener.onError();
                }
            }
        });
    }

    /**
     * A failed call, or an unreadable answer, ends in onError.
     */
    private abstract static class Failure extends OkHttpRequest.Answer {
        /**
         * Kept by the instance so onFailure reaches the same listener the caller chose, whichever
         * of the two it is.
         */
        private final OnPromotionFinishedListener listener;

        Failure(OnPromotionFinishedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure() {
            listener.onError();
        }
    }
}
