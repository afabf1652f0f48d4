/*
 * Collects a star rating and a comment and passes them to StarPresenterImpl, which was given the
 * driver email from the launching intent. The presenter drives the progress dialog and the result
 * toasts through the view methods here, and only a successful send calls finished, so after a
 * failure or a connection error the screen stays open for another attempt.
 */
package app.product.ditec.torval_pasajero.Star;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.R;

/**
 * Rates the driver when a trip ends. The map passes the driver's email as extra "email_driver".
 */
public class StarActivity extends AppCompatActivity implements StarView {

    RatingBar ratingBar;
    EditText edtComment;
    StarPresenter presenter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);
        ratingBar = (RatingBar) findViewById(R.id.ratingStar);
        edtComment = (EditText) findViewById(R.id.edtStarComment);
        progressDialog = new ProgressDialog(this);
        // getStringExtra returns null when the extra is absent; the presenter treats null the same
        // as an empty string.
        presenter = new StarPresenterImpl(this, getIntent().getStringExtra("email_driver"));
        findViewById(R.id.btnStarSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float rating is cut to an int before it becomes text, so half stars are
                // dropped: 3.5 is sent as "3".
                presenter.inputrating(String.valueOf((int) ratingBar.getRating()), edtComment.getText().toString());
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgressE() {
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getString(R.string.star_progress));
        // Not cancelable, so the dialog stays until the presenter calls hideProgressE.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressE() {
        progressDialog.dismiss();
    }

    @Override
    public void showDialogInternetError() {
        Toast.makeText(this, getString(R.string.star_error_conexion), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogSuccessSend() {
        Toast.makeText(this, getString(R.string.star_enviada), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogFailedSend() {
        Toast.makeText(this, getString(R.string.star_error_envio), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogError() {
        Toast.makeText(this, getString(R.string.star_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void finished() {
        finish();
    }
}
