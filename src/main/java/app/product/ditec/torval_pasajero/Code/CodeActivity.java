/*
 * Posts the typed code, together with the stored email, to the code endpoint. On "OK" it saves the
 * returned user through LoginInteractorImpl.saveUser, marks the phone verified, sets onLogin true
 * and onVerify false in "UserPreferences", and opens MapActivity. A non-OK status and an
 * unreadable answer both end in the invalid-code toast. A failed request and the offline case both
 * show the connection dialog, whose positive button leads to onClick. The progress dialog opens
 * before the request and is dismissed in each of the three callbacks.
 */
package app.product.ditec.torval_pasajero.Code;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Login.LoginInteractorImpl;
import app.product.ditec.torval_pasajero.Map.MapActivity;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.OkHttpRequest;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the code the server sent by SMS to the stored user's phone. A right code verifies the
 * phone, stores the user and the session and opens the map.
 */
public class CodeActivity extends AppCompatActivity implements DialogInterface.OnClickListener {
    EditText edtCode;
    ProgressDialog progressDialog;
    Validation validator = new Validation(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        ActionBar actionBar = getSupportActionBar();
        // DISPLAY_SHOW_CUSTOM on its own replaces the title with the logo view. The theme must
        // supply an action bar, or actionBar is null here.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_autoregistro);

        edtCode = (EditText) findViewById(R.id.edtSmsCode);
        progressDialog = new ProgressDialog(this);
        // VerifyPhoneActivity passes the number the code was sent to.
        String phone = getIntent().getStringExtra("phone");
        // Without the extra, the layout's own message text stays in place.
        if (phone != null) {
            ((TextView) findViewById(R.id.txtCodeMessage)).setText(getString(R.string.code_message_phone, phone));
        }
    }

    public void sendCode(View view) {
        if (!validator.isOnline()) {
            showDialogInternetError();
            return;
        }
        progressDialog.setMessage(getString(R.string.code_progress));
        // The dialog cannot be cancelled, so no second code can be sent while a request is
        // pending.
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("email", User.loadEmail());
            // The code is trimmed, so stray spaces do not change it. An empty field is still sent.
            params.put("codigo", edtCode.getText().toString().trim());
        } catch (JSONException e) {
            Log.e("CodeException", e.toString());
        }
        OkHttpRequest.toServer(R.string.URL_CODE, params, new OkHttpRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                progressDialog.dismiss();
                // Any status other than "OK" is routed to onUnreadable, so a wrong code and an
                // unreadable answer show the same toast.
                if (answer.getString("status").equals("OK")) {
                    LoginInteractorImpl.saveUser(answer.getJSONObject("user"));
                    User.saveVerified(true);
                    SharedPreferences.Editor editor = getSharedPreferences("UserPreferences", MODE_PRIVATE).edit();
                    editor.putBoolean("onLogin", true);
                    editor.putBoolean("onVerify", false);
                    // commit writes synchronously, so both flags are stored before MapActivity is
                    // started.
                    editor.commit();
                    startActivity(new Intent(CodeActivity.this, MapActivity.class));
                    // finish takes this screen off the back stack, so Back from the map does not
                    // return to code entry.
                    finish();
                } else {
                    onUnreadable();
                }
            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                // A failed request is treated like being offline.
                showDialogInternetError();
            }

            @Override
            public void onUnreadable() {
                progressDialog.dismiss();
                Toast.makeText(CodeActivity.this, getString(R.string.code_invalid), Toast.LENGTH_LONG).show();
            }
        });
    }

    void showDialogInternetError() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services), this)
                .setNegativeButton(getString(R.string.cancel_services), null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked: only the positive button registers this listener (the negative one
        // passes null), so any call here means the user chose settings.
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
