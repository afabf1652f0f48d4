/*
 * Holds a share-number field and two buttons whose clicks go to ShareLocationDialogPresenterImpl,
 * which reports back through the view methods here. The two success callbacks store the new
 * sharing state before closing the screen, while the three failure callbacks only show a toast and
 * leave the screen open for another try. One progress dialog, built in onCreate, is reused by
 * showProgress and hideProgress.
 */
package app.product.ditec.torval_pasajero.ShareLocationDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.R;

/**
 * Dialog-style screen reached from the map: sends the user's location to the owner of a share
 * number, or stops sharing. While "shareLocation" is true in "UserPreferences" the map sends the
 * user's positions.
 */
public class ShareLocationDialogActivity extends AppCompatActivity implements ShareLocationDialogView {

    EditText edtShareNumber;
    ShareLocationDialogPresenter presenter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_location_dialog);
        edtShareNumber = (EditText) findViewById(R.id.edtShareNumber);
        progressDialog = new ProgressDialog(this);
        // The presenter gets this activity as its view, so edtShareNumber and progressDialog are
        // set up first and exist before any callback can arrive.
        presenter = new ShareLocationDialogPresenterImpl(this);
        findViewById(R.id.btnShareSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's text is passed as typed, without trimming; any checks on it belong
                // to the presenter.
                presenter.enviarubicacion(edtShareNumber.getText().toString());
            }
        });
        findViewById(R.id.btnShareStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.finalizarenviarubicacion();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress() {
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getString(R.string.share_progress));
        // Not cancelable, so the back key cannot dismiss it; only hideProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void envioexitoso() {
        // The flag is stored before finish, so it is in place once the screen closes.
        saveShareLocation(true);
        Toast.makeText(this, getString(R.string.share_enviada), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void SuccessFinalizarSend() {
        saveShareLocation(false);
        Toast.makeText(this, getString(R.string.share_finalizada), Toast.LENGTH_LONG).show();
        finish();
    }

    private void saveShareLocation(boolean sharing) {
        // commit writes synchronously, so the value is on disk before the calling method goes on
        // to finish.
        getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).edit().putBoolean("shareLocation", sharing).commit();
    }

    @Override
    public void showDialogFailedSend() {
        Toast.makeText(this, getString(R.string.share_error_envio), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogFailedNotFound() {
        Toast.makeText(this, getString(R.string.share_error_noexiste), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogConnection() {
        Toast.makeText(this, getString(R.string.share_error_conexion), Toast.LENGTH_LONG).show();
    }
}
