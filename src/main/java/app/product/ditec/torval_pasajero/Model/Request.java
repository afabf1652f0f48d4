/*
 * An instance is an ActiveAndroid row whose annotated fields become columns of the Request table,
 * with the date and time held as separate ints that stay 0 until set. The statics ignore any
 * instance and work on one preferences file: strings for the id and address and floats for the two
 * points. Each save is committed at once, and each load falls back to "" or 0.
 */
package app.product.ditec.torval_pasajero.Model;

import android.content.Context;
import android.content.SharedPreferences;

import app.product.ditec.torval_pasajero.App;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A trip. The statics keep the current request (its id, address, pickup A and destination B) in
 * the shared preferences file "RequestData"; a saved row is one trip of the history.
 */
@Table(name = "Request")
public class Request extends Model {
    /**
     * ActiveAndroid stores a Model-typed column as a reference to that row, so the driver lives in
     * the TaxiDriver table and is linked from here.
     */
    @Column(name = "taxiDriver")
    private TaxiDriver taxiDriver;
    @Column(name = "address")
    private String address;
    @Column(name = "day")
    private int day;
    @Column(name = "month")
    private int month;
    @Column(name = "year")
    private int year;
    @Column(name = "hour")
    private int hour;
    @Column(name = "minute")
    private int minute;
    @Column(name = "precio")
    private String precio;

    /**
     * Not final; changing it points every static here at another file.
     */
    public static String TAG = "RequestData";
    public static final String ADDRESS = "address";
    /**
     * The id is kept as a string, so loadId gives "" when no request has been stored.
     */
    public static final String ID = "id";
    public static final String LATITUDE_A = "latitudeA";
    public static final String LONGITUDE_A = "longitudeA";
    public static final String LATITUDE_B = "latitudeB";
    public static final String LONGITUDE_B = "longitudeB";

    /**
     * ActiveAndroid builds rows read back from the table through this no-argument constructor.
     */
    public Request() {
        super();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public static void saveAddress(String address) {
        prefs().edit().putString(ADDRESS, address).commit();
    }

    public static String loadAddress() {
        return prefs().getString(ADDRESS, "");
    }

    public static void saveId(String id) {
        prefs().edit().putString(ID, id).commit();
    }

    public static String loadId() {
        return prefs().getString(ID, "");
    }

    /**
     * The user's own position, which is the pickup point A of a request.
     */
    public static void saveLatitude(float latitude) {
        // Stored as a float, whose step near 77 degrees is about 0.0000076 degrees, under a metre
        // on the ground, so a double cast down for this call loses the digits past that.
        prefs().edit().putFloat(LATITUDE_A, latitude).commit();
    }

    public static void saveLongitude(float longitude) {
        prefs().edit().putFloat(LONGITUDE_A, longitude).commit();
    }

    public static float loadLatitudeA() {
        // A point never saved reads as 0, the same as a saved 0, so 0,0 cannot tell an unset point
        // from one on the equator and prime meridian.
        return prefs().getFloat(LATITUDE_A, 0);
    }

    public static float loadLongitudeA() {
        return prefs().getFloat(LONGITUDE_A, 0);
    }

    /**
     * The destination B picked on the map.
     */
    public static void saveLatitudeB(float latitude) {
        // Written apart from the longitude, each with its own commit, so a read between the two
        // calls sees the new latitude with the old longitude.
        prefs().edit().putFloat(LATITUDE_B, latitude).commit();
    }

    public static void saveLongitudeB(float longitude) {
        prefs().edit().putFloat(LONGITUDE_B, longitude).commit();
    }

    public static float loadLatitudeB() {
        return prefs().getFloat(LATITUDE_B, 0);
    }

    public static float loadLongitudeB() {
        return prefs().getFloat(LONGITUDE_B, 0);
    }

    public TaxiDriver getTaxiDriver() { return taxiDriver; }
    public void setTaxiDriver(TaxiDriver taxiDriver) { this.taxiDriver = taxiDriver; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public String getPrecio() { return precio; }
    public void setPrecio(String precio) { this.precio = precio; }
}
