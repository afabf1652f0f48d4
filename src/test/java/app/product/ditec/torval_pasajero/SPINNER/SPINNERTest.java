/*
 * Checks that the SPINNER activity fills its country spinner from the server's "Mundo" list and
 * that selecting a country fills the city spinner. The expected cities are that country's "Ciudad"
 * string split on commas. StandIn.start must run first so the local server is up and reset to its
 * seed data.
 */
package app.product.ditec.torval_pasajero.SPINNER;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPINNERTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void pickingACountryFillsItsCities() throws Exception {
        // Uses position 1 because position 0 is already selected after setup, so setSelection(1)
        // is a real change of selection.
        JSONObject second = new JSONObject(StandIn.get("world")).getJSONArray("Mundo").getJSONObject(1);
        SPINNER activity = Robolectric.buildActivity(SPINNER.class).setup().get();
        Spinner countries = activity.findViewById(R.id.my_spinner);
        // The list comes from the server, so the adapter may still be null right after setup;
        // waitUntil runs the main looper until it is set.
        StandIn.waitUntil(() -> countries.getAdapter() != null);
        assertEquals(second.getString("Pais"), countries.getAdapter().getItem(1));

        countries.setSelection(1);
        Spinner cities = activity.findViewById(R.id.ciuda);
        String[] expected = second.getString("Ciudad").split(",");
        // Checks the count and the first city; for a "Ciudad" of "Tacna,Lima" the city adapter
        // must hold 2 items starting with "Tacna". The split does not trim, so spaces after commas
        // stay part of each name.
        StandIn.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == expected.length
                && cities.getAdapter().getItem(0).equals(expected[0]));
    }
}
