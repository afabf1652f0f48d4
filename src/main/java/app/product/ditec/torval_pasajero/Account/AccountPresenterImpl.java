/*
 * Drives the account screen. It reads user details from User storage into an AccountView and
 * fetches them remotely through AccountInteractorImpl until a stored getData flag marks them as
 * loaded. When a fetch succeeds, onSuccessGetUserData saves the fields into User and sets that
 * flag. Internet errors are passed on to the view's dialog.
 */
package app.product.ditec.torval_pasajero.Account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

public class AccountPresenterImpl implements AccountPresenter, OnAccountFinishedListener {

    AccountView accountView;
    AccountInteractor accountInteractor;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Context ctx;
    Validation validator;

    public AccountPresenterImpl(){
    }

    /**
     * The constructor already touches the view's injected widgets, so the view must be bound
     * before the presenter is created. A true availability flag shows the green image and
     * Disponible, and otherwise the red image and No disponible.
     */
    public AccountPresenterImpl(AccountView accountView) {
        this.accountView = accountView;
        accountInteractor = new AccountInteractorImpl();
        prefs = accountView.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        this.ctx = accountView.getContext();
        this.validator = new Validation(accountView.getContext());
        if (checkIsable()) {
            accountView.getImageIsable().setImageResource(R.mipmap.btn_verde);
            accountView.setEnabled("Disponible");
        }
        else {
            accountView.getImageIsable().setImageResource(R.mipmap.btn_rojo);
            accountView.setEnabled("No disponible");
        }
    }

    /**
     * The request is issued only while getData is false. The view is then filled from whatever
     * User holds at this point, and the progress dialog is hidden.
     */
    @Override
    public void validateGetData() {
        String first_name, last_name, email, phone_number;
        Boolean isable;

        email = User.loadEmail();
        if (!checkData()){
            accountInteractor.getDataUser(email, validator, this);
        }

        first_name = User.loadName();
        last_name = User.loadLastname();
        phone_number = User.loadPhone();
        isable = User.loadIsable();

        Log.i("VGD_first_name", first_name);
        Log.i("VGD_last_name", last_name);
        Log.i("VGD_email", email);
        Log.i("VGD_phone", phone_number);
        Log.i("VGD_isable", "" + isable);

        accountView.setFirstName(first_name + " " + last_name);
        accountView.setLastName(last_name);
        accountView.setEmail(email);
        accountView.setPhoneNumber(phone_number);
        accountView.hideProgress();
    }

    @Override
    public boolean checkData() {
        return prefs.getBoolean("getData", false);
    }

    @Override
    public void onInternetError() {
        accountView.showDialogInternetError();
    }

    public boolean checkIsable () {
        return User.loadIsable();
    }

    /**
     * commit writes the flag synchronously, so later checkData calls skip the fetch.
     */
    @Override
    public void onSuccessGetUserData(User user) {
        User.saveName(user.getName());
        User.saveLastname(user.getLastname());
        User.savePhone(user.getPhone());
        User.saveEmail(user.getEmail());
        User.saveIsable(user.isable());
        User.saveVerified(user.isVerified());

        editor.putBoolean("getData", true);
        editor.commit();

    }

    @Override
    public void onError() {

    }
}
