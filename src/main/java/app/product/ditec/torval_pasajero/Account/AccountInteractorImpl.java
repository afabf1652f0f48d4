package app.product.ditec.torval_pasajero.Account;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Model.User;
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
 * Fetches the user's data by email from URL_USERDATA. Results reach the listener on the main
 * looper; offline, onInternetError is called right away and null is returned.
 */
public class AccountInteractorImpl implements AccountInteractor {

    @Override
    public JSONObject getDataUser(String email, Validation validator, final OnAccountFinishedListener listener) {
        if (!validator.isOnline()) {
            listener.onInternetError();
            return null;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
        } catch (JSONException e) {
            Log.e("GDU_JSONException", e.toString());
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpRequest okHttpRequest = new OkHttpRequest(App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(R.string.URL_USERDATA));
        try {
            okHttpRequest.post(params.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.i("AccountFailure", e.toString());
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onError();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String resp = response.body().string();
                    Log.i("Response Body", resp);
                    User user = null;
                    try {
                        JSONObject object = new JSONObject(resp);
                        if (object.getString("status").equals("OK")) {
                            JSONObject data = object.getJSONObject("user");
                            user = new User();
                            user.setName(data.getString("first_name"));
                            user.setLastname(data.getString("last_name"));
                            user.setPhone(data.getString("phone"));
                            user.setEmail(data.getString("email"));
                            user.setIsable(data.getBoolean("available"));
                            user.setVerified(data.getBoolean("verified"));
                        }
                    } catch (JSONException e) {
                        Log.e("JSONException", e.toString());
                        user = null;
                    }
                    final User result = user;
                    handler.post(new Runnable() {
                        public void run() {
                            if (result != null) {
                                listener.onSuccessGetUserData(result);
                            } else {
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
        return params;
    }
}
