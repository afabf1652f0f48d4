/*
 * Screen where the user enters a phone number to verify. Tapping send opens a confirmation dialog,
 * and confirming passes the text to VerifyPhonePresenterImpl.validatePhone, which shows a progress
 * dialog and later calls one of the outcome methods here. Success shows a toast, opens
 * CodeActivity with the phone number and closes this screen. Errors show toasts, and a missing
 * connection opens a dialog that leads to wireless settings, with the activity itself as that
 * dialog's button listener.
 */
package app.product.ditec.torval_pasajero.VerifyPhone;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.Code.CodeActivity;
import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;

public class VerifyPhoneActivity extends AppCompatActivity implements VerifyPhoneView, DialogInterface.OnClickListener{

    private ProgressDialog progressDialog;
    private AlertDialog.Builder dialogConfirmPhone;
    private AlertDialog.Builder alertDialog;
    VerifyPhonePresenter presenter;
    EditText edtPhone;
    Button btnSendPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_autoregistro);
        // The presenter is created before the views are bound; its constructor reads only the
        // context, intent and preferences, so edtPhone is first needed later, on confirmation.
        presenter = new VerifyPhonePresenterImpl(this);
        ButterKnife.inject(this);
        // The builders and the progress dialog are made once and reused for every attempt; each
        // builder show call creates a fresh dialog from the same settings.
        dialogConfirmPhone = new AlertDialog.Builder(this);
        progressDialog = new ProgressDialog(this);
        alertDialog = new AlertDialog.Builder(this);
    }

    public void sendPhone() { presenter.validatePhone(edtPhone.getText().toString()); }

    @Override
    public void showDialogSuccessSend() {
        Toast.makeText(this, getString(R.string.VerifyPhoneActivity_showDialogSuccessSend), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogFailedSend() {
        Toast.makeText(this, getString(R.string.VeeifyphoneActivity_showDialogFailedSend), Toast.LENGTH_LONG).show();
    }

    @Override
    public void navigateToCode(String phone) {
        startActivity(new Intent(this, CodeActivity.class).putExtra("phone",phone));
    }

    @Override
    public void showDialogConfirmPhone() {
        dialogConfirmPhone.setCancelable(false)
                .setTitle("Advertencia")
                .setMessage("\u00bfSu numero es el correcto " + edtPhone.getText().toString() + " ?")
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.validatePhone(edtPhone.getText().toString());}
                })
                .setNegativeButton("No", null).show();

    }


    @Override
    public void hideProgress() { progressDialog.dismiss(); }

    @Override
    public void showProgress() {
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getString(R.string.VerifyPhoneActivity_showProgress));
        // Not cancelable, so the user cannot back out while the request runs; only hideProgress,
        // called from every presenter callback, dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showDialogInternetError() {
        alertDialog.setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services),this)
                .setNegativeButton(getString(R.string.cancel_services), null).show();
    }

    @Override
    public void showDialogPhoneError() {Toast.makeText(this, getString(R.string.VerifyPhoneActivity_Dialog_Phone_Error), Toast.LENGTH_LONG).show();}

    @Override
    public void showDialogEmptyPhone() { Toast.makeText(this, getString(R.string.VerifyPhoneActivity_Dialog_Empty_Phone), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogError() { Toast.makeText(this, getString(R.string.VerifyPhoneActivity_Dialog_Error), Toast.LENGTH_LONG).show();}

    @Override
    public void finished() { finish(); }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the internet-error dialog registers the activity as a listener, so any click
        // arriving here comes from its settings button.
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public Context getContext() { return this; }
}
