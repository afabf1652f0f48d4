/*
 * Opens the driver page from a view link whose path carries a driver id, and checks it against the
 * same record read straight from StandIn, so no expected driver values are written into the test.
 * The page must show name, plate and model, make the photo visible, and turn a tap on the call
 * button into a dial intent for the driver's phone.
 */
package app.product.ditec.torval_pasajero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DLinkConductorActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void linkShowsDriverCardAndCallsHim() throws Exception {
        JSONObject driver = new JSONObject(StandIn.get("conductor/c1a2b3"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:3456/conductor/c1a2b3"));
        DLinkConductorActivity activity = Robolectric.buildActivity(DLinkConductorActivity.class, link).setup().get();
        // A filled name means the activity's own request has answered.
        StandIn.waitUntil(() -> activity.txtnombre.getText().length() > 0);
        assertEquals(driver.getString("first_name") + " " + driver.getString("last_name"), activity.txtnombre.getText().toString());
        assertEquals(driver.getString("autoplate"), activity.txtplaca.getText().toString());
        assertEquals(driver.getString("car_model"), activity.txtmarca.getText().toString());
        StandIn.waitUntil(() -> { // the photo's load ends, and its answer comes now, not in a later test
            // Each round moves the main looper's clock on by 250 ms so that delayed work posted
            // while loading the photo can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return activity.imgTaxiDriver.getVisibility() == View.VISIBLE;
        });

        activity.btnCallTaxiDriver.performClick();
        // ACTION_DIAL opens the dialer with the number filled in and, unlike ACTION_CALL, needs no
        // call permission.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + driver.getString("phone"), dial.getDataString());
    }
}
