package app.product.ditec.torval_pasajero.RecoverPassword;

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
 * Asks the server to mail the password; the answer reaches the listener on the main looper.
 */
public class RecoverPasswordInteractorImpl implements RecoverPasswordInteractor {
    private OkHttpRequest okHttpRequest;

    @Override
    public void sendEmail(JSONObject params, Validation validator, final OnRecoverPasswordFinishedListener listener) {
        if (!validator.isOnline()) {
            listener.onInternetError();
            return;
        }
        okHttpRequest = new OkHttpRequest(App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(R.string.URL_RECOVERPASSWORD));
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            okHttpRequest.post(params.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String body = response.body().string();
                    Log.i("Recover_Response", body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String status;
                            try {
                                status = new JSONObject(body).getString("status");
                            } catch (JSONException e) {
                                status = "";
                            }
                            if (status.equals("OK")) listener.onSuccessSend();
                            else if (status.equals("NOTFOUND")) listener.onFailedSend();
                            else if (status.equals("ERROR")) listener.onErrorSend();
                            else listener.onError();
                        }
                    });
                }
            });
        } catch (IOException e) {
            listener.onError();
        }
    }
}
