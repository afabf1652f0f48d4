/*
 * Saves a trip through the map presenter and opens the history screen to find it on the current
 * month's page. The map view is a dynamic proxy, so the presenter runs without a map screen; the
 * trip's driver, address, request type and price are stored in the model classes first, and the
 * one row in that month's list is read back.
 */
package app.product.ditec.torval_pasajero.History;

import static org.junit.Assert.assertEquals;

import android.text.format.Time;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.Map.MapPresenterImpl;
import app.product.ditec.torval_pasajero.Map.MapView;
import app.product.ditec.torval_pasajero.Model.Oferta;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.Model.TaxiDriver;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void savedTripShowsUnderCurrentMonth() {
        // The map screen's presenter saves the trip; its view only has to hand out a context.
        MapView map = (MapView) Proxy.newProxyInstance(MapView.class.getClassLoader(), new Class<?>[]{MapView.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? RuntimeEnvironment.getApplication()
                        : method.getReturnType() == boolean.class ? false : null);
        TaxiDriver.saveName("Luis");
        Request.saveAddress("Av. Arequipa 123");
        Oferta.savetipopeticion("oferta");
        Oferta.savePrecio("12.5");
        // The proxy answers false for any boolean method and null for everything else but
        // getContext; a presenter call to a method returning another primitive, such as int, would
        // throw when null is unboxed.
        new MapPresenterImpl(map).saveRequest();

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // Time.month counts from 0, so it matches the pager index of the month's page.
        assertEquals(now.month, activity.viewPager.getCurrentItem());
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        // Each month's list has the id lv plus the month's English name, looked up by name at run
        // time: lvMarch for month 2.
        ListView list = activity.findViewById(activity.getResources().getIdentifier("lv" + months[now.month], "id", activity.getPackageName()));
        // Exactly one row, the trip saved above.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Av. Arequipa 123", ((TextView) row.findViewById(R.id.txtAddressHistory)).getText().toString());
        assertEquals("Conductor: Luis", ((TextView) row.findViewById(R.id.txtDriverHistory)).getText().toString());
        assertEquals("Precio: 12.5", ((TextView) row.findViewById(R.id.txtPrecioHistory)).getText().toString());
    }
}
