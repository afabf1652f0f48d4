package app.product.ditec.torval_pasajero.Star;

import android.os.Handler;
import android.os.Looper;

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
 * Posts the rating to URL_RATING and reports the server's status on the main looper.
 */
public class StarInteractorImpl implements StarInteractor {

    @Override
    public void sendnotestar(JSONObject data, Validation validation, final OnStarFinishedListener listener) {
        if (!validation.isOnline()) {
            listener.onInternetError();
            return;
        }
        String URL = App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(R.string.URL_RATING);
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            new OkHttpRequest(URL).post(data.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onError();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String status = "";
                    try {
                        status = new JSONObject(response.body().string()).optString("status");
                    } catch (JSONException e) {
                    }
                    final String result = status;
                    handler.post(new Runnable() {
                        public void run() {
                            if (result.equals("OK")) {
                                listener.onSuccessSend();
                            } else if (result.equals("FAILED")) {
                                listener.onFailedSend();
                            } else {
                                listener.onError();
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            listener.onError();
        }
    }
}
