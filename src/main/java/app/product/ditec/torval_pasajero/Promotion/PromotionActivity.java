/*
 * Screen that shows a passenger's promotion data and accepts a promotion code. onCreate picks one
 * of two layouts from the "promo" intent extra, binds the views, applies fonts, creates the
 * presenter and requests the user data straight away. The presenter then fills the four text
 * fields through setId, setTotalc, setSituacion and setEstado. A code goes through a yes/no
 * confirmation before it reaches the presenter. Each outcome appears as a toast or dialog, and a
 * successful submission reloads the data.
 */
package app.product.ditec.torval_pasajero.Promotion;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class PromotionActivity extends AppCompatActivity implements PromotionView, DialogInterface.OnClickListener {
    /**
     * ButterKnife.inject fills these fields in onCreate, so both possible layouts must define
     * every one of these ids.
     */
    @InjectView(R.id.txtIdPromotion)
    TextView txtIdPromotion;
    @InjectView(R.id.txtTotalCarreras)
    TextView txtTotalCarreras;
    @InjectView(R.id.txtSituacion)
    TextView txtSituacion;
    @InjectView(R.id.txtEstado)
    TextView txtEstado;
    @InjectView(R.id.edtCodigo)
    EditText edtCodigo;
    @InjectView(R.id.txtCIdPromotion)
    TextView txtCIdPromotion;
    @InjectView(R.id.txtCTotalCarreras)
    TextView txtCTotalCarreras;
    @InjectView(R.id.txtCSituacion)
    TextView txtCSituacion;
    @InjectView(R.id.txtCEstado)
    TextView txtCEstado;
    @InjectView(R.id.edtCCodigo)
    TextView edtCCodigo;

    /**
     * The builders are kept and reused, so each show call sets the title, message and buttons
     * again before building a new dialog.
     */
    AlertDialog.Builder dialogConfirmCode;
    AlertDialog.Builder alertDialog;
    /**
     * progressDialog shows the data-loading message; progressDialog1 covers code submission.
     */
    ProgressDialog progressDialog;
    PromotionPresenter presenter;
    ProgressDialog progressDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "promo" extra is required: getExtras returns null without extras, and equals throws
        // if the key is missing. Only the exact value "present" selects activity_present with the
        // default theme.
        String visto = getIntent().getExtras().getString("promo");
        if(visto.equals("present")){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_present);
        }else {
            // The theme is set before super.onCreate so it applies to the window and the action
            // bar. getSupportActionBar returns null if the theme provides no action bar.
            super.setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_promotion);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.layout_logo_promociones);
        }

        // Must come after setContentView, because binding searches the inflated layout.
        ButterKnife.inject(this);

        Typeface typeFaceRB = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
        txtCIdPromotion.setTypeface(typeFaceRB);
        txtCTotalCarreras.setTypeface(typeFaceRB);
        txtCSituacion.setTypeface(typeFaceRB);
        txtCEstado.setTypeface(typeFaceRB);
        edtCCodigo.setTypeface(typeFaceRB);

        Typeface typeFaceRM = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        txtIdPromotion.setTypeface(typeFaceRM);
        txtTotalCarreras.setTypeface(typeFaceRM);
        txtSituacion.setTypeface(typeFaceRM);
        txtEstado.setTypeface(typeFaceRM);

        // Created after binding because the data request below leads to setters that write into
        // the bound views.
        presenter = new PromotionPresenterImpl(this);
        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Obteniendo tus datos...");
        presenter.validateGetData();
        progressDialog1 = new ProgressDialog(this);
        dialogConfirmCode = new AlertDialog.Builder(this);

    }


    @Override
    public void setId(String id) {
        id = convertir(id);
        txtIdPromotion.setText(id);
    }

    // Encodes the numeric id for display: hex of ((id + 1357) * 7 - 1)
    public static String convertir(String id) {
        // Example: "1" gives 1358, then 9506, then 9505, which is returned as "2521". A
        // non-numeric or null id throws NumberFormatException. Very large ids wrap around silently
        // in the arithmetic.
        long numero = Long.parseLong(id);
        long convertir = numero + 1357L;
        long resultado = convertir * 7L;
        long load = resultado - 1L;
        // toHexString prints negative values as unsigned 64-bit numbers, so "-1357" gives -1 and
        // comes out as "ffffffffffffffff".
        return Long.toHexString(load);
    }

    @Override
    public void setTotalc(String totalc) {
        txtTotalCarreras.setText(totalc);
    }

    @Override
    public void setSituacion(String situacion) {
        txtSituacion.setText(situacion);
    }

    @Override
    public void setEstado(String estado) {
        txtEstado.setText(estado);
    }

    @Override
    public void sendcode() {
        // Submits the current text with no confirmation step, unlike the button path through
        // showDialogConfirmCode.
        presenter.validateCode(edtCodigo.getText().toString());
    }

    @Override
    public void showDialogSuccessSend() {
        Toast.makeText(this, getString(R.string.PromotionActivity_showDialogSuccessSend), Toast.LENGTH_LONG).show();
        // Reloads the promotion data so the screen reflects the accepted code.
        presenter.validateGetData();
    }

    @Override
    public void showDialogCodeError() {
        Toast.makeText(this, getString(R.string.PromotionActivity_Dialog_Code_Error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogFailedSend() {
        Toast.makeText(this, getString(R.string.PromotionActivity_showDialogFailedSend), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogConfirmCode() {
        // Reached from the send-code button. The message shows the text as it is when the dialog
        // opens. "No" has no listener, so it only closes the dialog.
        dialogConfirmCode
                .setCancelable(false)
                .setTitle("Advertencia")
                .setMessage("¿El código ingresado es el correcto " + edtCodigo.getText().toString() + " ?")
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field again at confirmation and hands it to the presenter,
                        // which shows progressDialog1 until a result callback hides it.
                        presenter.validateCode(edtCodigo.getText().toString());
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void hideProgressE() {
        progressDialog1.dismiss();
    }

    @Override
    public void showProgressE() {
        // Not cancelable, so the user cannot dismiss it while the code request is pending; the
        // presenter's code-result callbacks call hideProgressE.
        progressDialog1.setIndeterminate(false);
        progressDialog1.setMessage(getString(R.string.PromotionActivity_showProgress));
        progressDialog1.setCancelable(false);
        progressDialog1.show();

    }

    @Override
    public void showDialogEmptyCode() {
        Toast.makeText(this, getString(R.string.PromotionActivity_Dialog_Empty_Code), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogError() {
        Toast.makeText(this, getString(R.string.PromotionActivity_Dialog_Error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogRepeatCodeError() {
        Toast.makeText(this, getString(R.string.PromotionActivity_showDialogRepeatCode), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogCodeExpireError() {
        Toast.makeText(this, getString(R.string.PromotionActivity_Dialog_CodeExpire), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showDialogInternetError() {
        // onCreate made alertDialog non-cancelable, so the user must press a button. The settings
        // button reports to this activity's onClick.
        alertDialog.setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services), this)
                .setNegativeButton(getString(R.string.cancel_services), null)
                .show();
    }

    @Override
    public void finishAccount() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // Opens the system wireless settings so the user can turn on a connection.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                break;
        }
    }
}
