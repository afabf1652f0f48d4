/*
 * Shows the signed-in user's account details and a profile photo, acting as the view for
 * AccountPresenterImpl. onCreate binds the widgets and creates the presenter, which fills the text
 * fields and the availability indicator through the AccountView callbacks. The photo path comes
 * from User storage. It is replaced by a camera capture (request code 1) or a gallery pick
 * (request code 2), and each photo is shown downscaled through reduceBitmap.
 */
package app.product.ditec.torval_pasajero.Account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity also listens to its own connection-error dialog so the positive button can open the
 * system settings.
 */
public class AccountActivity extends AppCompatActivity implements AccountView, DialogInterface.OnClickListener {

    AccountPresenter presenter;

    @InjectView(R.id.imgstate)
    ImageView imgstate;

    @InjectView(R.id.txtFirstNameAccount)
    TextView txtFirstNameAccount;

    @InjectView(R.id.txtEmailAccount)
    TextView txtEmailAccount;

    @InjectView(R.id.txtPhoneNumberAccount)
    TextView txtPhoneNumberAccount;

    @InjectView(R.id.txtEnabled)
    TextView txtEnabled;

    @InjectView(R.id.txtName)
    TextView txtName;

    @InjectView(R.id.txtEmail)
    TextView txtEmail;

    @InjectView(R.id.txtPhone)
    TextView txtPhone;

    @InjectView(R.id.txtidprommotional)
    TextView txtidpromotion;

    /**
     * A single builder is reused each time the connection-error dialog is shown.
     */
    ProgressDialog progressDialog;
    AlertDialog.Builder alertDialog;
    /**
     * Holds the file the camera was asked to write to, so onActivityResult can store that same
     * path after the capture.
     */
    private Uri uriFoto;
    private ImageView imageView;

    /**
     * Call order matters here. ButterKnife.inject must run before the typefaces are set and before
     * the presenter is built, because the presenter constructor already calls getImageIsable and
     * setEnabled on the injected views. The progress dialog is shown first and then hidden at the
     * end of validateGetData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layot_logo_account);

        ButterKnife.inject(this);

        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        txtFirstNameAccount.setTypeface(font);
        txtEmailAccount.setTypeface(font);
        txtPhoneNumberAccount.setTypeface(font);

        Typeface font2 = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
        txtName.setTypeface(font2);
        txtEmail.setTypeface(font2);
        txtPhone.setTypeface(font2);

        presenter = new AccountPresenterImpl(this);
        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Obteniendo usuarios...");

        showProgress();
        presenter.validateGetData();

        // This view is not bound by ButterKnife, so it is looked up directly.
        imageView = (ImageView) findViewById(R.id.imageView);

        // An empty stored path means no photo has been chosen yet, and the default image stays in
        // place.
        if (!User.loadphoto().equals("")){
            ponerFoto(imageView, User.loadphoto());
        }


        if (!User.loadIdpromotion().equals("")) {
            txtidpromotion.setText(User.loadIdpromotion());
        }
    }

    @Override
    public void setFirstName(String name) {
        txtFirstNameAccount.setText(name);
    }

    @Override
    public void setLastName(String last_name) {
    }

    @Override
    public void setEmail(String email) { txtEmailAccount.setText(email); }

    @Override
    public void setPhoneNumber(String phone_number) { txtPhoneNumberAccount.setText(phone_number); }

    @Override
    public void setEnabled(String enabled) { txtEnabled.setText(enabled); }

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
        alertDialog.setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services),this)
                .setNegativeButton(getString(R.string.cancel_services),null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    @Override
    public ImageView getImageIsable() {
        return imgstate;
    }

    /////////////////////////  FOTOGRAFIA  /////////////////////////////////////////
    public void tomarFoto(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        uriFoto = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator +  "img_" + (System.currentTimeMillis() / 1000) + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFoto);
        startActivityForResult(intent, 1);
    }

    public void galeria(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * A successful camera result is handled first and then exits through the check below. Only a
     * successful gallery pick gets past that check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK){
            // The path is stored only once the camera has taken the photo; a cancel keeps the old one.
            if (uriFoto != null) User.savephoto(uriFoto.toString());
            if (!User.loadphoto().equals("")) {
                if (uriFoto != null) {
                    ponerFoto(imageView, User.loadphoto());
                }
            }
        }
        if (requestCode != 2 || resultCode != RESULT_OK){
            return;
        }

        if (requestCode == 2){
            // The gallery returns a URI string rather than a file path, and reduceBitmap later
            // opens it through the content resolver.
            String foto = data.getDataString();
            User.savephoto(foto);
            ponerFoto(imageView, User.loadphoto());
        }
    }

    /**
     * Passing null clears the image instead of decoding.
     */
    protected void ponerFoto(ImageView mImageView, String foto) {
        if (foto != null){
            mImageView.setImageBitmap(reduceBitmap(this, foto, 1024, 1024));
        }
        else{
            mImageView.setImageBitmap(null);
        }
    }

    /**
     * Decodes the image in two passes. The first pass reads only the dimensions, and the second
     * decodes using a sample size that fits the image within maxAncho by maxAlto. On an
     * IOException it shows a toast and returns null, which ponerFoto then sets as the image.
     */
    public static Bitmap reduceBitmap(Context contexto, String uri, int maxAncho, int maxAlto) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream bounds = contexto.getContentResolver().openInputStream(Uri.parse(uri));
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
            // The larger ceiling ratio wins. For example, 3000x2000 with limits of 1024 gives
            // max(3, 2) = 3, while 500x400 gives 1, which keeps full size. BitmapFactory rounds
            // this value down to a power of two.
            options.inSampleSize = (int) Math.max(Math.ceil((double) options.outWidth / maxAncho), Math.ceil((double) options.outHeight / maxAlto));
            options.inJustDecodeBounds = false;
            InputStream image = contexto.getContentResolver().openInputStream(Uri.parse(uri));
            Bitmap bitmap = BitmapFactory.decodeStream(image, null, options);
            image.close();
            return bitmap;
        } catch (IOException e) {
            Toast.makeText(contexto, "Fichero/recurso no encontrado", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The presenter uses this to reach SharedPreferences and to build its Validation.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
