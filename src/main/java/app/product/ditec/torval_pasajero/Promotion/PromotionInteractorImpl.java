package app.product.ditec.torval_pasajero.Promotion;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Promotion data and promo codes over HTTP. Every outcome reaches the listener on the main looper;
 * offline, onInternetError is called right away.
 */
public class PromotionInteractorImpl implements PromotionInteractor {

    private OnPromotionFinishedListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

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
            Log.e("GDP_JSONException", e.toString());
        }
        post(R.string.URL_PROMOTIONDATA, params, new Answer() {
            public void run(JSONObject object) throws JSONException {
                if (object.getString("status").equals("OK")) {
                    listener.onSuccessGetUserData(object.getString("id"), object.getString("totalc"),
                            object.getString("situacion"), object.getString("estado"));
                } else {
                    listener.onError();
                }
            }
        }, listener);
    }

    @Override
    public void sendCode(JSONObject jsonObject, Validation validator, final OnPromotionFinishedListener listener) {
        if (!validator.isOnline()) {
            listener.onInternetError();
            return;
        }
        post(R.string.URL_PROMOCODE, jsonObject, new Answer() {
            public void run(JSONObject object) throws JSONException {
                String status = object.getString("status");
                if (status.equals("OK")) {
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
        }, listener);
    }

    private interface Answer {
        void run(JSONObject object) throws JSONException;
    }

    /**
     * Posts params to My_URL + the path resource and hands the parsed answer to answer on the main
     * looper. A network failure or an unreadable answer ends in onError.
     */
    private void post(int path, JSONObject params, final Answer answer, final OnPromotionFinishedListener listener) {
        OkHttpRequest okHttpRequest = new OkHttpRequest(App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(path));
        try {
            okHttpRequest.post(params.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.i("PromotionFailure", e.toString());
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onError();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String resp = response.body().string();
                    Log.i("Response Body", resp);
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                answer.run(new JSONObject(resp));
                            } catch (JSONException e) {
                                Log.e("JSONException", e.toString());
                                listener.onError();
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            Log.e("IOException", e.toString());
            listener.onError();
        }
    }
}
