package app.product.ditec.torval_pasajero.PreStart;

import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Posts {email, gcm} to URL_GCM; the answer is only logged.
 */
public class PreStartInteractorImpl implements PreStartInteractor {

    @Override
    public void sendGCM(JSONObject jsonObject, Validation validation) {
        if (!validation.isOnline()) {
            return;
        }
        String URL = App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(R.string.URL_GCM);
        try {
            new OkHttpRequest(URL).post(jsonObject.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.i("PreStart", e.toString());
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    Log.i("PreStart", response.body().string());
                }
            });
        } catch (IOException e) {
            Log.i("PreStart", e.toString());
        }
    }
}
