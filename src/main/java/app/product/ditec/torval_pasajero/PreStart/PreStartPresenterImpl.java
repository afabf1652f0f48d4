/*
 * Reads the stored email and token, builds {email, gcm} from them and hands it to the interactor;
 * nothing comes back to the view.
 */
package app.product.ditec.torval_pasajero.PreStart;

import android.util.Log;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored GCM token of the signed-in user to the server when the start screen opens.
 */
public class PreStartPresenterImpl implements PreStartPresenter {

    PrestartView prestartView;
    PreStartInteractor interactor;
    Validation validator;

    public PreStartPresenterImpl(PrestartView prestartView) {
        this.prestartView = prestartView;
        this.interactor = new PreStartInteractorImpl();
        // Built from the application instance rather than from the view.
        this.validator = new Validation(App.getInstance());
    }

    @Override
    public void validateSendGCM() {
        String email = User.loadEmail();
        String gcm = User.loadGCM();
        // Either value empty means nothing is sent at all.
        if (email.isEmpty() || gcm.isEmpty()) {
            return;
        }
        JSONObject object = new JSONObject();
        // A failed put is only logged, and the object is sent anyway.
        try {
            object.put("email", email);
            object.put("gcm", gcm);
        } catch (JSONException e) {
            Log.i("PreStart", e.toString());
        }
        interactor.sendGCM(object, validator);
    }
}
