/*
 * Builds the phone verification request and turns its outcome into view updates and stored flags.
 * validatePhone shows progress, takes the email from the intent extras when there are any or from
 * User otherwise, and packs phone, email and the stored country code into JSON. It hands that JSON
 * to VerifyPhoneInteractorImpl with itself as listener. Each callback hides the progress; success
 * also sets onVerify to true and onRegister to false in UserPreferences and saves the phone with
 * the country code in front.
 */
package app.product.ditec.torval_pasajero.VerifyPhone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhonePresenterImpl implements VerifyPhonePresenter, OnVerifyPhoneFinishedListener {

    VerifyPhoneView verifyPhoneView;
    VerifyPhoneInteractor interactor;
    Context ctx;
    Validation validator;
    User user;
    Bundle extras;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    public VerifyPhonePresenterImpl(VerifyPhoneView verifyPhoneView) {
        this.verifyPhoneView = verifyPhoneView;
        this.interactor =  new VerifyPhoneInteractorImpl();
        this.ctx = verifyPhoneView.getContext();
        this.validator = new Validation(this.ctx);
        this.extras = ((Activity)ctx).getIntent().getExtras();
        prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public void validatePhone(String phone) {
        verifyPhoneView.showProgress();
        String email;
        // User is consulted only when the intent carries no extras at all; if extras exist, the
        // email comes from them.
        if(extras != null) {
            email = extras.getString("email");
        }else {
            email = User.loadEmail();
        }
        Log.i("VP_email", email.toString());
        Log.i("VP_phone", phone.toString());
        JSONObject data = new JSONObject();
        try {
            data.put("phone",phone);
            data.put("email", email);
            data.put("codpais", User.loadcodpais());
        }catch (JSONException e) {
            Log.e("VP_JSONException",e.toString());
        }
        interactor.sendPhone(data,validator,this);
    }

    @Override
    public void onInternetError() {
        verifyPhoneView.showDialogInternetError();
        verifyPhoneView.hideProgress();
    }

    @Override
    public void onSuccessSend(String phone) {
        setOnVerify();
        Log.i("codpais", User.loadcodpais());
        // Example: country code 51 and phone 987654321 are stored as "51 987654321".
        User.savePhone(User.loadcodpais() + " " + phone);
        setOnRegister();
        verifyPhoneView.showDialogSuccessSend();
        verifyPhoneView.hideProgress();
        verifyPhoneView.navigateToCode(phone);
        verifyPhoneView.finished();
    }
    public void setOnRegister() {
        editor.putBoolean("onRegister", false);
        editor.commit();
    }

    public void setOnVerify() {
        editor.putBoolean("onVerify", true);
        editor.commit();
    }

    @Override
    public void onFailedSend() {
        verifyPhoneView.showDialogFailedSend();
        verifyPhoneView.hideProgress();
    }

    @Override
    public void onPhoneError() {
        verifyPhoneView.showDialogPhoneError();
        verifyPhoneView.hideProgress();
    }

    @Override
    public void onEmptyPhoneError() {
        verifyPhoneView.showDialogEmptyPhone();
        verifyPhoneView.hideProgress();
    }

    @Override
    public void onError() {
        verifyPhoneView.showDialogError();
        verifyPhoneView.hideProgress();
    }
}
