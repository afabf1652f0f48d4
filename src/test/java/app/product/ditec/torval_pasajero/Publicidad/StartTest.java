/*
 * Follows the launch path Publicidad, then ActivityPermission, then LoginActivity. A second
 * LoginActivity started while "onLogin" is true in "UserPreferences" forwards to MapActivity. The
 * second test checks that a denied location permission is not requested again.
 */
package app.product.ditec.torval_pasajero.Publicidad;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.product.ditec.torval_pasajero.Login.LoginActivity;
import app.product.ditec.torval_pasajero.Map.MapActivity;
import app.product.ditec.torval_pasajero.Permission.ActivityPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void advertThenPermissionsThenSignInAndStoredSessionGoesToMap() {
        Publicidad advert = Robolectric.setupActivity(Publicidad.class);
        Intent gate = shadowOf(advert).getNextStartedActivity();
        assertEquals(ActivityPermission.class.getName(), gate.getComponent().getClassName());

        // Both permissions are granted before the permission screen is built, so it moves straight
        // on to sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        ActivityPermission permission = Robolectric.buildActivity(ActivityPermission.class, gate).setup().get();
        Intent signIn = shadowOf(permission).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        // With no stored session, sign-in stays put and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        // commit writes synchronously, so the next LoginActivity already reads onLogin as true.
        login.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).edit().putBoolean("onLogin", true).commit();
        LoginActivity returning = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        assertEquals(MapActivity.class.getName(), shadowOf(returning).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permanentlyDeniedPermissionIsNotAskedAgain() {
        ActivityPermission permission = Robolectric.setupActivity(ActivityPermission.class);
        // The permission request is made only once the main looper runs, so the looper is idled
        // for two seconds before it is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
        assertEquals(ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Clearing this flag means a new request would not be held back by the activity's
        // in-flight guard, so the later check really tests the screen's own choice.
        ReflectionHelpers.setField(permission, "mHasCurrentPermissionsRequest", false); // the system answered
        permission.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object shows that no new request was made after the denial.
        assertSame(asked, shadowOf(permission).getLastRequestedPermission());
    }
}
