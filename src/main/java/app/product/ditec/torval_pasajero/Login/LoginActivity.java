/*
 * Implements LoginView for LoginPresenterImpl: the click handlers pass the fields to the
 * presenter, and the presenter calls back to show progress, mark field errors, open dialogs or
 * navigate. Each navigate method only starts the next screen, and finishLogin closes this one as a
 * separate call, so the caller decides whether the sign-in screen stays underneath. The views and
 * dialogs are built before the presenter, and arranque runs last, because the presenter's
 * callbacks use them.
 */
package app.product.ditec.torval_pasajero.Login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.Code.CodeActivity;
import app.product.ditec.torval_pasajero.Map.MapActivity;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.RecoverPassword.RecoverPasswordActivity;
import app.product.ditec.torval_pasajero.Register.RegisterActivity;
import app.product.ditec.torval_pasajero.VerifyPhone.VerifyPhoneActivity;

/**
 * Sign-in screen: by phone (an SMS code follows) or by e-mail and password. A returning user is
 * sent straight on by arranque.
 */
public class LoginActivity extends AppCompatActivity implements LoginView, DialogInterface.OnClickListener {
    EditText edtPhone;
    EditText edtEmail;
    EditText edtPassword;

    LoginPresenter presenter;
    ProgressDialog progressDialog;
    AlertDialog.Builder alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActionBar actionBar = getSupportActionBar();
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears the other options, so the bar
        // shows the custom logo layout and no title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_autoregistro);

        edtPhone = (EditText) findViewById(R.id.edtLoginPhone);
        edtEmail = (EditText) findViewById(R.id.edtLoginEmail);
        edtPassword = (EditText) findViewById(R.id.edtLoginPassword);
        progressDialog = new ProgressDialog(this);
        alertDialog = new AlertDialog.Builder(this);
        presenter = new LoginPresenterImpl(this);
        // Runs after the presenter exists, since every routing decision reads the stored flags
        // through it.
        arranque();
    }

    /**
     * A stored session goes to the map; a code still awaited goes to the code screen; a
     * registration whose phone is not verified goes to verify it. onRegisterPhone is not followed
     * here: back from RegisterActivity starts this screen again.
     */
    @Override
    public void arranque() {
        if (presenter.validateSession()) {
            navigateToMap();
            // Only the session branch closes this screen, so back from the map does not return to
            // sign-in; back from the code or verify screens does.
            finishLogin();
        } else if (presenter.validateVerifyPhone()) {
            navigateToCode();
        } else if (presenter.validateRegister()) {
            navigateToVerifyPhone();
        }
    }

    public void loginPhone(View view) {
        // The presenter trims the phone and shows progress before any check, so every outcome must
        // end in hideProgress.
        presenter.validatePhone(edtPhone.getText().toString());
    }

    public void login(View view) {
        presenter.validateCredentials(edtEmail.getText().toString(), edtPassword.getText().toString());
    }

    /**
     * RegisterActivity needs the phone stored by a sign-in with an unknown phone; without one the
     * user is asked for the phone.
     */
    public void register(View view) {
        if (presenter.validatetoRegister()) {
            navigateToRegister();
            finishLogin();
        } else {
            setPhoneError();
        }
    }

    public void recoverPassword(View view) {
        navigateToRecoverPassword();
    }

    @Override
    public void showProgress() {
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getString(R.string.login_progress));
        // With cancel off, back cannot dismiss the dialog; only hideProgress closes it, and each
        // presenter outcome calls that first.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void setEmailError() {
        edtEmail.setError(getString(R.string.login_email_error));
    }

    @Override
    public void setPasswordError() {
        edtPassword.setError(getString(R.string.login_password_error));
    }

    @Override
    public void setPhoneError() {
        edtPhone.setError(getString(R.string.login_phone_error));
    }

    @Override
    public void navigateToRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public void navigateToVerifyPhone() {
        startActivity(new Intent(this, VerifyPhoneActivity.class));
    }

    @Override
    public void navigateToRecoverPassword() {
        startActivity(new Intent(this, RecoverPasswordActivity.class));
    }

    @Override
    public void navigateToCode() {
        startActivity(new Intent(this, CodeActivity.class));
    }

    @Override
    public void navigateToMap() {
        startActivity(new Intent(this, MapActivity.class));
    }

    @Override
    public void finishLogin() {
        finish();
    }

    @Override
    public void showDialogErrorConnection() {
        // The builder is created once and reused; each call sets the same texts and shows a new
        // dialog, whose positive button reaches onClick below.
        alertDialog.setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services), this)
                .setNegativeButton(getString(R.string.cancel_services), null)
                .show();
    }

    @Override
    public void showDialogErrorLogin() {
        // This dialog and the next one pass a null listener, so their button only closes them.
        new AlertDialog.Builder(this).setTitle(getString(R.string.login_error_title))
                .setMessage(getString(R.string.login_error_message))
                .setPositiveButton(getString(R.string.login_ok), null).show();
    }

    @Override
    public void showDialogErrorUserPass() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.login_error_title))
                .setMessage(getString(R.string.login_userpass_error))
                .setPositiveButton(getString(R.string.login_ok), null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked: only the connection dialog registers this listener, and only on
        // its positive button.
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public Context getContext() {
        // The presenter takes this context for Validation and the "UserPreferences" store.
        return this;
    }
}
