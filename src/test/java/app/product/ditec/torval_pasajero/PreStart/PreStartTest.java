/*
 * Checks that opening the Publicidad start screen sends the signed-in user's stored GCM token to
 * the server. The user record is read back through the StandIn console.
 */
package app.product.ditec.torval_pasajero.PreStart;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Publicidad.Publicidad;
import app.product.ditec.torval_pasajero.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreStartTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void startScreenSendsTheStoredTokenOfTheSignedInUser() {
        User.saveEmail("ana@mail.com");
        User.saveGCM("token-ana-1");
        Robolectric.setupActivity(Publicidad.class);
        // The test polls the console's user record until its gcm field holds the saved token,
        // instead of checking it once.
        StandIn.waitUntil(() -> StandIn.get("console/user?email=ana@mail.com").contains("\"gcm\":\"token-ana-1\""));
    }
}
