/*
 * Exercises the main map screen against StandIn, whose console plays the driver's side of a trip.
 * Public static helpers build the state step by step, each on top of the last: a signed-in user
 * with a GPS fix, a connected map, a PreRequest screen with a picked destination and its fare, and
 * a request accepted by a driver. The tests follow a trip to history, cancel and finish trips,
 * catch up a missed end by push, follow another user's shared location, cancel from the radar, and
 * check fares, saved addresses, request errors and messages to the driver.
 */
package app.product.ditec.torval_pasajero.Map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.Time;
import android.widget.EditText;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.History.HistoryActivity;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.MyIntentService;
import app.product.ditec.torval_pasajero.PreRequest.PreRequestActivity;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.RadarDialog.RadarDialogActivity;
import app.product.ditec.torval_pasajero.StandIn;
import app.product.ditec.torval_pasajero.UserDialog.UserDialogActivity;

import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Console payload naming the accepting driver, reused for the arrive, start and finish events.
     */
    public static final String DRIVER = "{\"driver\":\"carlos@taxi.com\"}";

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        signIn("ana@mail.com");
    }

    public static void signIn(String email) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The stored user is cleared before the email and verified flag are set, and location is
        // granted before the first fix, so a new map starts with both.
        User.clean();
        User.saveEmail(email);
        User.saveVerified(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first fix uses offset 0; later moves pass a positive offset so their time is newer.
        moveTo(-18.0066, -70.2463, 0);
    }

    /** The user's phone reports a position, later than the previous one by the given milliseconds. */
    static void moveTo(double latitude, double longitude, long later) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The fix's time is now plus the offset: a move with 60000 is stamped one minute after a
        // fix made at the same moment.
        here.setTime(System.currentTimeMillis() + later);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The map once it shows the street of the user's position and is connected. */
    public static MapActivity launchMap() throws Exception {
        // setup runs the whole start-up sequence through resume, so location and socket work can
        // start at once.
        final MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Signed in on the server too, so that what is pushed to the user reaches this map.
        StandIn.waitUntil(() -> map.txtAddress.getText().toString().startsWith("Av.")
                && map.txtState.getText().toString().equals("Conectado")
                && ShadowLog.getLogsForTag("MI_signin").stream().anyMatch(log -> log.msg.equals("OK")));
        return map;
    }

    /** PreRequest opened from the map, with a destination picked on the map and its fare. */
    public static PreRequestActivity preRequest(MapActivity map) throws Exception {
        map.findViewById(R.id.btnCallTaxi).performClick();
        // Robolectric records started screens without launching them, so each step waits for the
        // screen the previous one started and builds it from that intent.
        final PreRequestActivity pre = Robolectric.buildActivity(PreRequestActivity.class, started(map, PreRequestActivity.class)).setup().get();
        pre.findViewById(R.id.btnShowMap).performClick();
        Intent pick = started(pre, PickLocationActivity.class);
        final PickLocationActivity picker = Robolectric.buildActivity(PickLocationActivity.class, pick).setup().get();
        picker.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-18.0300, -70.2600), 15));
        picker.findViewById(R.id.btnPickAccept).performClick();
        StandIn.waitUntil(picker::isFinishing);
        // The picker's result is handed to PreRequest by hand, since Robolectric does not route
        // results between activities.
        shadowOf(pre).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // A filled price field marks that the fare for the picked destination has arrived.
        StandIn.waitUntil(() -> text(pre, R.id.edtPrice).length() > 0);
        return pre;
    }

    public static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Sends the plain request and lets the driver accept it from the console: the driver panel shows. */
    public static MapActivity acceptedTrip() throws Exception {
        final MapActivity map = launchMap();
        preRequest(map).findViewById(R.id.btnSendRequest).performClick();
        Intent radarIntent = started(map, RadarDialogActivity.class);
        final RadarDialogActivity radar = Robolectric.buildActivity(RadarDialogActivity.class, radarIntent).setup().get();
        // The accept names the request by Request.loadId, which already holds the new request's id
        // once the radar has been started.
        StandIn.console("accept", "{\"ide\":\"" + Request.loadId() + "\",\"driver\":\"carlos@taxi.com\"}");
        StandIn.waitUntil(radar::isFinishing);
        // Radar ends with RESULT_FIRST_USER when a driver accepts, and that result is passed to
        // the map by hand; a cancel ends with RESULT_OK instead.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(radar).getResultCode());
        shadowOf(map).receiveResult(radarIntent, Activity.RESULT_FIRST_USER, new Intent());
        return map;
    }

    /** Waits until activity starts an activity of class started, and returns its intent. */
    public static Intent started(Activity activity, Class<?> started) {
        // A one-element array lets the lambda store the found intent, since locals captured by a
        // lambda must be effectively final.
        final Intent[] found = new Intent[1];
        StandIn.waitUntil(() -> {
            // Each pass consumes started-for-result intents until one of the wanted class turns
            // up; intents of other classes are dropped for good, so a later call cannot find them.
            for (ShadowActivity.IntentForResult next; found[0] == null
                    && (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(started.getName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String latestDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no alert dialog exists yet, so waits that compare titles do
        // not throw.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void tripFromRequestToHistory() throws Exception {
        Robolectric.buildActivity(MapActivity.class).setup().destroy(); // a map closed before, as on signing out
        final MapActivity map = acceptedTrip();
        assertTrue(map.getTitle().toString().startsWith("Esperando a : Carlos"));
        assertEquals("Yaris Toyota", map.txtModel.getText().toString());
        // Acceptance also opens UserDialogActivity with the driver's plate and email as extras.
        Intent userDialog = started(map, UserDialogActivity.class);
        assertEquals("Z1A-123", userDialog.getStringExtra("autoplate"));
        assertEquals("carlos@taxi.com", userDialog.getStringExtra("email"));
        map.btnCallTaxiDriver.performClick();
        assertEquals("tel:952111222", shadowOf(map).getNextStartedActivity().getDataString());

        // A driver position away from the user's fix must add the taxi marker and a distance of
        // the form 0.ddd KM.
        StandIn.console("position", "{\"driver\":\"carlos@taxi.com\",\"latitude\":-18.0105,\"longitude\":-70.25,\"bearing\":90}");
        StandIn.waitUntil(() -> map.taxiMarker != null);
        assertEquals(-18.0105, map.taxiMarker.getPosition().latitude, 1e-6);
        assertTrue(map.txtDistance.getText().toString().matches("0\\.\\d{3} KM"));
        // Moving the driver onto the user's own fix brings the distance down to 0.000 KM.
        StandIn.console("position", "{\"driver\":\"carlos@taxi.com\",\"latitude\":-18.0066,\"longitude\":-70.2463,\"bearing\":90}");
        StandIn.waitUntil(() -> map.txtDistance.getText().toString().equals("0.000 KM"));
        // arrive, start and finish are each checked by what the map shows: the near dialog, the
        // button turning into Finalizar, then the button back to its cancel text with traveling
        // cleared.
        StandIn.console("arrive", DRIVER);
        StandIn.waitUntil(() -> latestDialogTitle().equals(map.getString(R.string.map_near_title)));
        StandIn.console("start", DRIVER);
        StandIn.waitUntil(() -> map.btnCancelTaxi.getText().toString().equals("Finalizar"));
        StandIn.console("finish", DRIVER);
        StandIn.waitUntil(() -> map.btnCancelTaxi.getText().toString().equals("CANCELAR TAXI"));
        assertFalse(map.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getBoolean("traveling", true));

        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // getmRequest takes a month counted from 1 while Time.month counts from 0: in March month
        // is 2 and 3 is passed.
        List<Request> trips = HistoryActivity.getmRequest(now.month + 1);
        assertEquals(1, trips.size());
        assertTrue(trips.get(0).getTaxiDriver().getName().startsWith("Carlos"));
        // The plain request stores this text as the trip's price, not the fare shown on
        // PreRequest.
        assertEquals("Acordado con Conductor", trips.get(0).getPrecio());
        assertTrue(trips.get(0).getAddress().startsWith("Av."));
    }

    @Test
    public void userCancelsTheTaxiAndFinishesATrip() throws Exception {
        final MapActivity map = acceptedTrip();
        map.btnCancelTaxi.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> map.getString(R.string.map_success_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // state reads the last request listed by the console, here the one just cancelled.
        assertEquals("cancelled", state());
        assertTrue(map.btnCallTaxi.isEnabled());

        final MapActivity trip = acceptedTrip();
        StandIn.console("start", DRIVER);
        StandIn.waitUntil(() -> trip.btnCancelTaxi.getText().toString().equals("Finalizar"));
        // Once the trip has started, the same button finishes it instead of cancelling.
        trip.btnCancelTaxi.performClick();
        StandIn.waitUntil(() -> trip.getString(R.string.map_success_finish).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("finished", state());
    }

    @Test
    public void pushMessageCatchesUpWithAMissedEnd() throws Exception {
        MapActivity map = acceptedTrip();
        // With the socket down the finish event cannot reach the map over it, so the end must come
        // through the push path.
        App.getSocket().disconnect();
        StandIn.console("finish", DRIVER);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Taxi").putExtra("message", "Fin del viaje");
        // The push intent is handed straight to the service through startCommand, without a
        // broadcast.
        Robolectric.buildService(MyIntentService.class, push).create().startCommand(0, 1);
        // The button text and the hidden parameters panel together show the map has left the trip;
        // the trip is then in this month's history.
        StandIn.waitUntil(() -> map.btnCancelTaxi.getText().toString().equals("CANCELAR TAXI") && !map.layoutParameters.isShown());
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        assertEquals(1, HistoryActivity.getmRequest(now.month + 1).size());
    }

    @Test
    public void locationSharedWithTheUserIsFollowedOnHisMap() throws Exception {
        // Signed in as a second user, so the sharing user can connect on a socket of its own.
        signIn("carla@mail.com");
        final MapActivity map = launchMap();
        IO.Options options = new IO.Options();
        // forceNew makes IO.socket open a new connection instead of reusing a cached one, so both
        // users can be signed in at once.
        options.forceNew = true;
        Socket ana = IO.socket("http://localhost:3456", options).connect();
        // enviarubicacion is emitted from the signin ack, so the server knows the sender before
        // the share request goes out.
        ana.emit("signin", "ana@mail.com", (Ack) ok -> ana.emit("enviarubicacion", json("{\"email\":\"ana@mail.com\",\"message\":\"5290\"}")));
        StandIn.waitUntil(() -> latestDialogTitle().equals(map.getString(R.string.map_share_title)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A position is emitted on every pass, so one sent before the map starts following is not
        // the only one.
        StandIn.waitUntil(() -> {
            ana.emit("compartirubicacion", json("{\"email\":\"ana@mail.com\",\"latitude\":-18.01,\"longitude\":-70.25}"));
            return map.shareMarkers.containsKey("ana@mail.com");
        });
        assertEquals(-70.25, map.shareMarkers.get("ana@mail.com").getPosition().longitude, 1e-6);
        ana.emit("finalizarenviarubicacion", json("{\"email\":\"ana@mail.com\"}"));
        StandIn.waitUntil(() -> map.shareMarkers.isEmpty());
        ana.disconnect();
    }

    /**
     * Turns the checked JSONException into an unchecked one so the helper can be used inside
     * lambdas and Ack callbacks.
     */
    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Test
    public void radarCancelReturnsToTheMap() throws Exception {
        MapActivity map = launchMap();
        preRequest(map).findViewById(R.id.btnSendRequest).performClick();
        Intent radarIntent = started(map, RadarDialogActivity.class);
        ActivityController<RadarDialogActivity> controller = Robolectric.buildActivity(RadarDialogActivity.class, radarIntent).setup();
        final RadarDialogActivity radar = controller.get();
        radar.findViewById(R.id.btnCancelRequest).performClick();
        StandIn.waitUntil(radar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(radar).getResultCode());
        assertEquals("cancelled", state());
        // Logs are cleared just before destroy, so the checks below see only what happens after
        // it.
        ShadowLog.clear();
        controller.destroy();
        // Three seconds of main-looper time let delayed work posted by the radar run; afterwards
        // no accept listener may remain and nothing may be logged under Signin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(App.getSocket().listeners("accept").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Signin").isEmpty());
        shadowOf(map).receiveResult(radarIntent, Activity.RESULT_OK, new Intent());
        assertTrue(map.btnCallTaxi.isEnabled());
        assertEquals("Conectado", map.txtState.getText().toString());
    }

    static String state() throws Exception {
        // Reads every request from the console and returns the state of the last one; an empty
        // list would make getJSONObject(-1) throw.
        org.json.JSONArray requests = new JSONObject(StandIn.get("console/requests?state=all")).getJSONArray("requests");
        return requests.getJSONObject(requests.length() - 1).getString("state");
    }

    @Test
    public void fareAndSavedAddresses() throws Exception {
        MapActivity map = launchMap();
        // A fix one minute newer, at a new spot, must change the shown address.
        moveTo(-18.0010, -70.2600, 60000);
        StandIn.waitUntil(() -> map.txtAddress.getText().toString().startsWith("Av. Industrial"));
        PreRequestActivity pre = preRequest(map);
        String km = text(pre, R.id.edtDistance);
        double distance = Double.parseDouble(km.replace(" KM", ""));
        // The expected cost per kilometre is asked from the server for the current time, formatted
        // HH:mm:ss.
        double cost = new org.json.JSONArray(StandIn.post("costxdistance", "{\"hours\":\"" +
                new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()) + "\"}")).getJSONObject(0).getDouble("cost");
        // The price is the cost per kilometre times the whole kilometres plus 4.0: with 2.7 KM and
        // a cost of 1.5 it is 1.5 times 2 plus 4.0, which is 7.0, printed by String.valueOf as the
        // field shows it.
        assertEquals(String.valueOf(cost * (int) Math.floor(distance) + 4.0), text(pre, R.id.edtPrice));

        ((EditText) pre.findViewById(R.id.edtNumber)).setText("123");
        // Sending with number 123 stores it, so the next PreRequest opens with the same number.
        pre.findViewById(R.id.btnSendRequest).performClick();
        String address = map.txtAddress.getText().toString();
        map.navigateToPreRequest();
        PreRequestActivity again = Robolectric.buildActivity(PreRequestActivity.class, started(map, PreRequestActivity.class)).setup().get();
        assertEquals("123", text(again, R.id.edtNumber));
        // Saved addresses are stored as "address,number", newest in direccion0 and older ones
        // pushed down; after two saves direccion2 is still empty.
        again.guardarDireccion(address, "125");
        again.guardarDireccion("Calle Zela", "300");
        assertEquals("Calle Zela,300", again.getSharedPreferences("direcciones", Context.MODE_PRIVATE).getString("direccion0", ""));
        assertEquals(address + ",125", again.getSharedPreferences("direcciones", Context.MODE_PRIVATE).getString("direccion1", ""));
        assertEquals("", again.getSharedPreferences("direcciones", Context.MODE_PRIVATE).getString("direccion2", ""));

        again.findViewById(R.id.btnShowMap).performClick();
        Intent pick = started(again, PickLocationActivity.class);
        // The network is removed after the picker started but before its result arrives, so
        // handling the picked destination runs into the offline toast.
        shadowOf((ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("latitude", -18.03).putExtra("longitude", -70.26).putExtra("address", "Av. Pinto"));
        assertEquals("Hay problemas con tu conexion", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestErrors() throws Exception {
        final MapActivity map = launchMap();
        // callTaxi is called statically on MapActivity; with an empty address, its second
        // argument, the not-found message shows.
        MapActivity.callTaxi("", "", "", "", "", "", "Cualquiera", "Cualquiera");
        assertEquals(map.getString(R.string.map_address_not_found), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // A location of 0,0 is refused even with an address; the real fix is put back right after
        // for the cases below.
        map.presenter.setMyCurrentLocation(0.0, 0.0);
        MapActivity.callTaxi("", "Av. Bolognesi", "1", "", "", "", "Cualquiera", "Cualquiera");
        assertEquals(map.getString(R.string.map_location_error), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        map.presenter.setMyCurrentLocation(-18.0066, -70.2463);

        // For this account the call fails on the server, so the message comes only after a round
        // trip, hence the wait.
        User.saveEmail("pedro@mail.com");
        MapActivity.callTaxi("", "Av. Bolognesi", "1", "", "", "", "Cualquiera", "Cualquiera");
        StandIn.waitUntil(() -> map.getString(R.string.map_fail_call).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // An unverified account is stopped at once, with no wait, by the disabled-account message.
        User.saveVerified(false);
        User.saveEmail("luis@mail.com");
        MapActivity.callTaxi("", "Av. Bolognesi", "1", "", "", "", "Cualquiera", "Cualquiera");
        assertEquals(map.getString(R.string.map_disable_account), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        User.saveVerified(true);
        // Offline, the connection dialog shows and the call button stays enabled for another try.
        shadowOf((ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MapActivity.callTaxi("", "Av. Bolognesi", "1", "", "", "", "Cualquiera", "Cualquiera");
        assertEquals(map.getString(R.string.dialog_conection_title), latestDialogTitle());
        assertTrue(map.btnCallTaxi.isEnabled());
    }

    @Test
    public void messageToTheDriver() throws Exception {
        final MapActivity map = acceptedTrip();
        map.edtMessage.setText("Estoy en la puerta");
        map.findViewById(R.id.btnSendMessage).performClick();
        // The console lists messages per driver; the wait ends once the typed text is among them.
        StandIn.waitUntil(() -> StandIn.get("console/messages?driver=carlos@taxi.com").contains("Estoy en la puerta"));

        map.presenter.validateRecepcionMensaje("");
        StandIn.waitUntil(() -> map.getString(R.string.map_failed_send).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        shadowOf((ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        map.presenter.validateRecepcionMensaje("Hola");
        assertEquals(map.getString(R.string.dialog_INTERNET_error), latestDialogTitle());
    }
}
