/*
 * Registers the map screen for position updates from the GPS and network providers, and at once
 * hands it the last known fix. The MapView passed in must also implement LocationListener. connect
 * registers only while its flag is false; disconnect only clears the flag, and it is
 * stopLocationUpdates that unregisters the listener.
 */
package app.product.ditec.torval_pasajero.Map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The map's source of position fixes: the framework's LocationManager, which reports each fix to
 * the map screen (a LocationListener) while connected.
 */
public class MapRequestLocation {

    /**
     * Minimum time between updates, in milliseconds; with a minimum distance of 0, any move counts
     * once the interval has passed.
     */
    private static final long INTERVAL = 5000;
    private MapView mapView;
    private LocationManager locationManager;
    private boolean connected;

    public MapRequestLocation(MapView mapView) {
        this.mapView = mapView;
        locationManager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void connect() {
        if (!connected) {
            LocationListener listener = (LocationListener) mapView;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Providers missing on the device are skipped, so no update request is made for
                // them.
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, INTERVAL, 0, listener);
                }
            }
            connected = true;
            // The last fix is delivered at once so the map can show a position before the first
            // update; GPS is preferred, then network, and nothing is sent when both are null.
            Location last = getLastLocation();
            if (last != null) {
                listener.onLocationChanged(last);
            }
        }
    }

    public boolean verifyAAPIClient() {
        return connected;
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates((LocationListener) mapView);
    }

    public void disconnect() {
        connected = false;
    }

    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
