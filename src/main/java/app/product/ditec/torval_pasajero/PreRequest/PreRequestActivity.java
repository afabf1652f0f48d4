/*
 * Lets the passenger finish a trip request. The Intent extras carry the pickup coordinates,
 * address, note and number, which fill the form on creation. The pickup field is an EditSpinner
 * backed by five saved "address,number" entries in the "direcciones" preferences. Picking a
 * destination opens PickLocationActivity. Its result gives a straight-line distance rounded to two
 * places, which is passed to the presenter; the price comes back through setPrice. Both send
 * buttons finish the activity and pass the form fields to a static MapActivity method. Only the
 * first button requires a non-empty address and saves it to the history.
 */
package app.product.ditec.torval_pasajero.PreRequest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.Editspinner.EditSpinner;
import app.product.ditec.torval_pasajero.Haversine;
import app.product.ditec.torval_pasajero.Map.MapActivity;
import app.product.ditec.torval_pasajero.Map.PickLocationActivity;
import app.product.ditec.torval_pasajero.Peticion.PeticionActivity;
import app.product.ditec.torval_pasajero.R;

import com.google.android.gms.maps.model.LatLng;

public class PreRequestActivity extends AppCompatActivity implements PreRequestView {

    /**
     * Request code for the destination picker; onActivityResult acts only on this code with
     * RESULT_OK.
     */
    int CODE_RESPONSE = 1;

    LatLng locationFrom;
    LatLng locationTo;

