/*
 * Sits between the registration screen and the interactor. Each request method shows progress,
 * packs its arguments into a JSONObject and hands it to the interactor, passing itself as listener
 * and a Validation built on the view's Context. Each listener callback hides progress and calls
 * the matching view method. On success it writes two preference flags, saves the email and country
 * code through User, opens the code screen and asks the view to finish, which may start the
 * promo-code send.
 */
package app.product.ditec.torval_pasajero.Register;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public class RegisterPresenterImpl implements RegisterPresenter, OnRegisterFinishedListener {
    RegisterView registerView;
    RegisterInteractor registerInteractor;
    Validation validator;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context ctx;

    public RegisterPresenterImpl(RegisterView registerView) {
        this.registerView = registerView;
        ctx = registerView.getContext();
        this.validator = new Validation(ctx);
        this.registerInteractor = new RegisterInteractorImpl();
        // Opened once here; the editor kept alongside is what setOnRegister writes through.
        prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public void validateParamsUser(String email, String password, String first_name, String last_name, String city, String pais, String codpais,  String phone) {
        registerView.showProgress();

        // org.json drops a key whose value is null, so a null city or country code leaves that key
        // out of the request instead of failing here.
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("password", password);
            params.put("first_name", first_name);
            params.put("last_name", last_name);
            params.put("city", city);
            params.put("pais", pais);
            params.put("codpais", codpais);
            params.put("phone", phone);
        } catch (Exception e) {
            Log.e("JSONException", e.toString());
        }
        // Only the field names: the values hold the password and personal data.
        Log.i("VPU_UserParams", String.valueOf(params.names()));
        registerInteractor.register(params, this, validator);
    }

    @Override
    public void validatecodepromo(String codigo) {
        registerView.showProgress();

        JSONObject params = new JSONObject();
        try {
            params.put("codigo", codigo);
        } catch (Exception e) {
            Log.e("JSONException", e.toString());
        }
        // Logs the full parameters, including the code itself, while the other two requests log
        // only key names.
        Log.i("VPU_UserParams", params.toString());
        registerInteractor.verifycodepromo(params, this, validator);
    }

    @Override
    public void SendCodePromo(String email, String codigo) {
        registerView.showProgress();

        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("codigo", codigo);
        } catch (Exception e) {
            Log.e("JSONException", e.toString());
        }
        Log.i("VPU_UserParams", String.valueOf(params.names()));
        registerInteractor.sendcodepromo(params, this, validator);
    }

    @Override
    public void oncodeexit() {
        registerView.hideProgress();
        registerView.codeexit();
    }

    @Override
    public void onError() {
        registerView.hideProgress();
        registerView.showDialogError();
    }

    @Override
    public void onErrorCode() {
        registerView.hideProgress();
        registerView.codepromoerror();
    }

    @Override
    public void onCorrecCode() {
        registerView.hideProgress();
        registerView.codepromovalido();
    }

    @Override
    public void onEmailError() {
        registerView.setEmailError();
        registerView.hideProgress();
    }

    @Override
    public void onSpaceError() {
        registerView.setSpaceError();
        registerView.hideProgress();
    }

    @Override
    public void onPasswordError() {
        registerView.setPasswordError();
        registerView.hideProgress();
    }

    @Override
    public void onNameError() {
        registerView.setNameError();
        registerView.hideProgress();
    }

    @Override
    public void onLastNameError() {
        registerView.setLastNameError();
        registerView.hideProgress();
    }

    @Override
    public void onPhoneError() {
        registerView.setPhoneNumberError();
        registerView.hideProgress();
    }

    @Override
    public void onSuccess(String email, String codpais) {
        setOnRegister();
        User.saveEmail(email);
        User.savecodpais(codpais);
        Log.i("codpais",codpais);
        registerView.navigateToVerifyPhone(email);
        registerView.hideProgress();
        registerView.showDialogRegister();
        registerView.finishRegister();
    }

    public void setOnRegister() {
        // commit writes both flags synchronously, so they are stored before onSuccess moves on.
        editor.putBoolean("onRegisterPhone", false);
        editor.putBoolean("onVerify", true);
        editor.commit();
    }

    @Override
    public void onShowDialogEmailError() {
        registerView.showDialogEmailError();
        registerView.hideProgress();
    }

    @Override
    public void onShowDialogPhoneError() {
        registerView.showDialogPhoneError();
        registerView.hideProgress();
    }

    @Override
    public void onShowDialogInternetError() {
        registerView.showDialogInternetError();
        registerView.hideProgress();
    }
}
