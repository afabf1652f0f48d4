package app.product.ditec.torval_pasajero.Star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.RatingBar;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StarActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        User.saveEmail("ana@mail.com");
    }

    /**
     * Builds the screen with the driver's email in the "email_driver" extra, sets the stars and a
     * fixed comment, and presses send.
     */
    private StarActivity rate(String driver, float stars) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarActivity.class).putExtra("email_driver", driver);
        StarActivity star = Robolectric.buildActivity(StarActivity.class, intent).setup().get();
        ((RatingBar) star.findViewById(R.id.ratingStar)).setRating(stars);
        ((EditText) star.findViewById(R.id.edtStarComment)).setText("Muy amable");
        star.findViewById(R.id.btnStarSend).performClick();
        return star;
    }

    @Test
    public void ratingAFinishedTripIsSaved() throws Exception {
        // A one-element array, so the acknowledgement lambda can store the trip id.
        final String[] ide = {null};
        // forceNew keeps this client's connection apart from any the app opens to the same server.
        Socket socket = IO.socket("http://localhost:3456", new IO.Options() {{ forceNew = true; }}).connect();
        socket.emit("request", new JSONObject().put("email", "ana@mail.com").put("latitude", -18.0066).put("longitude", -70.2463),
                (Ack) args -> ide[0] = (String) args[1]);
        StandIn.waitUntil(() -> ide[0] != null);
        socket.disconnect();
        StandIn.console("accept", "{\"ide\":\"" + ide[0] + "\",\"driver\":\"carlos@taxi.com\"}");
        StandIn.console("finish", "{\"driver\":\"carlos@taxi.com\"}");

        final StarActivity star = rate("carlos@taxi.com", 4);
        StandIn.waitUntil(star::isFinishing);
        assertEquals(star.getString(R.string.star_enviada), ShadowToast.getTextOfLatestToast());
        // Takes the first saved rating; setUp resets the server, so it is the one just sent.
        JSONObject saved = StandIn.console("ratings", "{}").getJSONArray("ratings").getJSONObject(0);
        assertEquals("carlos@taxi.com 4 Muy amable", saved.getString("email_driver") + " " + saved.getInt("rate") + " " + saved.getString("comment"));
    }

    @Test
    public void noTripNoStarsAndOfflineEachShowTheirMessage() {
        final StarActivity star = rate("maria@taxi.com", 3);
        StandIn.waitUntil(() -> star.getString(R.string.star_error_envio).equals(ShadowToast.getTextOfLatestToast()));
        // Zero stars must give the star_error toast instead.
        rate("maria@taxi.com", 0);
        StandIn.waitUntil(() -> star.getString(R.string.star_error).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf((ConnectivityManager) star.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        rate("maria@taxi.com", 5);
        // Checked without waiting, since this test expects the offline toast to come without a
        // server round trip and the screen to stay open.
        assertEquals(star.getString(R.string.star_error_conexion), ShadowToast.getTextOfLatestToast());
        assertFalse(star.isFinishing());
    }
}
