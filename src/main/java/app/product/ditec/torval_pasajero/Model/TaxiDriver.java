/*
 * Used two ways that don't touch each other: an instance is an ActiveAndroid row with eight string
 * columns, and the statics read and write single string keys of one preferences file through the
 * private save and load pair. Saving a key commits it at once, loading a key never saved gives "",
 * and clean wipes the whole file. The email, image URL and gcm_driver fields have no column, so
 * they are not stored with a row.
 */
package app.product.ditec.torval_pasajero.Model;

import android.content.Context;
import android.content.SharedPreferences;

import app.product.ditec.torval_pasajero.App;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The driver of the current trip. The statics keep him in the shared preferences file
 * "TaxiDriverData" while the trip runs; a saved row keeps him in the trip history.
 */
@Table(name = "TaxiDriver")
public class TaxiDriver extends Model {
    @Column(name = "name")
    private String name;
    @Column(name = "lastname")
    private String lastname;
    @Column(name = "phone")
    private String phone;
    @Column(name = "autoplate")
    private String autoplate;
    @Column(name = "dni")
    private String dni;
    @Column(name = "car_brand")
    private String car_brand;
    @Column(name = "car_model")
    private String car_model;
    @Column(name = "company")
    private String company;
    /**
     * No Column annotation, so this and the two fields below stay in memory only and come back
     * null when a row is read from the table.
     */
    private String email;
    private String imageUrl;
    /**
     * Public, unlike the other fields, and without accessors.
     */
    public String gcm_driver;

    /**
     * Not final; reassigning it sends every static here to another file.
     */
    public static String TAG = "TaxiDriverData";
    public static final String NAME = "name";
    public static final String LAST_NAME = "lastname";
    public static final String PHONE = "phone";
    public static final String AUTOPLATE = "autoplate";
    public static final String DNI = "dni";
    public static final String CAR_BRAND = "car_brand";
    public static final String CAR_MODEL = "car_model";
    public static final String COMPANY = "company";
    public static final String GCM = "gcm_driver";
    /**
     * IMAGE_URL and IMAGE are two different keys, so an image URL and an image string are stored
     * independently of each other.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String IMAGE = "image";
    public static final String EMAIL = "email";

    public TaxiDriver() {
        super();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * Each call commits on its own, so saving a driver field by field writes the file once per
     * field.
     */
    private static void save(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /**
     * Every load shares this default, so a value never saved and a saved empty string both read
     * back as "".
     */
    private static String load(String key) {
        return prefs().getString(key, "");
    }

    public static void saveName(String name) { save(NAME, name); }
    public static String loadNAME() { return load(NAME); }
    public static String loadLastName() { return load(LAST_NAME); }
    public static void savePhone(String phone) { save(PHONE, phone); }
    public static String loadPhone() { return load(PHONE); }
    public static void saveAutoplate(String autoplate) { save(AUTOPLATE, autoplate); }
    public static String loadAutoplate() { return load(AUTOPLATE); }
    public static void saveDNI(String dni) { save(DNI, dni); }
    public static String loadDNI() { return load(DNI); }
    public static void saveCar_brand(String car_brand) { save(CAR_BRAND, car_brand); }
    public static String loadCar_brand() { return load(CAR_BRAND); }
    public static void saveCar_model(String car_model) { save(CAR_MODEL, car_model); }
    public static String loadCar_model() { return load(CAR_MODEL); }
    public static void saveCompany(String company) { save(COMPANY, company); }
    public static String loadCompany() { return load(COMPANY); }
    public static void saveGCM(String gcm) { save(GCM, gcm); }
    public static void saveImageUrl(String imageUrl) { save(IMAGE_URL, imageUrl); }
    public static String loadImageUrl() { return load(IMAGE_URL); }
    public static void saveImage(String image) { save(IMAGE, image); }
    public static String loadImage() { return load(IMAGE); }
    public static void saveEmail(String email) { save(EMAIL, email); }
    public static String loadEmail() { return load(EMAIL); }

    /**
     * Forgets the driver of the finished trip.
     */
    public static void clean() {
        // clear removes every key of the file, the GCM and image entries included, so each load
        // returns "" afterwards; rows already saved to the table are untouched.
        prefs().edit().clear().commit();
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLastname() { return lastname; }
    public void setLastname(String lastname) { this.lastname = lastname; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAutoplate() { return autoplate; }
    public void setAutoplate(String autoplate) { this.autoplate = autoplate; }
    public String getDni() { return dni; }
    public void setDni(String dni) { this.dni = dni; }
    public String getCar_brand() { return car_brand; }
    public void setCar_brand(String car_brand) { this.car_brand = car_brand; }
    public String getCar_model() { return car_model; }
    public void setCar_model(String car_model) { this.car_model = car_model; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
