/*
 * The screen is the view of the recover-password flow: the send button opens a confirmation
 * dialog, and only its Yes hands the typed text to the presenter, which checks it and calls back
 * into the show and hide methods here. Outcomes arrive as dialogs sharing one title and OK button;
 * success closes the screen when OK is pressed, and the offline dialog can open the wireless
 * settings through this activity's own onClick.
 */
package app.product.ditec.torval_pasajero.RecoverPassword;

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
import app.product.ditec.torval_pasajero.R;

/**
 * Takes the account's e-mail, asks for confirmation and has the server mail the password.
 */
public class RecoverPasswordActivity extends AppCompatActivity implements RecoverPasswordView, DialogInterface.OnClickListener {
    EditText edtEmail;
    RecoverPasswordPresenter presenter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        ActionBar actionBar = getSupportActionBar();
        // Setting only DISPLAY_SHOW_CUSTOM shows the custom logo view without the title or home
        // button.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_autoregistro);

        edtEmail = (EditText) findViewById(R.id.edtRecoverEmail);
        // One dialog is made up front and reused by showProgress and hideProgress.
        progressDialog = new ProgressDialog(this);
        presenter = new RecoverPasswordPresenterImpl(this);
    }

    /**
     * The View argument is unused; sending always goes through the confirmation first.
     */
    public void send(View view) {
        showDialogConfirmEmail();
    }

    @Override
    public void showProgress() {
        progressDialog.setMessage(getString(R.string.recover_progress));
        // Not cancelable, so the dialog stays until hideProgress; each presenter outcome after
        // showProgress calls it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * A null onOk leaves the OK button only closing the dialog.
     */
    private void showMessage(int message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.recover_title))
                .setMessage(getString(message))
                .setPositiveButton(getString(R.string.login_ok), onOk).show();
    }

    @Override
    public void showDialogEmptyemail() {
        showMessage(R.string.recover_empty_email, null);
    }

    @Override
    public void showDialogEmailError() {
        showMessage(R.string.recover_email_error, null);
    }

    /**
     * Once the mail is out the screen closes with the dialog, back to sign-in.
     */
    @Override
    public void showDialogSuccessSend() {
        showMessage(R.string.recover_success, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finished();
            }
        });
    }

    @Override
    public void showDialogConfirmEmail() {
        // The field is read when the dialog opens, for the message, and again when Yes is pressed;
        // the check for an empty or malformed address runs only after that, so an empty field is
        // confirmed first.
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(getString(R.string.recover_title))
                .setMessage(getString(R.string.recover_confirm, edtEmail.getText().toString()))
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.validateEmail(edtEmail.getText().toString());
                    }
                })
                .setNegativeButton("No", null).show();
    }

    @Override
    public void showDialogFailedSend() {
        showMessage(R.string.recover_not_found, null);
    }

    @Override
    public void showDialogErrorSend() {
        showMessage(R.string.recover_error_send, null);
    }

    @Override
    public void showDialogInternetError() {
        // Passing this makes the positive button run this activity's onClick, which opens the
        // wireless settings.
        new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services), this)
                .setNegativeButton(getString(R.string.cancel_services), null)
                .show();
    }

    @Override
    public void showDialogError() {
        showMessage(R.string.recover_error, null);
    }

    @Override
    public void navigateToCode(String email) {
        // The email travels as the "email" extra.
        startActivity(new Intent(this, CodeActivity.class).putExtra("email", email));
    }

    @Override
    public void finished() {
        finish();
    }

    /**
     * Only the connection dialog registers this activity as its listener, and only on its positive
     * button, so which is not checked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public Context getContext() {
        // The presenter builds its Validation from this context.
        return this;
    }
}
