/*
 * Keeps the push registration ID valid across app updates. storeRegistrationId saves the ID
 * through User and the current version code in the UserPreferences file; getRegistrationId hands
 * the ID back only while both are present and the saved version matches the installed one, and
 * returns an empty string otherwise so the caller registers again.
 */
package app.product.ditec.torval_pasajero;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCM {

    private String msg;
    private User user;

    private Context ctx;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String regId;
    private GoogleCloudMessaging gcm;

    public GCM(Context ctx) {
        this.ctx = ctx;

        this.prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public String getRegistrationId() {
        String registrationId = User.loadGCM();
        if (registrationId.isEmpty()) {
            Log.i("Register Activity", "Registration not found.");
            return "";
        }

        // Integer.MIN_VALUE as the default forces a mismatch when no version was saved; for
        // example, saved 3 and installed 4 returns an empty string.
        int registeredVersion = this.prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        if (registeredVersion != currentVersion) {
            Log.i("Register Activity", "App version changed.");
            return "";
        }
        Log.i("RegistrationId",registrationId);

        return registrationId;
    }

    public int getAppVersion() {
        try {
            PackageInfo packageInfo = this.ctx.getPackageManager().getPackageInfo(this.ctx.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RegisterActivity", "I never expected this! Going down, going down!" + e);
            // The app's own package exists while it runs, so a lookup failure here is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    public void storeRegistrationId(String regId) {
        int appVersion = getAppVersion();
        Log.i("Register Activity", "Saving regId on app version " + appVersion);

        User.saveGCM(regId);
        this.editor.putInt("appVersion", appVersion);
        this.editor.commit();
    }
}
