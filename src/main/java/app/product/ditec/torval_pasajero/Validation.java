/*
 * Answers two device-state checks against the given context: isOnline is true when an active
 * network exists and is connected or still connecting, and enabledGPS reports only whether the GPS
 * location provider is switched on, not whether a fix exists.
 */
package app.product.ditec.torval_pasajero;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Validation {
    private Context ctx;

    public Validation(Context ctx){
        this.ctx = ctx;
    }

    public boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ((ni != null) && (ni.isConnectedOrConnecting()));
    }

    public boolean enabledGPS() {
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
