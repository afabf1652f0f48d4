/*
 * Screen listing drivers' offers for a pending ride request, with a price the passenger can step
 * up or down and resend. The PeticionView methods edit the offer list in place, and updateList
 * then redraws it on the UI thread. Raise, cancel, accept and reject all pass through
 * PeticionPresenter, and onDestroy tells it to stop its socket work before releasing the offer
 * sound.
 */
package app.product.ditec.torval_pasajero.Peticion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.product.ditec.torval_pasajero.Model.Oferta;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PeticionActivity extends AppCompatActivity implements PeticionView {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MiAdaptador adaptador;
    PeticionPresenter presenter;
    /**
     * The adapter is built on this same list, so edits made through the view methods appear after
     * updateList without handing the adapter a new list.
     */
    ArrayList<Oferta> listoferta = new ArrayList<>();
    TextView txtValorOferta;
    MediaPlayer mpnewoferta;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peticion);
        presenter = new PeticionPresenterImpl(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adaptador = new MiAdaptador(PeticionActivity.this, listoferta);
        recyclerView.setAdapter(adaptador);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        txtValorOferta = (TextView) findViewById(R.id.txtValorOferta);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a String "price", which seeds the editable price.
        txtValorOferta.setText((String) extras.get("price"));
        mpnewoferta = MediaPlayer.create(this, Uri.parse("android.resource://" + this.getPackageName() + "/" +R.raw.bell));
    }

    @Override
    protected void onDestroy() {
        presenter.desactiveSocket();
        mpnewoferta.release();
        super.onDestroy();
    }

    // Back navigation is disabled while offers are pending
    @Override
    public void onBackPressed() {
    }


    @Override
    public ArrayList<Oferta> getLista() {
        return listoferta;
    }


    /**
     * Changes only the backing list, like updateNotification and deleteNotification; the caller
     * must then call updateList for the RecyclerView to show it.
     */
    @Override
    public void addNewNotification(Oferta oferta) {
        listoferta.add(oferta);
    }

    @Override
    public void updateNotification(int position, Oferta oferta) {
        listoferta.set(position, oferta);
    }

    @Override
    public void reproducirnewoferta() {
        mpnewoferta.start();
    }

    @Override
    public void updateList() {
        // notifyDataSetChanged must run on the UI thread, and this method may be called from other
        // threads, so the work is posted through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getLvNotificationAdapter().notifyDataSetChanged();
                recyclerView.invalidate();
                recyclerView.refreshDrawableState();
            }
        });

    }


    @Override
    public void deleteNotification(int position) {
        listoferta.remove(position);
    }


    public MiAdaptador getLvNotificationAdapter() {
        return adaptador;
    }


    public void salirahora(View view) {
        presenter.cancelar();
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void aumentar(View view) {
        // Builds the price raise from the displayed value, the original request's extras and the
        // Request values stored locally; price and exactprice both carry the current text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price", txtValorOferta.getText().toString());
            jsonObject.put("note", (String) getIntent().getExtras().get("note"));
            jsonObject.put("email", (String) getIntent().getExtras().get("email"));
            jsonObject.put("latitude", getIntent().getExtras().get("latitude").toString());
            jsonObject.put("longitude", getIntent().getExtras().get("longitude").toString());
            jsonObject.put("latitudeB", Request.loadLatitudeB());
            jsonObject.put("longitudeB", Request.loadLongitudeB());
            jsonObject.put("to", (String) getIntent().getExtras().get("to"));
            jsonObject.put("exactprice", txtValorOferta.getText().toString());
            jsonObject.put("address", (String) getIntent().getExtras().get("address"));
            jsonObject.put("tipomovil", (String) getIntent().getExtras().get("tipomovil"));
            jsonObject.put("id", Request.loadId());
        } catch (JSONException e) {
            Log.e("VSR_JSONException", e.toString());
        }
        presenter.aumentar(jsonObject);
    }

    public void Decrementar(View view) {
        // Steps down by 0.5 with no lower bound, and the text must parse as a double. For example,
        // "10" parses to 10.0, becomes 9.5 and shows "9.5", while "0.5" becomes "0.0" and then
        // "-0.5".
        Double valor = Double.parseDouble(txtValorOferta.getText().toString());
        valor -= 0.5;
        txtValorOferta.setText(String.valueOf(valor));
    }

    /**
     * Steps up by 0.5; because 0.5 is exact in binary, repeated steps do not drift, so "9.5" gives
     * "10.0" after one press.
     */
    public void Incrementar(View view) {
        Double valor = Double.parseDouble(txtValorOferta.getText().toString());
        valor += 0.5;
        txtValorOferta.setText(String.valueOf(valor));
    }

    @Override
    public void salir() {
        presenter.cancelar();
        finish();
    }

    @Override
    public void aceptaroferta(String email_driver, String email_user, String ide, Oferta oferta) {
        presenter.aceptaroferta(email_driver, email_user, ide, oferta);

        Intent returnIntent = new Intent();
        // Result code 3 with an empty intent marks this finish as an accepted offer for the
        // activity that started this one.
        setResult(3,returnIntent);
        finish();
    }

    @Override
    public void rechazaroferta(String socket_driver) {
        presenter.rechazaroferta(socket_driver);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches outside the decor view's rectangle are consumed here and never dispatched, so
        // tapping outside this screen does nothing.
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