    EditText edtNote;
    String number;
    EditText edtNumber;
    String note, address;
    EditSpinner mEditSpinner2;
    // Last five saved addresses, each stored as "address,number"
    final String[] stringArray2 = {"", "", "", "", ""};
    Spinner tipomovil;
    EditText edtFrom, edtTo, edtDistance, edtPrice, edtExactPrice;
    Button btnShowMap, btnSendRequest, btnSendPeticion;
    PreRequestPresenter presenter;
    /**
     * Labels for the vehicle-type spinner; the selected label is passed to MapActivity as-is.
     */
    private static final String[] tipomovilidad = {
            "Cualquiera", "Station Wagon"
    };
    String itemtipomovil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prerequest);

        presenter = new PreRequestPresenterImpl(this);

        // Both coordinates must be present in the extras; the cast unboxes the stored Double.
        double lat = (double) getIntent().getExtras().get("latitude");
        double lon = (double) getIntent().getExtras().get("longitude");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_direccion);

        locationFrom = new LatLng(lat, lon);
        address = getIntent().getExtras().getString("address");

        note = getIntent().getExtras().getString("note");
        number = getIntent().getExtras().getString("number");


        edtNote = (EditText) findViewById(R.id.edtNote);
        edtFrom = (EditText) findViewById(R.id.edtFrom);
        edtDistance = (EditText) findViewById(R.id.edtDistance);
        edtTo = (EditText) findViewById(R.id.edtTo);
        edtPrice = (EditText) findViewById(R.id.edtPrice);
        edtNumber = (EditText) findViewById(R.id.edtNumber);
        edtExactPrice = (EditText) findViewById(R.id.edtExactprice);
        tipomovil = (Spinner) findViewById(R.id.tipomovil1);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, tipomovilidad);
        tipomovil.setAdapter(adapter);
        tipomovil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                itemtipomovil = (String) tipomovil.getSelectedItem();
                Log.i("vermirartipo", itemtipomovil);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        btnShowMap = (Button) findViewById(R.id.btnShowMap);
        btnShowMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap();
            }
        });


        btnSendRequest = (Button) findViewById(R.id.btnSendRequest);
        btnSendPeticion = (Button) findViewById(R.id.btnSendRequestPeticion);
        btnSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address shows a toast and nothing is sent. Otherwise the activity
                // finishes before MapActivity.callTaxi runs, and the vehicle type is read again at
                // click time.
                if (!mEditSpinner2.getText().toString().equals("")) {
                    finish();
                    itemtipomovil = (String) tipomovil.getSelectedItem();
                    MapActivity.callTaxi(edtNote.getText().toString(), mEditSpinner2.getText().toString(), edtNumber.getText().toString(),
                            edtTo.getText().toString(), edtPrice.getText().toString(), edtExactPrice.getText().toString(), itemtipomovil, itemtipomovil);

                    // The history is written after the call, with the address and number as typed,
                    // so only addresses that were sent are remembered.
                    guardarDireccion(mEditSpinner2.getText().toString(), edtNumber.getText().toString());
                } else {
                    Toast.makeText(PreRequestActivity.this, "Por favor ingrese una direccion", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // This path calls callTaxiOferta with no empty-address check and writes nothing to the
        // history.
        btnSendPeticion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();
                MapActivity.callTaxiOferta(edtNote.getText().toString(), mEditSpinner2.getText().toString(), edtNumber.getText().toString(),
                        edtTo.getText().toString(), edtPrice.getText().toString(), edtExactPrice.getText().toString(), (String) tipomovil.getSelectedItem());


            }
        });


        edtNote.setText(note);


        // initViews must run before the address fields are set, because it creates mEditSpinner2
        // and loads stringArray2. Buscardireccion below reads that array.
        initViews();


        // The "Buscando direccion..." placeholder, which the address lookup shows while it runs,
        // is treated as no address, so both fields are left blank.
        if (address.equals("Buscando direccion...")) {
            edtFrom.setText("");
            mEditSpinner2.setText("");
        } else {
            edtFrom.setText(address);
            mEditSpinner2.setText(address);
        }
        // A pickup address found in the history takes its saved number instead of the Intent's.
        // Example: slot "Av Lima,120" with address "Av Lima" gives tmp = that slot, and the number
        // field shows "120".
        int tmp = Buscardireccion(address);
        if (tmp == -1) {
            edtNumber.setText(number);
        } else {
            edtNumber.setText(stringArray2[tmp].substring(stringArray2[tmp].indexOf(",") + 1));
        }
    }

    /**
     * Compares the text before the first comma in each non-empty slot with direccion. The loop
     * does not break, so the last matching slot wins. The result is -1 when nothing matches,
     * including when every slot is empty.
     */
    public int Buscardireccion(String direccion) {
        int pos = -1;
        for (int i = 0; i <= 4; i++) {
            if (stringArray2[i].length() != 0) {
                if (stringArray2[i].substring(0, stringArray2[i].indexOf(",")).equals(direccion))
                    pos = i;
            }

        }
        return pos;
    }

    /**
     * A known address keeps its slot, and only its number is rewritten. A new one pushes slots 0
     * to 3 into 1 to 4, which drops the entry in slot 4. Only the preferences change, not
     * stringArray2, so the dropdown shows the change the next time initViews loads it.
     */
    public void guardarDireccion(String direccion, String number) {
        SharedPreferences prefs = getContext().getSharedPreferences("direcciones",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int pos = Buscardireccion(direccion);
        if (pos == -1) {
            // New address: shift the saved ones down and store it first
            for (int i = 4; i >= 1; i--) {
                Log.i("mydirec", "direcccion" + i);
                // Old values are read from the committed preferences, not the editor, so each slot
                // receives its predecessor's previous value whatever the loop order.
                editor.putString("direccion" + i, prefs.getString("direccion" + (i - 1), ""));
            }
            editor.putString("direccion" + 0, direccion + "," + number);
            editor.commit();
        } else {
            editor.putString("direccion" + pos, direccion + "," + number);
            editor.commit();
        }


    }

    /**
     * The picker receives the pickup coordinates; its answer arrives in onActivityResult under
     * CODE_RESPONSE.
     */
    public void showMap() {
        startActivityForResult(new Intent(this, PickLocationActivity.class)
                .putExtra("latitude", locationFrom.latitude).putExtra("longitude", locationFrom.longitude), CODE_RESPONSE);
    }

    private void initViews() {


        SharedPreferences prefs = getContext().getSharedPreferences("direcciones",
                Context.MODE_PRIVATE);


        // Missing keys read as "", so all five slots are non-null even on first use.
        for (int i = 0; i <= 4; i++) {

            String str = prefs.getString("direccion" + i, "");
            stringArray2[i] = str;

        }


        mEditSpinner2 = (EditSpinner) findViewById(R.id.edit_spinner);
        mEditSpinner2.setDropDownDrawable(getResources().
                getDrawable(R.drawable.spinner), 25, 25);
        mEditSpinner2.setDropDownDrawableSpacing(50);
        //Data Source
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, stringArray2);
        mEditSpinner2.setAdapter(adapter1);
        mEditSpinner2.setItemConverter(new EditSpinner.ItemConverter() {
            @Override
            public String convertItemToString(
                    Object item) {
                // An item equal to the last slot's text converts to "". Any other item shows its
                // full "address,number" text.
                if (item.toString().equals(stringArray2[stringArray2.length - 1])) {
                    return "";
                } else
                    return item.toString();


            }
        });

        mEditSpinner2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("mydirec", stringArray2[position]);
                // Empty slots are ignored. A filled slot is split at its first comma into the
                // address and number fields.
                if (stringArray2[position].length() != 0) {

                    mEditSpinner2.setText(stringArray2[position].substring(0, stringArray2[position].indexOf(",")));
                    edtNumber.setText(stringArray2[position].substring(stringArray2[position].indexOf(",") + 1));

                }


                // Choosing the last position also asks the input method to show the soft keyboard
                // for the spinner.
                if (position == stringArray2.length - 1) {
                    showSoftInputPanel(mEditSpinner2);
                }
            }
        });

        mEditSpinner2.setOnShowListener(new EditSpinner.OnShowListener() {
            @Override
            public void onShow() {
                hideSoftInputPanel();
            }
        });

        mEditSpinner2.selectItem(0);
    }

    private void hideSoftInputPanel() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void showSoftInputPanel(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Any text Integer.parseInt rejects gives defaultVal, e.g. "12a", "" or null.
     */
    public static int parseIntWithDefault(String number, int defaultVal) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CODE_RESPONSE is the destination picker. Its result carries the latitude, longitude and
        // address.
        if (requestCode == CODE_RESPONSE && resultCode == RESULT_OK) {
            locationTo = new LatLng(data.getExtras().getDouble("latitude"), data.getExtras().getDouble("longitude"));
            edtTo.setText(data.getExtras().getString("address"));
            // Haversine distance between destination and pickup, rounded to two places; e.g.
            // 3.14159 becomes 3.14 and is shown as "3.14 KM". The presenter gets it as a float,
            // and the price arrives later through setPrice.
            double distance = round(Haversine.calculateDistance(locationTo.latitude, locationTo.longitude, locationFrom.latitude, locationFrom.longitude), 2);
            edtDistance.setText(String.valueOf(distance) + " KM");
            presenter.validatePrice((float) distance);
            // The exact-price field is enabled only after a destination has been picked.
            edtExactPrice.setEnabled(true);
        }
    }

    /**
     * Scales by 10^places, rounds with Math.round and divides back. Example: 1.2367 with places 2
     * gives 123.67, then 124, then 1.24. A negative places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showMapChooser() {

    }

    /**
     * Writes the price text received through the listener into the price field.
     */
    @Override
    public void setPrice(String price) {
        edtPrice.setText(price);
    }

    @Override
    public void setErrorAddressEnd() {

    }

    @Override
    public void setErrorAddressStart() {

    }

    @Override
    public void setNoteError() {
    }

    @Override
    public Context getContext() {
        return PreRequestActivity.this;
    }
}
