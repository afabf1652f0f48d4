/*
 * Registration screen: it collects name, last name, phone, email, password, an optional promo
 * code, a country and a city, hands them to the presenter, and exposes the view methods the
 * presenter calls back. On create it loads the country list in the background; each row supplies a
 * country name for the spinner, a comma-separated city list and a country code, kept in two
 * parallel lists indexed the same way. A tap first checks a non-empty promo code, and registration
 * runs only when the code is empty or reported valid. A validated code is sent with the email when
 * the screen finishes after success.
 */
package app.product.ditec.torval_pasajero.Register;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.Code.CodeActivity;
import app.product.ditec.torval_pasajero.Login.LoginActivity;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements RegisterView, DialogInterface.OnClickListener {
    EditText edtName;
    EditText edtLastname;
    EditText edtPhone;
    EditText edtEmail;
    EditText edtCode;
    EditText edtPassword;
    TextView btnRegister;
    Spinner mySpinner;
    Spinner ciudad;

    RegisterPresenter presenter;
    ProgressDialog progressDialog;
    AlertDialog.Builder alertDialog;

    /**
     * Set only by codepromovalido and cleared on every tap; finishRegister reads it to decide
     * whether to send the promo code with the email.
     */
    boolean codigoValido = false;

    /**
     * Country name, city name and country code taken at the last registration attempt.
     */
    String textPais, textCiudad, textcodpais;

    /**
     * jsonarray holds the downloaded rows; jsonobject is reused, first for the whole response and
     * then for each row in turn.
     */
    JSONArray jsonarray, jsonarraycity;
    JSONObject jsonobject, jsonObjectcity;
    /**
     * world and worldlist are filled in the same loop, so the country at a spinner position in
     * worldlist has its cities and code at that same index in world.
     */
    ArrayList<NewCity> world;
    ArrayList<String> worldlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_autoregistro);

        progressDialog = new ProgressDialog(this);
        // The presenter asks this activity for its Context in its constructor, which works before
        // the views are injected.
        presenter = new RegisterPresenterImpl(this);
        alertDialog = new AlertDialog.Builder(this);

        // Fills the view fields and wires the register button; the typeface calls below need those
        // fields set.
        ButterKnife.inject(this);

        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        edtName.setTypeface(font);
        edtLastname.setTypeface(font);
        edtPhone.setTypeface(font);
        edtEmail.setTypeface(font);
        edtPassword.setTypeface(font);

        Typeface font2 = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
        btnRegister.setTypeface(font2);

        // registrar indexes world by the selected country position, so it registers only once this
        // load has filled world and the country spinner.
        new DownloadJSON().execute();

        // Pre-fills the phone with the stored phone minus its first four characters; a stored
        // value shorter than four characters makes substring throw.
        edtPhone.setText(User.loadPhone().substring(4));
        edtName.requestFocus();
    }

    @Override
    public void showProgress() {
        // The dialog cannot be cancelled, so it stays until a presenter callback calls
        // hideProgress.
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getString(R.string.progress_register_title));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void website(View view) {
        // Opens the terms address from resources in whichever app handles a VIEW intent for it.
        Uri address = Uri.parse(getString(R.string.URL_TERMINOS));
        Intent openlinkIntent = new Intent(Intent.ACTION_VIEW, address);
        startActivity(openlinkIntent);
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void setNameError() {
        Toast.makeText(this,"Complete el campo del nombre",Toast.LENGTH_LONG).show();
    }

    @Override
    public void setLastNameError() {
        Toast.makeText(this,"Complete el campo de apellido",Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPasswordError() {
        Toast.makeText(this,"Complete el campo de contraseña",Toast.LENGTH_LONG).show();
    }

    @Override
    public void setEmailError() {
        Toast.makeText(this, getString(R.string.register_campo_email), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setSpaceError() {
        Toast.makeText(this, getString(R.string.register_errorspaceuser), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPhoneNumberError() {
        // Unlike the other field errors, this marks the phone field with an error background
        // instead of showing a toast.
        edtPhone.setBackground(getResources().getDrawable(R.drawable.background_edit_error));
    }

    /**
     * Called by the register button through the injected listener. Clearing codigoValido first
     * stops a code validated on an earlier tap from being reused: with an empty code field
     * registration starts at once, otherwise it waits for the presenter to call codepromovalido or
     * codepromoerror.
     */
    public void click()
    {
        codigoValido = false;

        if(TextUtils.isEmpty(edtCode.getText().toString()))
        {
           registrar();
        }
        else{
            presenter.validatecodepromo(edtCode.getText().toString());
        }
    }

    @Override
    public void codepromovalido() {
        codigoValido = true;
        registrar();
    }

    @Override
    public void codepromoerror() {
        Toast.makeText(this,"Codigo Invalido Ingrese uno valido o dejelo Vacio", Toast.LENGTH_LONG).show();
    }

    @Override
    public void codeexit() { Toast.makeText(this,"Codigo Promocional guardado", Toast.LENGTH_LONG).show(); }

    /**
     * Reads the chosen city and country, looks up the country code at the same position in world,
     * and passes every field to the presenter, whose callbacks report field errors or success.
     * Example: if the selected country sits at position 2 of worldlist, its code comes from
     * world.get(2).
     */
    private void registrar()
    {
        // No country is selected while the countries have not arrived or failed to load, and then
        // there is no country code to send.
        if (mySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            showDialogError();
            return;
        }
        // The city adapter is replaced whenever the country changes, so this reads from the
        // current country's city list.
        textCiudad = (String) ciudad.getSelectedItem();
        textPais = (String) mySpinner.getSelectedItem();
        textcodpais = world.get(mySpinner.getSelectedItemPosition()).getcodpais();
        presenter.validateParamsUser(edtEmail.getText().toString(), edtPassword.getText().toString(), edtName.getText().toString(), edtLastname.getText().toString(), textCiudad, textPais, textcodpais, edtPhone.getText().toString());
        Log.i("SPINNER", "" + textPais);
        Log.i("SPINNER", "" + textCiudad);
        Log.i("SPINNER", "" + textcodpais);
    }

    @Override
    public void showDialogRegister() {
        Toast.makeText(this,getString(R.string.dialog_register_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishRegister() {
        if(codigoValido)
        {
            presenter.SendCodePromo(edtEmail.getText().toString(), edtCode.getText().toString());
        }
        finish();
    }

    @Override
    public void showDialogPhoneError() {
        Toast.makeText(this,getString(R.string.dialog_phone_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogEmailError() {
        Toast.makeText(this,getString(R.string.dialog_email_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogError() {
        Toast.makeText(this,getString(R.string.RegisterActivity_Dialog_Error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void navigateToVerifyPhone(String email) {
        Intent intent = new Intent(this, CodeActivity.class);
        startActivity(intent);
    }

    @Override
    public void showDialogInternetError() {
        // The shared builder is reused on every call; the positive button runs onClick below to
        // open wireless settings, while the negative button has no listener and just closes the
        // dialog.
        alertDialog.setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services), this)
                .setNegativeButton(getString(R.string.cancel_services), null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * super closes the screen, then the login screen is started and finishRegister runs, which
     * sends the promo code if one was validated on the last tap and calls finish again.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finishRegister();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putString("name", edtName.getText().toString());
        outState.putString("lastname", edtLastname.getText().toString());
        outState.putString("password", edtPassword.getText().toString());
        outState.putString("email", edtEmail.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Fetches the country list off the main thread with a GET to the base URL plus the world path,
     * parses the Mundo array, then on the main thread fills the country spinner and links country
     * selection to the city spinner.
     */
    public class DownloadJSON extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // Fresh lists are made before the request, so a failed request leaves them empty, or
            // holding only the rows read before the failure, and onPostExecute still builds the
            // spinner from them.
            world = new ArrayList<NewCity>();
            worldlist = new ArrayList<String>();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                HttpResponse response = httpclient.execute(new HttpGet(App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(R.string.URL_world)));
                HttpEntity resEntity = response.getEntity();

                String str = EntityUtils.toString(resEntity);
                // The connection manager is shut down as soon as the body has been read into str,
                // before parsing begins.
                httpclient.getConnectionManager().shutdown();
                jsonobject = new JSONObject(str);

                // Locate the array name in JSON
                jsonarray = jsonobject.getJSONArray("Mundo");

                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonobject = jsonarray.getJSONObject(i);
                    // optString returns an empty string for a missing key, so every row adds
                    // exactly one entry to both lists and their indexes stay aligned.
                    NewCity pais = new NewCity();
                    pais.setciudad(jsonobject.optString("Ciudad"));
                    pais.setcodpais(jsonobject.optString("CodPais"));
                    world.add(pais);
                    worldlist.add(jsonobject.optString("Pais"));
                }
            } catch (Exception e) {

            }
            // Any exception during fetching or parsing is swallowed above; the method returns null
            // either way and onPostExecute still runs.
            return null;
        }

        @Override
        public void onPostExecute(Void args) {

            // Runs on the main thread after doInBackground; with an empty worldlist the spinner
            // has no selection and registrar refuses to register.
            ArrayAdapter<String> countryList = new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, worldlist);
            mySpinner.setAdapter(countryList);
            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // i indexes worldlist, which is aligned with world. Example: a Ciudad of "A,B"
                    // gives two cities; an empty Ciudad gives one empty entry, since splitting an
                    // empty string returns it whole; spaces after commas stay in the names.
                    String ciudadesString = world.get(i).getciudad();
                    List<String> ciudadesList = new ArrayList<String>(Arrays.asList(ciudadesString.split(",")));
                    ArrayAdapter<String> ciudadAdapter = new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, ciudadesList);
                    // A new adapter on every selection replaces the previous country's cities.
                    ciudad.setAdapter(ciudadAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
       }


    }
}
