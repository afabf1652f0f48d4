/*
 * Checks the typed e-mail on the main thread, shows progress, and passes itself to the interactor
 * as listener, so each network outcome comes back here and becomes hideProgress plus one dialog.
 * The two local checks show their dialog without ever showing progress.
 */
package app.product.ditec.torval_pasajero.RecoverPassword;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

/**
 * Checks the typed e-mail, sends it through the interactor and maps each outcome to its dialog.
 */
public class RecoverPasswordPresenterImpl implements RecoverPasswordPresenter, OnRecoverPasswordFinishedListener {
    RecoverPasswordView recoverPasswordView;
    RecoverPasswordInteractor interactor;
    Validation validator;

    public RecoverPasswordPresenterImpl(RecoverPasswordView recoverPasswordView) {
        this.recoverPasswordView = recoverPasswordView;
        this.interactor = new RecoverPasswordInteractorImpl();
        // Uses the view's context, so the view must be able to give one at construction.
        this.validator = new Validation(recoverPasswordView.getContext());
    }

    @Override
    public void validateEmail(String email) {
        email = email.trim();
        if (TextUtils.isEmpty(email)) {
            onEmptyEmailError();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            onEmailError();
        } else {
            // Shown before the call so every outcome below, offline included, can close it with
            // hideProgress.
            recoverPasswordView.showProgress();
            JSONObject params = new JSONObject();
            try {
                params.put("email", email);
            } catch (Exception e) {
                Log.e("JSONException", e.toString());
            }
            interactor.sendEmail(params, validator, this);
        }
    }

    @Override
    public void onEmptyEmailError() {
        recoverPasswordView.showDialogEmptyemail();
    }

    @Override
    public void onEmailError() {
        recoverPasswordView.showDialogEmailError();
    }

    @Override
    public void onSuccessSend() {
        recoverPasswordView.hideProgress();
        recoverPasswordView.showDialogSuccessSend();
    }

    @Override
    public void onFailedSend() {
        recoverPasswordView.hideProgress();
        recoverPasswordView.showDialogFailedSend();
    }

    @Override
    public void onErrorSend() {
        recoverPasswordView.hideProgress();
        recoverPasswordView.showDialogErrorSend();
    }

    @Override
    public void onInternetError() {
        recoverPasswordView.hideProgress();
        recoverPasswordView.showDialogInternetError();
    }

    @Override
    public void onError() {
        recoverPasswordView.hideProgress();
        recoverPasswordView.showDialogError();
    }
}
