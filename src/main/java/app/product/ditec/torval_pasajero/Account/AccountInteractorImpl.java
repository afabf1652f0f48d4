/*
 * Fetches one user's profile. The method checks connectivity, posts the email as JSON to the
 * user-data endpoint, and later answers through the listener. An "OK" status builds a User from
 * the "user" object and passes it to onSuccessGetUserData. Any other status, or a failed request,
 * goes to onError.
 */
package app.product.ditec.torval_pasajero.Account;

import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's data by email from URL_USERDATA. Results reach the listener on the main
 * looper; offline, onInternetError is called right away and null is returned.
 */
public class AccountInteractorImpl implements AccountInteractor {

    @Override
    public JSONObject getDataUser(String email, Validation validator, final OnAccountFinishedListener listener) {
        // Connectivity is checked before a request is built, so an offline call sends nothing and
        // the listener gets only onInternetError.
        if (!validator.isOnline()) {
            listener.onInternetError();
            return null;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
        } catch (JSONException e) {
            // If put throws, the error is only logged and the request still goes out.
            Log.e("GDU_JSONException", e.toString());
        }
        OkHttpRequest.toServer(R.string.URL_USERDATA, params, new OkHttpRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // Only an exact, case-sensitive "OK" counts as success. If "status" is missing,
                // getString throws, and the exception leaves onAnswer.
                if (!answer.getString("status").equals("OK")) {
                    listener.onError();
                    return;
                }
                // Every field is read before the listener is called. A missing key or a wrong type
                // throws before onSuccessGetUserData, so a partly filled User is never delivered.
                JSONObject data = answer.getJSONObject("user");
                User user = new User();
                user.setName(data.getString("first_name"));
                user.setLastname(data.getString("last_name"));
                user.setPhone(data.getString("phone"));
                user.setEmail(data.getString("email"));
                user.setIsable(data.getBoolean("available"));
                user.setVerified(data.getBoolean("verified"));
                listener.onSuccessGetUserData(user);
            }

            @Override
            public void onFailure() {
                listener.onError();
            }
        });
        // Returns the payload that was sent, not the user; the user arrives later through the
        // listener.
        return params;
    }
}
