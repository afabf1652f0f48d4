/*
 * Keeps the user's profile in the private SharedPreferences file named by TAG. It offers static
 * save and load pairs that each commit at once, plus a plain bean whose fields saveUser copies
 * into the same file. All static methods share one editor created at class load. Loads fall back
 * to an empty string, false or 0 when a key was never written, and clean blanks the stored
 * profile.
 */
package app.product.ditec.torval_pasajero.Model;

import android.content.Context;
import android.content.SharedPreferences;

import app.product.ditec.torval_pasajero.App;

public class User {
    //fire base
    public String gcm_user="";
    //BDD
    private String idpromotion;
    /**
     * Profile fields default to empty strings, so saveUser on a fresh instance writes blanks
     * rather than nulls.
     */
    private String name = "";
    private String lastname = "";
    private String email = "";
    private String phone = "";
    private boolean isable=false;
    private boolean verified=false;
    /**
     * saveUser does not write these; the static latitude and longitude methods store floats
     * instead.
     */
    public double latitude;
    public double longitude;

    public static String TAG = "UserData";
    /**
     * Created when the class is first loaded, so App.getInstance() must already return a live
     * application before any User member is touched.
     */
    protected static SharedPreferences prefs = App.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    /**
     * Every save method shares this one editor, and each commits right after its puts, so no write
     * stays pending between calls.
     */
    protected static SharedPreferences.Editor localEditor = prefs.edit();
    public static final String NAME = "name";
    public static final String LAST_NAME = "lastname";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String PHOTO = "photo";
    public static final String CODPAIS = "codpais";
    public static final String ISABLE = "isable";
    public static final String VERIFIED = "verified";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String GCM = "gcm_user";
    public static final String PASSWORD = "password";
    /**
     * Not final, so it starts as the value of EMAIL but can be reassigned from anywhere.
     */
    public static  String ESTADO  = EMAIL;
    public static  String SITUACION; //Servicio, sin servicio.
    public static String TOTALCAR="";
    /**
     * saveIdpromotion, loadIdpromotion and clean use this as the preference key; since it is not
     * final, the key is whatever this field holds at call time.
     */
    public static String IDPROMOTION="";


    /**
     * Writes name, lastname, email, phone, the two flags and gcm_user in one commit; photo,
     * codpais, the coordinates and idpromotion keep their stored values.
     */
    public static void saveUser(User user){
        localEditor.putString(NAME,user.name);
        localEditor.putString(LAST_NAME,user.lastname);
        localEditor.putString(EMAIL,user.email);
        localEditor.putString(PHONE,user.phone);
        localEditor.putBoolean(ISABLE,user.isable);
        localEditor.putBoolean(VERIFIED,user.verified);
        localEditor.putString(GCM,user.gcm_user);
        localEditor.commit();
    }

    public static void saveName(String name){
        localEditor.putString(NAME,name);
        localEditor.commit();
    }

    public static String loadName(){
        return prefs.getString(NAME,"");
    }

    public static void saveLastname(String lastname){
        localEditor.putString(LAST_NAME, lastname);
        localEditor.commit();
    }

    public static String loadLastname(){
        return prefs.getString(LAST_NAME,"");
    }

    public static void saveEmail(String email){
        localEditor.putString(EMAIL,email);
        localEditor.commit();
    }

    public static String loadEmail(){
        return prefs.getString(EMAIL,"");
    }


    public static void savecodpais(String codpais){
        localEditor.putString(CODPAIS,codpais);
        localEditor.commit();
    }

    public static String loadcodpais(){
        return prefs.getString(CODPAIS,"");
    }

    public static void savephoto(String photo){
        localEditor.putString(PHOTO,photo);
        localEditor.commit();
    }

    public static String loadphoto(){
        return prefs.getString(PHOTO,"");
    }


    public static void savePhone(String phone){
        localEditor.putString(PHONE,phone);
        localEditor.commit();
    }

    public static String loadPhone(){
        return prefs.getString(PHONE,"");
    }

    public static void saveIsable(boolean isable){
        localEditor.putBoolean(ISABLE,isable);
        localEditor.commit();
    }

    public static boolean loadIsable(){
        return prefs.getBoolean(ISABLE,false);
    }

    public static void saveGCM(String gcm){
        localEditor.putString(GCM,gcm);
        localEditor.commit();
    }

    public static String loadGCM  (){
        return prefs.getString(GCM,"");
    }

    public static void saveVerified(boolean verified){
        localEditor.putBoolean(VERIFIED,verified);
        localEditor.commit();
    }

    public static boolean loadVerified(){
        return prefs.getBoolean(VERIFIED,false);
    }

    /**
     * Stored as a float, so a double coordinate must be narrowed and keeps only about seven
     * significant digits; for example, 12.3456789 reads back as 12.345679.
     */
    public static void saveLatitude(float latitude){
        localEditor.putFloat(LATITUDE,latitude);
        localEditor.commit();
    }

    /**
     * Returns 0 when no latitude was ever saved, which cannot be told apart from a stored 0.
     */
    public static float loadLatitude(){
        return prefs.getFloat(LATITUDE,0);
    }

    public static void saveLongitude(float longitude){
        localEditor.putFloat(LONGITUDE,longitude);
        localEditor.commit();
    }

    public static float loadLongitude(){
        return prefs.getFloat(LONGITUDE,0);
    }

    /**
     * Resets the keys saveUser writes, while photo, codpais and the coordinates survive. Putting
     * null for the promotion key removes that entry, so loadIdpromotion then returns its default.
     */
    public static void clean(){
        localEditor.putString(NAME,"");
        localEditor.putString(LAST_NAME,"");
        localEditor.putString(EMAIL,"");
        localEditor.putString(PHONE,"");
        localEditor.putBoolean(ISABLE,false);
        localEditor.putBoolean(VERIFIED,false);
        localEditor.putString(GCM,"");
        localEditor.putString(IDPROMOTION,null);
        localEditor.commit();
    }

    //getters
    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isable(){return isable;}

    public boolean isVerified(){return verified;}
    //setters

    public void setName(String name) {
        this.name = name;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsable(boolean isable) {
        this.isable = isable;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }





    public static void saveIdpromotion(String idpromotion){
        localEditor.putString(IDPROMOTION,idpromotion);
        localEditor.commit();
    }

    public static String loadIdpromotion(){
        return prefs.getString(IDPROMOTION,"");
    }


}
