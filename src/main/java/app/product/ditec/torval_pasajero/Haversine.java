/*
 * Computes the great-circle distance in kilometers between two points given in degrees, using the
 * haversine formula on a sphere of radius R.
 */
package app.product.ditec.torval_pasajero;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class Haversine {
    // latitud, longitud
    public static final double R = 6372.8; // In kilometers

    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);
        double a = sin(dLat / 2) * sin(dLat / 2) + sin(dLon / 2) * sin(dLon / 2) * cos(lat1) * cos(lat2);
        // c is the central angle in radians; identical points give a = 0 and a distance of 0.
        double c = 2 * asin(sqrt(a));
        return R * c;
    }
}
