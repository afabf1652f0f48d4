package app.product.ditec.torval_pasajero.Register;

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
 * Registration and promo code calls. Empty fields are answered at once; the server's status
 * reaches the listener on the main looper.
 */
public class RegisterInteractorImpl implements RegisterInteractor {
    private OkHttpRequest okHttpRequest;

    @Override
    public void register(JSONObject params, OnRegisterFinishedListener listener, Validation validator) {
        if (params.optString("first_name").isEmpty()) listener.onNameError();
        else if (params.optString("last_name").isEmpty()) listener.onLastNameError();
        else if (params.optString("email").isEmpty()) listener.onEmailError();
        else if (params.optString("password").isEmpty()) listener.onPasswordError();
        else if (params.optString("phone").isEmpty()) listener.onPhoneError();
        else send(R.string.URL_REGISTER, params, listener, validator);
    }

    @Override
    public void verifycodepromo(JSONObject params, OnRegisterFinishedListener listener, Validation validator) {
        send(R.string.URL_VERIFYCODEPROMO, params, listener, validator);
    }

    @Override
    public void sendcodepromo(JSONObject params, OnRegisterFinishedListener listener, Validation validator) {
        send(R.string.URL_SENDCODEPROMO, params, listener, validator);
    }

    private void send(final int url, final JSONObject params, final OnRegisterFinishedListener listener, Validation validator) {
        if (!validator.isOnline()) {
            listener.onShowDialogInternetError();
            return;
        }
        okHttpRequest = new OkHttpRequest(App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(url));
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            okHttpRequest.post(params.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShowDialogInternetError();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String body = response.body().string();
                    Log.i("Register_Response", body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                answer(url, new JSONObject(body).getString("status"), params, listener);
                            } catch (JSONException e) {
                                listener.onError();
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            listener.onShowDialogInternetError();
        }
    }

    private void answer(int url, String status, JSONObject params, OnRegisterFinishedListener listener) {
        if (url == R.string.URL_VERIFYCODEPROMO) {
            if (status.equals("OK")) listener.onCorrecCode();
            else listener.onErrorCode();
        } else if (url == R.string.URL_SENDCODEPROMO) {
            if (status.equals("OK")) listener.oncodeexit();
            else listener.onError();
        } else if (status.equals("OK")) {
            listener.onSuccess(params.optString("email"), params.optString("codpais"));
        } else if (status.equals("EMAIL_TAKEN")) {
            listener.onShowDialogEmailError();
        } else if (status.equals("PHONE_TAKEN")) {
            listener.onShowDialogPhoneError();
        } else if (status.equals("SPACE")) {
            listener.onSpaceError();
        } else {
            listener.onError();
        }
    }
}
