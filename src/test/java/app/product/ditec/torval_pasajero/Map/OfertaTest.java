/*
 * Drives the passenger offer screen end to end. setUp signs in, launches the map, sends a request
 * from it and opens PeticionActivity with the intent the map started. It then pushes two driver
 * offers through the StandIn console and waits until both rows are listed. Each test acts on those
 * rows and checks the screens as well as the request record read back from the console. The fields
 * are filled in setUp in that order, and offer reads the request id from Request.loadId(), so it
 * is called only after the request has been sent.
 */
package app.product.ditec.torval_pasajero.Map;

import android.content.Intent;
import android.text.format.Time;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.History.HistoryActivity;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.Peticion.PeticionActivity;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static app.product.ditec.torval_pasajero.Map.MapActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfertaTest {
    MapActivity map;
    Intent peticionIntent;
    ActivityController<PeticionActivity> controller;
    PeticionActivity peticion;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        MapActivityTest.signIn("ana@mail.com");
        map = MapActivityTest.launchMap();
        // Sending the request makes the map start PeticionActivity; started then picks that intent
        // so the next screen is built exactly as the map asked for it.
        MapActivityTest.preRequest(map).findViewById(R.id.btnSendRequestPeticion).performClick();
        peticionIntent = started(map, PeticionActivity.class);
        controller = Robolectric.buildActivity(PeticionActivity.class, peticionIntent).setup();
        peticion = controller.get();
        offer("carlos@taxi.com", "12");
        offer("maria@taxi.com", "10");
        // Two rows mean each driver's offer arrived as its own entry.
        StandIn.waitUntil(() -> peticion.getLista().size() == 2);
    }

    /**
     * The JSON is built by concatenation with no escaping, so driver and price must not contain
     * quotes or backslashes.
     */
    void offer(String driver, String precio) {
        StandIn.console("offer", "{\"ide\":\"" + Request.loadId() + "\",\"driver\":\"" + driver + "\",\"precio\":\"" + precio + "\"}");
    }

    /**
     * findViewHolderForAdapterPosition returns null until the list has laid out its children, so
     * measuring and laying it out at a full-screen size first keeps the row lookup from throwing.
     */
    void click(int position, int button) {
        RecyclerView list = peticion.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    /**
     * Returns the first request the console lists with state=all, which in these tests is the one
     * sent in setUp.
     */
    static JSONObject request() throws Exception {
        return new JSONObject(StandIn.get("console/requests?state=all")).getJSONArray("requests").getJSONObject(0);
    }

    @Test
    public void acceptedOfferRunsAsATrip() throws Exception {
        // A second offer from the same driver must replace its row rather than add one: row 0
        // changes to 11 and the count stays at 2.
        offer("carlos@taxi.com", "11");
        StandIn.waitUntil(() -> peticion.getLista().get(0).getPrecio().equals("11"));
        assertEquals(2, peticion.getLista().size());
        click(0, R.id.btnAceptarOferta);
        // Accepting finishes with result code 3, and the map only sees it once the test hands that
        // result over with receiveResult.
        assertEquals(3, shadowOf(peticion).getResultCode());
        StandIn.waitUntil(() -> request().getString("state").equals("accepted"));
        shadowOf(map).receiveResult(peticionIntent, 3, new Intent());
        assertTrue(map.getTitle().toString().startsWith("Esperando a : Carlos"));
        assertEquals("11", map.txtPrecio.getText().toString());
        assertFalse(map.btnCallTaxi.isEnabled());

        StandIn.console("position", "{\"driver\":\"carlos@taxi.com\",\"latitude\":-18.0105,\"longitude\":-70.25,\"bearing\":0}");
        StandIn.waitUntil(() -> map.taxiMarker != null);
        StandIn.console("finish", MapActivityTest.DRIVER);
        // Time.month counts from zero, so in March it holds 2 and month becomes 3, the value the
        // history lookup is keyed by.
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        int month = now.month + 1;
        StandIn.waitUntil(() -> HistoryActivity.getmRequest(month).size() == 1);
        assertEquals("11", HistoryActivity.getmRequest(month).get(0).getPrecio());
    }

    @Test
    public void withdrawRejectResendAndLeave() throws Exception {
        // Withdrawing maria's offer must drop her row and leave only carlos.
        StandIn.console("withdraw", "{\"ide\":\"" + Request.loadId() + "\",\"driver\":\"maria@taxi.com\"}");
        StandIn.waitUntil(() -> peticion.getLista().size() == 1);

        // The row disappears locally at once, while the removal on the server is waited for
        // separately.
        click(0, R.id.btnRechazarOferta);
        assertEquals(0, peticion.getLista().size());
        StandIn.waitUntil(() -> request().getJSONObject("offers").length() == 0);

        TextView valor = peticion.findViewById(R.id.txtValorOferta);
        String price = valor.getText().toString();
        // Two raises and one lowering net one step. The check shows each step is 0.5, so a price
        // of "10.0" becomes "10.5". The text must match Java's String.valueOf formatting of a
        // double.
        peticion.findViewById(R.id.btnIncrementar).performClick();
        peticion.findViewById(R.id.btnIncrementar).performClick();
        peticion.findViewById(R.id.btnDecrementar).performClick();
        assertEquals(String.valueOf(Double.parseDouble(price) + 0.5), valor.getText().toString());
        peticion.findViewById(R.id.btnAumentar).performClick();
        StandIn.waitUntil(() -> request().getString("price").equals(valor.getText().toString()));

        peticion.findViewById(R.id.btnSalirahora).performClick();
        assertTrue(peticion.isFinishing());
        StandIn.waitUntil(() -> request().getString("state").equals("cancelled"));
        // Destroying the screen must remove its "propuestataxista" socket listener.
        controller.destroy();
        assertTrue(App.getSocket().listeners("propuestataxista").isEmpty());
    }
}
