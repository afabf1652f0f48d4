package app.product.ditec.torval_pasajero.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

/**
 * Connects the sign-in screen and its interactor. The stored flags in "UserPreferences" tell where
 * a returning user goes.
 */
public class LoginPresenterImpl implements LoginPresenter, OnLoginFinishedListener {
    LoginView loginView;
    LoginInteractor loginInteractor;
    Validation validator;
    String phone;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        Context ctx = loginView.getContext();
        this.validator = new Validation(ctx);
        this.loginInteractor = new LoginInteractorImpl();
        prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public boolean validatetoRegister() {
        return prefs.getBoolean("onRegisterPhone", false);
    }

    @Override
    public boolean validateSession() {
        return prefs.getBoolean("onLogin", false);
    }

    @Override
    public boolean validateRegister() {
        return prefs.getBoolean("onRegister", false);
    }

    @Override
    public boolean validateVerifyPhone() {
        return prefs.getBoolean("onVerify", false);
    }

    @Override
    public void validateCredentials(String username, String password) {
        loginView.showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("email", username.trim());
            params.put("password", password);
        } catch (Exception e) {
            Log.e("JSONException", e.toString());
        }
        loginInteractor.login(params, this, validator);
    }

    @Override
    public void validatePhone(String data) {
        loginView.showProgress();
        phone = data.trim();
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
        } catch (Exception e) {
            Log.e("JSONException", e.toString());
        }
        loginInteractor.loginPhone(params, this, validator);
    }

    /**
     * Tests the user just stored: a verified one has a session and goes to the map, another one
     * must verify its phone first.
     */
    @Override
    public void validateUserTest() {
        if (User.loadVerified()) {
            editor.putBoolean("onLogin", true);
            editor.commit();
            loginView.navigateToMap();
        } else {
            editor.putBoolean("onRegister", true);
            editor.commit();
            loginView.navigateToVerifyPhone();
        }
        loginView.finishLogin();
    }

    @Override
    public void onSuccess() {
        loginView.hideProgress();
        validateUserTest();
    }

    @Override
    public void onPasswordError() {
        loginView.hideProgress();
        loginView.setPasswordError();
    }

    @Override
    public void onUsernameError() {
        loginView.hideProgress();
        loginView.setEmailError();
    }

    @Override
    public void onPhoneError() {
        loginView.hideProgress();
        loginView.setPhoneError();
    }

    /**
     * codigo carries the e-mail of the account the phone belongs to, as the server answers it; the
     * code itself goes to the phone by SMS, and the code screen sends it with this e-mail.
     */
    @Override
    public void onSuccessPhone(String codigo) {
        loginView.hideProgress();
        User.saveEmail(codigo);
        loginView.navigateToCode();
    }

    @Override
    public void onLoginError() {
        loginView.hideProgress();
        loginView.showDialogErrorLogin();
    }

    @Override
    public void onUserPassError() {
        loginView.hideProgress();
        loginView.showDialogErrorUserPass();
    }

    @Override
    public void onConnectionError() {
        loginView.hideProgress();
        loginView.showDialogErrorConnection();
    }

    @Override
    public void onRegisterPhone() {
        loginView.hideProgress();
        // Stored as VerifyPhonePresenterImpl does (country code, a space, the number), but
        // RegisterActivity shows loadPhone().substring(4): the two-digit code is written "+51", so
        // the number comes back whole. Before any registration no code is stored; the app's home
        // country (51, as the central's number in RadarDialogActivity) stands in.
        String codpais = User.loadcodpais().isEmpty() ? "51" : User.loadcodpais();
        User.savePhone("+" + codpais + " " + phone);
        editor.putBoolean("onRegisterPhone", true);
        editor.commit();
        loginView.navigateToRegister();
        loginView.finishLogin();
    }
}
