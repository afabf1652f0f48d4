package app.product.ditec.torval_pasajero.ShareLocationDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareLocationDialogActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        User.saveEmail("ana@mail.com");
    }

    /**
     * Opens a new dialog, types the number and presses send; the caller waits for the outcome,
     * since the reply comes back from the server.
     */
    private ShareLocationDialogActivity send(String number) {
        ShareLocationDialogActivity dialog = Robolectric.setupActivity(ShareLocationDialogActivity.class);
        ((EditText) dialog.findViewById(R.id.edtShareNumber)).setText(number);
        dialog.findViewById(R.id.btnShareSend).performClick();
        return dialog;
    }

    @Test
    public void userSharesHisLocationWithAnotherUserAndStops() throws Exception {
        // Socket callbacks run on the client's own threads while the test thread reads the list,
        // so a thread-safe list is used.
        final List<String> seen = new CopyOnWriteArrayList<>();
        IO.Options options = new IO.Options();
        // forceNew gives this client its own connection, separate from the one the app under test
        // opens to the same URL.
        options.forceNew = true;
        Socket carla = IO.socket("http://localhost:3456", options);
        carla.on("ubicacioncompartida", args -> seen.add("compartida " + ((JSONObject) args[0]).optString("name")));
        carla.on("retirarubicacion", args -> seen.add("retirada " + ((JSONObject) args[0]).optString("email")));
        carla.connect();
        // The acknowledgement marks the sign-in as finished, so Carla is registered before Ana
        // shares.
        carla.emit("signin", "carla@mail.com", (Ack) args -> seen.add("signin"));
        StandIn.waitUntil(() -> seen.contains("signin"));

        final ShareLocationDialogActivity dialog = send("5290");
        SharedPreferences prefs = dialog.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        StandIn.waitUntil(() -> dialog.isFinishing() && seen.contains("compartida Ana Quispe"));
        assertTrue(prefs.getBoolean("shareLocation", false));

        // A second dialog instance is needed, since the first one is already finishing.
        final ShareLocationDialogActivity stop = Robolectric.setupActivity(ShareLocationDialogActivity.class);
        stop.findViewById(R.id.btnShareStop).performClick();
        StandIn.waitUntil(() -> stop.isFinishing() && seen.contains("retirada ana@mail.com"));
        assertFalse(prefs.getBoolean("shareLocation", true));
        carla.disconnect();
    }

    @Test
    public void unknownNumberOwnNumberAndOfflineEachShowTheirMessage() {
        final ShareLocationDialogActivity dialog = send("0000");
        StandIn.waitUntil(() -> dialog.getString(R.string.share_error_noexiste).equals(ShadowToast.getTextOfLatestToast()));
        // This number must give the sending-error toast rather than the not-found one.
        send("4821");
        StandIn.waitUntil(() -> dialog.getString(R.string.share_error_envio).equals(ShadowToast.getTextOfLatestToast()));
        // Removing the active network makes the dialog see the phone as offline.
        shadowOf((ConnectivityManager) dialog.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send("5290");
        // Checked without waiting, since this test expects the offline toast to appear without any
        // server round trip; the dialog must also stay open.
        assertEquals(dialog.getString(R.string.share_error_conexion), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
    }
}
