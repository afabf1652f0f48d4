/*
 * An instance is only a bag of strings about one offer, read and written through plain accessors
 * with no checks or conversion. The statics are apart from any instance: each save writes one
 * string key of the preferences file with commit, and each load reads it back, giving the empty
 * string when nothing was saved.
 */
package app.product.ditec.torval_pasajero.Model;

import android.content.Context;
import android.content.SharedPreferences;

import app.product.ditec.torval_pasajero.App;

/**
 * One driver's offer for the user's request. The statics keep, in the shared preferences file
 * "OfertaData", the accepted price and whether the current request went out as an offer.
 */
public class Oferta {
    private String distance, precio, tiempo, emaildriver, type, name, socketidtaxi;
    private String phone, autoplate, DNI, car_brand, imageUrl;

    /**
     * Not final, so reassigning it would make every later save and load use a different
     * preferences file and lose sight of the values already written.
     */
    public static String TAG = "OfertaData";
    public static final String PRECIO = "precio";
    public static final String TIPOPETICION = "tipopeticion";

    /**
     * Looked up again on each call, so every static here depends on App.getInstance returning the
     * application.
     */
    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk before returning, on the calling thread, and its success result is
     * dropped.
     */
    public static void savePrecio(String precio) {
        prefs().edit().putString(PRECIO, precio).commit();
    }

    /**
     * An empty string means either that no price was stored or that an empty one was.
     */
    public static String loadPrecio() {
        return prefs().getString(PRECIO, "");
    }

    public static void savetipopeticion(String tipo) {
        prefs().edit().putString(TIPOPETICION, tipo).commit();
    }

    public static String loadtipopeticion() {
        return prefs().getString(TIPOPETICION, "");
    }

    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public String getPrecio() { return precio; }
    public void setPrecio(String precio) { this.precio = precio; }
    public String getTiempo() { return tiempo; }
    public void setTiempo(String tiempo) { this.tiempo = tiempo; }
    public String getEmaildriver() { return emaildriver; }
    public void setEmaildriver(String emaildriver) { this.emaildriver = emaildriver; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSocketidtaxi() { return socketidtaxi; }
    public void setSocketidtaxi(String socketidtaxi) { this.socketidtaxi = socketidtaxi; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAutoplate() { return autoplate; }
    public void setAutoplate(String autoplate) { this.autoplate = autoplate; }
    public String getDNI() { return DNI; }
    public void setDNI(String DNI) { this.DNI = DNI; }
    public String getCar_brand() { return car_brand; }
    public void setCar_brand(String car_brand) { this.car_brand = car_brand; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
