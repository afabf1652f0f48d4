package app.product.ditec.torval_pasajero.VerifyPhone;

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
 * Sends the phone so that the server texts it a code; the answer reaches the listener on the main
 * looper.
 */
public class VerifyPhoneInteractorImpl implements VerifyPhoneInteractor {
    private OkHttpRequest okHttpRequest;

    @Override
    public void sendPhone(final JSONObject data, Validation validation, final OnVerifyPhoneFinishedListener nFinishedListener) {
        if (!validation.isOnline()) {
            nFinishedListener.onInternetError();
            return;
        }
        okHttpRequest = new OkHttpRequest(App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(R.string.URL_SENDPHONE));
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            okHttpRequest.post(data.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            nFinishedListener.onFailedSend();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String body = response.body().string();
                    Log.i("SendPhone_Response", body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String status;
                            try {
                                status = new JSONObject(body).getString("status");
                            } catch (JSONException e) {
                                status = "ERROR";
                            }
                            if (status.equals("OK")) nFinishedListener.onSuccessSend(data.optString("phone"));
                            else if (status.equals("EMPTY")) nFinishedListener.onEmptyPhoneError();
                            else if (status.equals("INVALID") || status.equals("TAKEN")) nFinishedListener.onPhoneError();
                            else nFinishedListener.onError();
                        }
                    });
                }
            });
        } catch (IOException e) {
            nFinishedListener.onFailedSend();
        }
    }
}
